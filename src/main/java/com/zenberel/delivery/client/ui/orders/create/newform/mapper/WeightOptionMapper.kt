/*
 * Maps weight fee settings one for one and in order into weight option views, copying the default
 * flag, weights, vehicle type id and fee, and building a display label from a string resource
 * filled with the maximum weight.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.mapper

import android.content.res.Resources
import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.model.tariff.WeightFeeSetting
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.vehicle_type.WeightOptionViewModel

class WeightOptionMapper(val resources: Resources) {
    fun apply(weightFeeSettingList: List<WeightFeeSetting>): List<WeightOptionViewModel> {
        return ArrayList<WeightOptionViewModel>().apply {
            for (weightFeeSetting in weightFeeSettingList) {
                add(apply(weightFeeSetting))
            }
        }
    }

    fun apply(vehicleType: WeightFeeSetting): WeightOptionViewModel {
        return with(WeightOptionViewModel()) {
            isDefault = vehicleType.default
            defaultWeightKg = vehicleType.defaultWeightKg
            maxWeightKg = vehicleType.maxWeightKg
            vehicleTypeId = vehicleType.vehicleTypeId
            weightFeeAmount = vehicleType.weightFeeAmount
            // The resource text serves as a format pattern, and the max weight, turned into a
            // string, is its only argument; String.format uses the default locale.
            displayableValue = String.format(resources.getString(R.string.weight_max_), vehicleType.maxWeightKg.toString())

            this
        }
    }
}
