/*
 * Analytics back end that logs event names through an AppEventsLogger without their attributes;
 * setUserId does nothing.
 */
package com.zenberel.delivery.client.analytics;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

import java.util.Map;

public class FacebookAnalytics extends Analytics {

    private AppEventsLogger logger;

    @Override
    protected void trackEvent(Context context, String event, Map<String, Object> attributes) {
        // The logger is built from the context of the first trackEvent call and reused for every
        // later call.
        if (logger == null) {
            logger = AppEventsLogger.newLogger(context);
        }
        logger.logEvent(event);
    }

    @Override
    protected void trackPurchase(Context context, String action, String title, String category, String value) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    protected void setUserId(String userId) {
        // Not implemented
    }

}
