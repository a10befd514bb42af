/*
 * Inflates a weight option tile whose label is exposed for callers to fill, and switches a
 * pink-stroked curved background on or off to show selection.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.view_holders.transport

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import com.zenberel.delivery.client.R

import kotlinx.android.synthetic.main.weight_selector_view.view.*

class WeightSelectorView(context: Context, isSelected: Boolean) : FrameLayout(context) {

    var weightTv: TextView

    init {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.weight_selector_view, this)

        weightTv = view.weightTv

        setWeightOptionSelected(isSelected)
    }

    // Can be called again after construction to restyle the tile; deselecting removes the
    // background entirely rather than swapping in another drawable.
    fun setWeightOptionSelected(isSelected: Boolean) {
        if (isSelected) {
            weightSelectorContainerFl.setBackgroundDrawable(
                context.resources.getDrawable(R.drawable.button_curved_background_24_pink_stroke))
        } else {
            weightSelectorContainerFl.setBackgroundDrawable(null)
        }
    }
}
