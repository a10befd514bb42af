/*
 * Decides which order-form options appear for the selected vehicle type and builds the labels for
 * the door-to-door switch. It reads the server settings (the motobox flag and the door-to-door fee
 * list), the vehicle type list and the locale's list of tags eligible for handling. Every check
 * takes the selected vehicle id. The title and the fee lookup share one rule: the first fee entry
 * whose vehicleTypeId matches.
 */
package com.zenberel.delivery.client.ui.orders.create.newform

import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.localization.BaseLocale
import com.zenberel.delivery.client.localization.money.Money
import com.zenberel.delivery.client.model.ServerSettings
import com.zenberel.delivery.client.model.VehicleTag
import com.zenberel.delivery.client.model.VehicleTypesList
import com.zenberel.utils.resource_wrapper.ResourceWrapperContract

internal class DisplayingFieldsUtils(
    private val serverSettings: ServerSettings,
    private val vehicleTypesList: VehicleTypesList,
    private val locale: BaseLocale,
    private val resources: ResourceWrapperContract
) {

    /**
     * Visible only when the server requires a motobox and the vehicle type has the MOTORBIKE tag.
     * A null vehicle type gives false.
     */
    fun isMotoBoxVisible(selectedVehicleId: Long): Boolean {
        val vehicleType = vehicleTypesList.getVehicleTypeById(selectedVehicleId)
        return serverSettings.isMotoboxRequired &&
            vehicleType?.containsTag(VehicleTag.MOTORBIKE) ?: false
    }

    /**
     * Returns true when any fee entry matches the vehicle id. A null fee list gives false.
     */
    fun isDoorToDoorOptionVisible(selectedVehicleId: Long): Boolean {
        val doorToDoorFees = serverSettings.doorToDoorFees
        return (doorToDoorFees?.any { it.vehicleTypeId == selectedVehicleId } ?: false)
    }

    /**
     * Converts each tag string through VehicleTag.fromString and checks it against the locale's
     * eligible list. One match is enough.
     */
    fun isHandlingVisible(selectedVehicleId: Long): Boolean {
        val selectedVehicleType = vehicleTypesList.getVehicleTypeById(selectedVehicleId)
        return selectedVehicleType.vehicleTags.any { vt ->
            locale.vehicleTypeTagListEligibleForHandlingOption.contains(VehicleTag.fromString(vt.tag))
        }
    }

    /**
     * If the title is T and the matching fee formats as F, the result is "T (+F)". With no
     * matching fee, the plain title is returned.
     */
    fun getDoorToDoorTitle(selectedVehicleId: Long): String {
        val title = resources.getString(R.string.order_form_door_to_door_switch_title)
        getDoorToDoorFee(selectedVehicleId)?.let { fee ->
            return "$title (+${fee.getShortFormatString()})"
        } ?: run {
            return title
        }
    }

    fun getDoorToDoorSubtitle(): String {
        return resources.getString(R.string.order_form_door_to_door_switch_subtitle)
    }

    /**
     * With duplicate entries for one vehicle id, only the first counts. Returns null when the list
     * is null or has no match.
     */
    private fun getDoorToDoorFee(selectedVehicleId: Long): Money? {
        val doorToDoorFees = serverSettings.doorToDoorFees
        return doorToDoorFees?.firstOrNull { f -> f.vehicleTypeId == selectedVehicleId }?.feeAmount
    }

}
