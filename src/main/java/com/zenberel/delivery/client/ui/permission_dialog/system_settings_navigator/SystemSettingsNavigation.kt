/*
 * Opens platform settings screens for the current app from a fragment: the notification settings
 * page, or the app details page where location permission can be granted. Each method does nothing
 * when the fragment has no context, for example once it is detached.
 */
package com.zenberel.delivery.client.ui.permission_dialog.system_settings_navigator

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.Fragment

class SystemSettingsNavigation : SystemSettingsNavigationContract {

    /**
     * The lint warning is suppressed because the settings constants are referenced without an API
     * level check.
     */
    @SuppressLint("InlinedApi")
    override fun openNotificationSettings(caller: Fragment) {
        caller.context?.let {
            val intent = Intent().apply {
                action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                // Extras understood by older platform versions
                putExtra("app_package", it.packageName)
                putExtra("app_uid", it.applicationInfo.uid)
            }
            // EXTRA_APP_PACKAGE is the extra that newer platform versions read; it is sent
            // alongside the legacy extras so that either kind of platform finds the package.
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, it.packageName)
            it.startActivity(intent)
        }
    }

    override fun openLocationSettings(caller: Fragment) {
        caller.context?.let {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                // NEW_TASK lets the details screen start in its own task even though the starting
                // context may not be an activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val uri =  Uri.fromParts("package", it.packageName, null)
                data = uri
            }
            it.startActivity(intent)
        }
    }
}
