/*
 * Inflates a vehicle option tile that shows either an icon or the vehicle name, and styles it
 * once, at construction, as selected or unselected.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.view_holders.transport

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.annotation.DrawableRes

import com.zenberel.delivery.client.R

import kotlinx.android.synthetic.main.vehicle_selector_view.view.*

class VehicleSelectorView(
    context: Context,
    @DrawableRes iconId: Int?,
    vehicleName: String?,
    isSelected: Boolean
) : FrameLayout(context) {

    // All three colors are fully opaque: white, a light grey with each channel at 204, and black.
    private var whiteColor = Color.argb(255, 255, 255, 255)
    private var greyColor = Color.argb(255, 204, 204, 204)
    private var blackColor = Color.argb(255, 0, 0, 0)

    // The background frame is kept public so code outside the view can reach it after inflation.
    var vehicleTypeContainerFl: FrameLayout

    init {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.vehicle_selector_view, this)
        vehicleTypeContainerFl = view.vehicleTypeContainerFl

        // A non-null icon wins and the name text is left unset, so only one of the two is filled.
        if (iconId != null) {
            vehicleTypeIv.setImageDrawable(context.resources.getDrawable(iconId))
        } else {
            vehicleTypeTv.text = vehicleName
        }
        // Selection styling is applied only here, so showing a different selection state means
        // building a new view.
        if (isSelected) {
            vehicleTypeIv.setColorFilter(whiteColor)
            vehicleTypeTv.setTextColor(whiteColor)
            vehicleTypeContainerFl.setBackgroundDrawable(context.resources.getDrawable(R.drawable.vehicle_background_selected))
        } else {
            vehicleTypeIv.setColorFilter(greyColor)
            vehicleTypeTv.setTextColor(blackColor)
            vehicleTypeContainerFl.setBackgroundDrawable(context.resources.getDrawable(R.drawable.vehicle_background_not_selected))
        }
    }
}
