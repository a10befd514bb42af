/*
 * Operations the permission dialog relies on: read notification state, record a per-caller delay
 * and ask whether it is active.
 */
package com.zenberel.delivery.client.ui.permission_dialog.notification.provider

import com.zenberel.delivery.client.ui.permission_dialog.notification.CallerType

interface PermissionProviderContract {
    fun areNotificationsEnabled(): Boolean
    fun setDelay(caller: CallerType)
    fun isDelayActive(caller: CallerType): Boolean
}
