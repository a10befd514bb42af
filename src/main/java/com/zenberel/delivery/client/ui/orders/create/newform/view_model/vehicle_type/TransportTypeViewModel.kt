/*
 * Wraps the vehicle types offered in the order form's transport section; the selection lives in
 * each item's isSelected flag.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.view_model.vehicle_type

import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.ui.orders.create.OrderFormField
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.AbstractOrderCreateViewModel

class TransportTypeViewModel(id: String, val availableVehicleTypes: List<VehicleTypeViewModel>) : AbstractOrderCreateViewModel(id) {

    /**
     * Returns the first flagged item, so the earliest wins if several are flagged; null when none
     * is.
     */
    fun getSelectedVehicleType(): VehicleTypeViewModel? = availableVehicleTypes.firstOrNull { it.isSelected }

    override fun getType(): Int = R.id.transport_type_vh

    /**
     * Only the weight field is registered.
     */
    override fun setAllFieldsVisible() {
        addVisitedField(OrderFormField.WEIGHT)
    }
}
