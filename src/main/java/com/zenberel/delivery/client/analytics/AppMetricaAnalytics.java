/*
 * Analytics back end that reports events and the user profile ID through the Yandex Metrica
 * library; trackPurchase does nothing.
 */
package com.zenberel.delivery.client.analytics;

import android.content.Context;

import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Map;

public class AppMetricaAnalytics extends Analytics {

    @Override
    protected void trackEvent(Context context, String event, Map<String, Object> attributes) {
        // Copies the attributes but drops keys whose value is null, so {a=1, b=null} is reported
        // as {a=1}; an empty map is reported as an empty map.
        Map<String, Object> eventAttributes = new HashMap<>();
        if (!attributes.isEmpty()) {
            for (String key : attributes.keySet()) {
                Object value1 = attributes.get(key);
                if (value1 != null) {
                    eventAttributes.put(key, value1);
                }
            }
        }
        YandexMetrica.reportEvent(event, eventAttributes);
    }

    @Override
    protected void trackPurchase(Context context, String action, String title, String category, String value) {

    }

    @Override
    protected void setUserId(String userId) {
        YandexMetrica.setUserProfileID(userId);
    }
}
