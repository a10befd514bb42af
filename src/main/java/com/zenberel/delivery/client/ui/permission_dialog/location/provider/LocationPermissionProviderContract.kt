/*
 * Declares the permission query and per-caller bookkeeping the dialog flow uses;
 * LocationPermissionProvider implements it over SharedPreferences and the module binds it.
 */
package com.zenberel.delivery.client.ui.permission_dialog.location.provider

import com.zenberel.delivery.client.ui.permission_dialog.location.CallerType

interface LocationPermissionProviderContract {

    fun isLocationEnabled(): Boolean

    fun isDelayActive(caller: CallerType): Boolean

    fun hasPermissionBeenPreviouslyPermanentlyDenied(caller: CallerType): Boolean

    fun onPermanentDenial(caller: CallerType)

    fun setDelay(caller: CallerType)
}
