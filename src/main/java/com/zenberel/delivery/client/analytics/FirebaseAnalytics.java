/*
 * Sends events and the user id to Firebase Analytics. trackEvent turns each non-null attribute
 * into a string parameter with toString(), so a value of 3 arrives as "3". setUserId uses the
 * application context, so it needs the application's onCreate to have run.
 */
package com.zenberel.delivery.client.analytics;

import android.content.Context;
import android.os.Bundle;

import com.zenberel.delivery.client.DostavistaClientApplication;

import java.util.Map;

/**
 * Firebase Analytics backend. Attributes go as string parameters; null values are left out. This
 * backend does not report purchases.
 */
public class FirebaseAnalytics extends Analytics {

    @Override
    protected void trackEvent(Context context, String event, Map<String, Object> attributes) {
        Bundle params = new Bundle();
        for (Map.Entry<String, Object> attribute : attributes.entrySet()) {
            if (attribute.getValue() != null) {
                params.putString(attribute.getKey(), attribute.getValue().toString());
            }
        }
        com.google.firebase.analytics.FirebaseAnalytics.getInstance(context).logEvent(event, params);
    }

    @Override
    protected void trackPurchase(Context context, String action, String title, String category, String value) {
    }

    @Override
    protected void setUserId(String userId) {
        com.google.firebase.analytics.FirebaseAnalytics.getInstance(DostavistaClientApplication.getAppContext()).setUserId(userId);
    }
}
