/*
 * Contract for deciding whether to show the surge pricing popup and for recording its display and
 * dismissal.
 */
package com.zenberel.delivery.client.model.order.surge_pricing

import io.reactivex.Single

interface SurgePricingProviderContract {
    fun shouldDisplaySurgePricingPopup(): Single<Boolean>
    fun recordSurgePricingPopupDisplayed()
    fun recordSurgePricingPopupDismissed()
}
