/*
 * Analytics back end that logs each event as an Answers custom event carrying only the event name;
 * attributes are not forwarded, and purchases and user IDs are ignored.
 */
package com.zenberel.delivery.client.analytics;

import android.content.Context;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.Map;

public class CrashlyticsAnalytics extends Analytics {

    @Override
    protected void trackEvent(Context context, String event, Map<String, Object> attributes) {
        Answers.getInstance().logCustom(new CustomEvent(event));
    }

    @Override
    protected void trackPurchase(Context context, String action, String title, String category, String value) {
    }

    @Override
    protected void setUserId(String userId) {

    }
}
