/*
 * Sends analytics events to Intercom only after the Intercom manager reports that it is
 * initialized, and drops them until then; purchase calls and user ids are ignored.
 */
package com.zenberel.delivery.client.analytics

import android.content.Context

import com.zenberel.delivery.client.intercom.IntercomManager

import io.intercom.android.sdk.Intercom

class IntercomAnalytics : Analytics() {

    override fun trackEvent(context: Context?, action: String?, map: Map<String, Any?>) {
        if (IntercomManager.getInstance().isInitialized) {
            Intercom.client().logEvent(action, map)
        }
    }

    override fun trackPurchase(context: Context?, price: String?, revenue: String?, currency: String?, orderId: String?) {
    }

    override fun setUserId(userId: String?) {}
}
