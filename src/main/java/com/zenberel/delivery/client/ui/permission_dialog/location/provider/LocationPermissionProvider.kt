/*
 * Answers whether the app holds fine location permission and keeps per-caller bookkeeping in
 * SharedPreferences. Each isLocationEnabled call stores the result under one shared key. It also
 * logs PERMISSIONS_LOCATION_ENABLED when a stored false becomes true. A granted result clears the
 * permanent-denial flags of both callers. onPermanentDenial sets those flags and
 * hasPermissionBeenPreviouslyPermanentlyDenied reads them. isDelayActive returns false for every
 * caller.
 */
package com.zenberel.delivery.client.ui.permission_dialog.location.provider

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.zenberel.delivery.client.analytics.AnalyticsTracker
import com.zenberel.delivery.client.ui.permission_dialog.location.CallerType
import org.joda.time.DateTime

class LocationPermissionProvider(
    private val context: Context,
    private val sharedPreferences: SharedPreferences
) : LocationPermissionProviderContract {

    override fun isLocationEnabled(): Boolean {
        // Only fine location counts; coarse permission alone yields false.
        val isEnabled = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        // Logging happens before the new result overwrites the stored one, since the comparison
        // needs the old value.
        saveAndPossiblyLogCheckResult(isEnabled)
        if (isEnabled) {
            // Both flags are cleared, so after a later revoke neither caller is treated as
            // permanently denied until onPermanentDenial runs again.
            resetPermissionPermanentDenialFlag()
        }
        return isEnabled
    }

    override fun isDelayActive(caller: CallerType): Boolean {
        return when (caller) {
            CallerType.CREATE_ORDER_RECYCLER_FRAGMENT -> false
            CallerType.CHOOSE_ON_MAP_FRAGMENT -> false
        }
    }

    /**
     * A caller whose flag was never written reads as false.
     */
    override fun hasPermissionBeenPreviouslyPermanentlyDenied(caller: CallerType): Boolean {
        return when (caller) {
            CallerType.CREATE_ORDER_RECYCLER_FRAGMENT -> sharedPreferences.getBoolean(
                CREATE_ORDER_RECYCLER_FRAGMENT_PERMISSION_PREVIOUSLY_DENIED,
                false
            )
            CallerType.CHOOSE_ON_MAP_FRAGMENT -> sharedPreferences.getBoolean(
                CHOOSE_ON_MAP_FRAGMENT_PERMISSION_PREVIOUSLY_DENIED,
                false
            )
        }
    }

    /**
     * apply writes to disk in the background, but the next read from this SharedPreferences
     * already sees true.
     */
    override fun onPermanentDenial(caller: CallerType) {
        when (caller) {
            CallerType.CREATE_ORDER_RECYCLER_FRAGMENT -> sharedPreferences.edit()
                .putBoolean(CREATE_ORDER_RECYCLER_FRAGMENT_PERMISSION_PREVIOUSLY_DENIED, true)
                .apply()
            CallerType.CHOOSE_ON_MAP_FRAGMENT -> sharedPreferences.edit()
                .putBoolean(CHOOSE_ON_MAP_FRAGMENT_PERMISSION_PREVIOUSLY_DENIED, true)
                .apply()
        }
    }

    override fun setDelay(caller: CallerType) {
        when (caller) {
            // The order-form caller stores no timestamp.
            CallerType.CREATE_ORDER_RECYCLER_FRAGMENT -> return
            // Stores the current time as a Joda ISO-8601 string under the caller's own key.
            CallerType.CHOOSE_ON_MAP_FRAGMENT -> sharedPreferences.edit()
                .putString(CHOOSE_ON_MAP_FRAGMENT, DateTime.now().toString())
                .apply()
        }
    }

    private fun resetPermissionPermanentDenialFlag() {
        sharedPreferences.edit()
            .putBoolean(CREATE_ORDER_RECYCLER_FRAGMENT_PERMISSION_PREVIOUSLY_DENIED, false)
            .apply()
        sharedPreferences.edit().putBoolean(CHOOSE_ON_MAP_FRAGMENT_PERMISSION_PREVIOUSLY_DENIED, false)
            .apply()
    }

    private fun saveAndPossiblyLogCheckResult(isEnabled: Boolean) {
        // Stored false then granted logs once; no stored value (first check) or stored true does
        // not log, so repeated granted checks never log twice.
        if (isEnabled && getPreviousCheckResult() == false) {
            AnalyticsTracker.trackEvent(context, AnalyticsTracker.AnalyticsEvent.PERMISSIONS_LOCATION_ENABLED)
        }
        saveCheckResult(isEnabled)
    }

    private fun getPreviousCheckResult(): Boolean? {
        // contains separates never-checked (null) from a stored false; the default false is never
        // returned for a missing key.
        return if (sharedPreferences.contains(PREVIOUS_CHECK_RESULT)) {
            sharedPreferences.getBoolean(PREVIOUS_CHECK_RESULT, false)
        } else null
    }

    private fun saveCheckResult(result: Boolean) {
        sharedPreferences.edit().putBoolean(PREVIOUS_CHECK_RESULT, result).apply()
    }

    companion object {
        private const val CHOOSE_ON_MAP_FRAGMENT = "choose_on_map_fragment"
        private const val PREVIOUS_CHECK_RESULT = "previous_check_result"
        private const val DELAY_DAYS = 21
        private const val CHOOSE_ON_MAP_FRAGMENT_PERMISSION_PREVIOUSLY_DENIED =
            "choose_on_map_fragment_permission_previously_denied"
        private const val CREATE_ORDER_RECYCLER_FRAGMENT_PERMISSION_PREVIOUSLY_DENIED =
            "create_order_recycler_fragment_permission_previously_denied"
    }
}
