/*
 * Abstract base for analytics back ends: track forwards an event to the subclass's trackEvent,
 * named by the event's text, only if registerEvent was called for that event first, so each back
 * end reports just the events it has opted into.
 */
package com.zenberel.delivery.client.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class Analytics {

    private List<AnalyticsTracker.AnalyticsEvent> registeredEvents = new ArrayList<>();

    public void track(Context context, AnalyticsTracker.AnalyticsEvent event, Map<String, Object> attributes) {
        if (registeredEvents.contains(event)) {
            trackEvent(context, event.getText(), attributes);
        }
    }

    /**
     * Duplicate registrations are ignored, so each event appears at most once in the list.
     */
    void registerEvent(AnalyticsTracker.AnalyticsEvent event) {
        if (!registeredEvents.contains(event)) {
            registeredEvents.add(event);
        }
    }

    protected abstract void trackEvent(Context context, String event, Map<String, Object> attributes);

    protected abstract void trackPurchase(Context context, String action, String title, String category, String value);

    protected abstract void setUserId(String userId);
}
