/*
 * Converts vehicle types into view models for vehicle choice, attaching the weight options that
 * server settings hold for each vehicle id, mapped through a WeightOptionMapper, and an icon
 * picked from the vehicle's tags. Subtypes go through the same list overload, so they are mapped
 * and filtered the same way.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.mapper

import android.content.res.Resources
import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.model.ServerSettings
import com.zenberel.delivery.client.model.VehicleTag
import com.zenberel.delivery.client.model.VehicleType
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.vehicle_type.VehicleTypeViewModel

class TransportTypeMapper(resources: Resources) {
    private val weightFeeMapper = WeightOptionMapper(resources)

    fun apply(vehicleTypeList: List<VehicleType>): List<VehicleTypeViewModel> {
        val result = ArrayList<VehicleTypeViewModel>()
        for (vehicleType in vehicleTypeList) {
            // Only types allowed for order creation are kept, and because subtypes also pass
            // through here, the same filter applies to them.
            if (vehicleType.createOrderAllowed) {
                result.add(apply(vehicleType))
            }
        }
        return result.toList()
    }

    fun apply(vehicleType: VehicleType): VehicleTypeViewModel {
        return with(VehicleTypeViewModel()) {
            val weightSettings = ServerSettings.getInstance().getWeightFeeSettingsForVehicleId(vehicleType.vehicleId)
            val weightViewModels = weightFeeMapper.apply(weightSettings)

            createOrderAllowed = vehicleType.createOrderAllowed
            description = vehicleType.description
            name = vehicleType.name
            isDefault = vehicleType.isDefault
            vehicleId = vehicleType.vehicleId
            // A null subtype list leaves vehicleSubtypes at the value a new view model starts
            // with.
            vehicleType.vehicleSubtypes?.let { vehicleSubtypes = apply(it) }
            vehicleTags = vehicleType.vehicleTags
            weightOptionViewModelList = weightViewModels
            // Tags are checked in this order, so a type tagged both PICKUP and VAN gets the
            // pick-up icon; a type with none of these tags gets a null icon.
            iconId = when {
                vehicleType.containsTag(VehicleTag.PICKUP) -> R.drawable.ic_vehicle_type_pick_up
                vehicleType.containsTag(VehicleTag.MINIVAN) -> R.drawable.ic_vehicle_type_kabluk
                vehicleType.containsTag(VehicleTag.PORTER) -> R.drawable.ic_vehicle_type_porter
                vehicleType.containsTag(VehicleTag.VAN) -> R.drawable.ic_vehicle_type_gazel
                else -> null
            }

            this
        }
    }
}
