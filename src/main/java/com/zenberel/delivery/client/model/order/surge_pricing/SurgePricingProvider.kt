/*
 * Decides whether the surge pricing popup may appear by combining an in-memory shown flag with a
 * persisted dismissal count. Callers record each display and dismissal so that later checks see
 * them.
 */
package com.zenberel.delivery.client.model.order.surge_pricing

import android.content.SharedPreferences
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class SurgePricingProvider(
        private val preferences: SharedPreferences
) : SurgePricingProviderContract {

    /**
     * True only when the popup has not been shown since this instance was created and was
     * dismissed fewer than two times. After the second dismissal the count is 2, so this stays
     * false.
     */
    override fun shouldDisplaySurgePricingPopup(): Single<Boolean> {
        return Single.fromCallable {
            !isPricingPopupDisplayedRecently && 
                    preferences.getInt(KEY_DISMISSED_COUNT, 0) < 2
        }.subscribeOn(Schedulers.io())
    }
    
    /**
     * Kept only in memory, so it resets whenever a new instance is created.
     */
    private var isPricingPopupDisplayedRecently = false
    
    override fun recordSurgePricingPopupDisplayed() {
        isPricingPopupDisplayedRecently = true
    }

    override fun recordSurgePricingPopupDismissed() {
        Schedulers.io().scheduleDirect {
            val dismissedCount = preferences.getInt(KEY_DISMISSED_COUNT, 0)
            preferences.edit()
                    .putInt(KEY_DISMISSED_COUNT, dismissedCount + 1)
                    .apply()
        }
    }

    companion object {
        private const val KEY_DISMISSED_COUNT = "KEY_DISMISSED_COUNT"
    }
}
