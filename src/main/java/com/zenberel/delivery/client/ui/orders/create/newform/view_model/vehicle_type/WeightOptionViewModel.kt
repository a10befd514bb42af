/*
 * One selectable weight option of a vehicle type, with limits in kg and the fee and label as text.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.view_model.vehicle_type

class WeightOptionViewModel {
    var vehicleTypeId: Long = 0
    var isSelected = false
    var isDefault = false
    var maxWeightKg: Int = 0
    var defaultWeightKg: Int = 0
    var weightFeeAmount: String? = null
    var displayableValue: String? = null
}
