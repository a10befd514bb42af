/*
 * Forwards analytics events and user identity to the Amplitude SDK singleton, converting each
 * property map to JSON; purchase calls are accepted but record nothing.
 */
package com.zenberel.delivery.client.analytics

import android.content.Context

import com.amplitude.api.Amplitude

import org.json.JSONObject

class AmplitudeAnalytics : Analytics() {

    /**
     * Each map entry becomes one JSON property, so an empty map logs the event with an empty
     * object.
     */
    override fun trackEvent(context: Context?, action: String?, map: Map<String, Any?>) {
        val jso = JSONObject()
        if (map.isNotEmpty()) {
            for (property in map.entries) {
                jso.put(property.key, property.value)
            }
        }
        Amplitude.getInstance().logEvent(action, jso)
    }

    override fun trackPurchase(context: Context?, price: String?, revenue: String?, currency: String?, orderId: String?) {
    }
    /**
     * An unchanged id is skipped, and clearing it to null also regenerates the device id.
     */
    override fun setUserId(userId: String?) {
        if (Amplitude.getInstance().userId == userId)
            return
        Amplitude.getInstance().setUserId(userId)
        if (userId == null)
            Amplitude.getInstance().regenerateDeviceId()
    }
}
