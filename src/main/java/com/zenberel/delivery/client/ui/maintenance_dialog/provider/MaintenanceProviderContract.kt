/*
 * Interface that UI code uses to ask whether and when to show the maintenance pop-up.
 */
package com.zenberel.delivery.client.ui.maintenance_dialog.provider

interface MaintenanceProviderContract {
    fun isMaintenanceModeOn(): Boolean
    fun shouldShowPopUp(useCase: UseCase): Boolean
    fun onPopUpShown(useCase: UseCase)
}
