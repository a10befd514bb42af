/*
 * Mutable description of one vehicle type offered in the order form, with its weight options,
 * nested subtypes and tags.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.view_model.vehicle_type

import com.zenberel.delivery.client.model.VehicleTag
import com.zenberel.delivery.client.model.VehicleTagModel

class VehicleTypeViewModel {
    var name: String? = null
    var description: String? = null
    var isDefault: Boolean? = null
    var iconId: Int? = null
    var vehicleId: Long = 0
    var weightOptionViewModelList: List<WeightOptionViewModel>? = null
    /**
     * Subtypes reuse this class, so nesting can go to any depth.
     */
    var vehicleSubtypes: List<VehicleTypeViewModel>? = null
    var isSelected = false
    var createOrderAllowed: Boolean? = null
    var vehicleTags: List<VehicleTagModel>? = null

    /**
     * Значение веса в кг., заданное пользователем
     */
    var weightUserInput: Int? = null

    /**
     * Parses each tag string with VehicleTag.fromString and compares the result with the argument;
     * false when vehicleTags is null or empty.
     */
    fun containsTag(vehicleTag: VehicleTag): Boolean = vehicleTags?.any { VehicleTag.fromString(it.tag) == vehicleTag } ?: false
}
