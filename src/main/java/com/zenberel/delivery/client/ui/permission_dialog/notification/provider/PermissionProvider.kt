/*
 * Answers whether the app may show notifications and keeps the state that spaces out the
 * permission prompts, all in the injected SharedPreferences. The main-screen prompt is gated by a
 * boolean that, once set, is never cleared here. The order-details prompt stores the time setDelay
 * was last called and stays gated for DELAY_DAYS after it. Each notification check also stores its
 * result, so a later check can spot a switch from disabled to enabled and send one analytics
 * event.
 */
package com.zenberel.delivery.client.ui.permission_dialog.notification.provider

import android.content.Context
import android.content.SharedPreferences
import android.app.NotificationManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.zenberel.delivery.client.analytics.AnalyticsTracker
import com.zenberel.delivery.client.ui.permission_dialog.notification.CallerType
import org.joda.time.DateTime
import org.joda.time.Days

internal class PermissionProvider(
    private val context: Context,
    private val sharedPreferences: SharedPreferences
) : PermissionProviderContract {

    companion object {
        private const val MAIN_ACTIVITY = "main_activity"
        private const val DETAILED_ORDER_ACTIVITY = "detailed_order_activity"
        private const val PREVIOUS_CHECK_RESULT = "previous_check_result"
        private const val DELAY_DAYS = 21
    }

    /**
     * Not a pure query: every call writes the result to preferences and may send an analytics
     * event.
     */
    override fun areNotificationsEnabled(): Boolean = checkIfNotificationsAreEnabled()

    // The main screen asks only once; order details ask again after DELAY_DAYS.
    override fun isDelayActive(caller: CallerType): Boolean {
        // For order details saved on the 1st, a check on the 21st counts 20 days and is still
        // active; on the 22nd it counts 21, so the delay has ended. Local dates are compared, so
        // time of day is ignored.
        return when (caller) {
            CallerType.MAIN_ACTIVITY -> sharedPreferences.getBoolean(MAIN_ACTIVITY, false)
            CallerType.DETAILS_ORDERS_FRAGMENT -> {
                val savedDate = sharedPreferences.getString(DETAILED_ORDER_ACTIVITY, "")
                // No saved date means setDelay was never called for this caller, so no delay
                // applies.
                return if (savedDate.isNullOrEmpty()) {
                    false
                } else {
                    val difference = Days.daysBetween(
                        DateTime(savedDate).toLocalDate(),
                        DateTime.now().toLocalDate()
                    )
                    return difference.days < DELAY_DAYS
                }
            }
        }
    }

    override fun setDelay(caller: CallerType) {
        when (caller) {
            CallerType.MAIN_ACTIVITY -> {
                sharedPreferences
                    .edit()
                    .putBoolean(MAIN_ACTIVITY, true)
                    .apply()
            }
            CallerType.DETAILS_ORDERS_FRAGMENT -> {
                // Stored as the DateTime ISO string so isDelayActive can parse it back with the
                // DateTime constructor.
                val currentTimestamp = DateTime.now().toString()
                sharedPreferences
                    .edit()
                    .putString(DETAILED_ORDER_ACTIVITY, currentTimestamp)
                    .apply()
            }
        }
    }

    private fun checkIfNotificationsAreEnabled(): Boolean {
        val areEnabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager: NotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel =
                notificationManager.getNotificationChannel("DEFAULT_NOTIFICATION_CHANNEL")
            if (channel != null) {
                NotificationManagerCompat.from(context).areNotificationsEnabled()
                        && channel.importance != NotificationManager.IMPORTANCE_NONE
            } else {
                NotificationManagerCompat.from(context).areNotificationsEnabled()
            }
        } else {
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        }
        saveAndPossiblyLogCheckResult(areEnabled)
        return areEnabled
    }

    private fun saveAndPossiblyLogCheckResult(areEnabled: Boolean) {
        // Logs only on a stored false turning true; the first check ever finds no stored value
        // (null) and logs nothing.
        if (areEnabled && getPreviousCheckResult() == false) {
            AnalyticsTracker.trackEvent(context, AnalyticsTracker.AnalyticsEvent.PERMISSIONS_NOTIFICATIONS_ENABLED)
        }
        saveCheckResult(areEnabled)
    }

    private fun getPreviousCheckResult(): Boolean? = if (sharedPreferences.contains(PREVIOUS_CHECK_RESULT)) {
        sharedPreferences.getBoolean(PREVIOUS_CHECK_RESULT, false)
    } else {
        null
    }

    private fun saveCheckResult(areEnabled: Boolean) {
        sharedPreferences
            .edit()
            .putBoolean(PREVIOUS_CHECK_RESULT, areEnabled)
            .apply()
    }
}
