/*
 * Supplies a ViewPager with one tab per vehicle type in the transport view model. Each tab gets a
 * localized title chosen from the type's tags, or the type's own name when no tag matches.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.view_holders.transport

import android.content.res.Resources
import android.view.View

import androidx.viewpager.widget.PagerAdapter

import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.model.VehicleTag
import com.zenberel.delivery.client.ui.orders.create.newform.OrderViewHolderDataListener
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.vehicle_type.TransportTypeViewModel

class TransportTabAdapter(
    private val transportTypeModel: TransportTypeViewModel,
    private val resources: Resources,
    private var listener: OrderViewHolderDataListener? = null
) : PagerAdapter() {
    override fun getCount(): Int {
        return transportTypeModel.availableVehicleTypes.size
    }

    /**
     * A page view matches its key object only by reference, so the key returned for each page must
     * be that same view instance.
     */
    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view === `o`
    }

    override fun getPageTitle(position: Int): CharSequence? {
        val model = transportTypeModel.availableVehicleTypes.get(position)

        // Tags are tested in the fixed order CAR, WALK, TRUCK, MOTORBIKE and the first match wins,
        // so a type tagged both TRUCK and CAR gets the auto title.
        if (model.containsTag(VehicleTag.CAR)) {
            return resources
                .getString(R.string.transport_type_override_auto)
        }

        if (model.containsTag(VehicleTag.WALK)) {
            return resources
                .getString(R.string.transport_type_override_walk)
        }

        if (model.containsTag(VehicleTag.TRUCK)) {
            return resources
                .getString(R.string.transport_type_override_cargo)
        }

        if (model.containsTag(VehicleTag.MOTORBIKE)) {
            return resources
                .getString(R.string.transport_type_override_moto)
        }

        // A type with none of the four tags shows its raw name.
        return transportTypeModel.availableVehicleTypes.get(position).name
    }
}
