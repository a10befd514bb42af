/*
 * Declares the two settings screens that SystemSettingsModule binds to SystemSettingsNavigation.
 */
package com.zenberel.delivery.client.ui.permission_dialog.system_settings_navigator

import androidx.fragment.app.Fragment

interface SystemSettingsNavigationContract {

    fun openNotificationSettings(caller: Fragment)

    fun openLocationSettings(caller: Fragment)
}
