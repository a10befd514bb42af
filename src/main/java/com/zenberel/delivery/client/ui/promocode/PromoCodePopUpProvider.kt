/*
 * Decides when the promo-code pop-up may appear and records each time it is shown. shouldShowPopUp
 * requires a logged-in user, fewer than two past showings, a gap of more than seven days since the
 * last showing, no showing yet from this instance, and maintenance mode off. Callers must call
 * onPopUpShown after each display so that the stored count and timestamp advance.
 */
package com.zenberel.delivery.client.ui.promocode

import android.content.SharedPreferences
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager
import com.zenberel.delivery.client.ui.maintenance_dialog.provider.MaintenanceProviderContract
import org.joda.time.DateTime

class PromoCodePopUpProvider(
    private val sharedPreferences: SharedPreferences,
    private val maintenanceProviderContract: MaintenanceProviderContract) : PromoCodePopUpProviderContract {

    companion object {
        const val TIMES_SHOWN = "TIMES_SHOWN"
        const val LAST_TIME_SHOWN = "LAST_TIME_SHOWN"

        const val MAX_NUMBER_OF_DISPLAY = 2

        const val GAP_IN_DAYS = 7
    }

    /**
     * This flag is held only in memory, so it resets whenever a new provider is created, while the
     * counter and timestamp persist.
     */
    private var wasShownDuringThisLaunch: Boolean = false

    override fun shouldShowPopUp(): Boolean {
        val userIsAuthorized = AuthorizationManager.getInstance().currentUser != null

        val timesShown = sharedPreferences.getInt(TIMES_SHOWN, 0)
        val lowQuotaForDisplays = timesShown < MAX_NUMBER_OF_DISPLAY

        // The first showing needs no gap. After that, the last showing must be more than seven
        // days old: a pop-up shown on the 1st at noon is allowed again only after noon on the 8th.
        val numberOfDays = if (timesShown == 0) true else hasDayPassedSinceDate(GAP_IN_DAYS)

        return userIsAuthorized
                && lowQuotaForDisplays
                && numberOfDays
                && !wasShownDuringThisLaunch
                && !maintenanceProviderContract.isMaintenanceModeOn()
    }

    override fun onPopUpShown() {
        wasShownDuringThisLaunch = true
        savePopUpTime()
        raiseCounter()
    }

    override fun isNextDisplayTheLast(): Boolean {
        // Returns true after exactly one showing, because the second of the MAX_NUMBER_OF_DISPLAY
        // showings is the last.
        return sharedPreferences.getInt(TIMES_SHOWN, 0) == 1
    }

    override fun resetData(){
        sharedPreferences
                .edit()
                .remove(LAST_TIME_SHOWN)
                .remove(TIMES_SHOWN)
                .apply()
    }

    private fun savePopUpTime() {
        sharedPreferences
                .edit()
                .putString(LAST_TIME_SHOWN, DateTime.now().toString())
                .apply()
    }

    private fun raiseCounter() {
        val timesShown = sharedPreferences.getInt(TIMES_SHOWN, 0)
        sharedPreferences
                .edit()
                .putInt(TIMES_SHOWN, timesShown + 1)
                .apply()
    }

    private fun hasDayPassedSinceDate(numberOfDays: Int): Boolean =
        if (sharedPreferences.contains(LAST_TIME_SHOWN)) {
            val lastShownTimeString = sharedPreferences.getString(LAST_TIME_SHOWN, null)

            DateTime.now().minusDays(numberOfDays).isAfter(DateTime(lastShownTimeString))
        } else {
            true
        }

}
