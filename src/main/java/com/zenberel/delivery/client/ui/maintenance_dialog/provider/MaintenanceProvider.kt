/*
 * Reports maintenance as on whenever server settings disallow order creation, and decides whether
 * to show the pop-up. The start-up pop-up appears once per instance, after onPopUpShown(ON_START)
 * records it.
 */
package com.zenberel.delivery.client.ui.maintenance_dialog.provider

import com.zenberel.delivery.client.model.ServerSettings

class MaintenanceProvider(
    private val serverSettings: ServerSettings
) : MaintenanceProviderContract {
    private var hasShownOnStart = false

    override fun isMaintenanceModeOn(): Boolean = !serverSettings.isOrderCreationAllowed

    override fun shouldShowPopUp(useCase: UseCase): Boolean = when (useCase) {
        UseCase.ON_CREATE_ORDER -> isMaintenanceModeOn()
        UseCase.ON_START        -> isMaintenanceModeOn() && !hasShownOnStart
    }

    override fun onPopUpShown(useCase: UseCase) {
        when (useCase) {
            // Only the start-up case is remembered, so the create-order pop-up may repeat.
            UseCase.ON_START -> hasShownOnStart = true
            else     -> Unit
        }
    }
}
