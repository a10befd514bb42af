// Stand-in for the Amplitude SDK client: keeps the user and device ids; events and identify calls are
// sent nowhere (there is no Amplitude service here).
package com.amplitude.api;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AmplitudeClient {
    private String userId;
    private String deviceId = UUID.randomUUID().toString();

    public String getUserId() {
        return userId;
    }

    public AmplitudeClient setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public void regenerateDeviceId() {
        deviceId = UUID.randomUUID().toString();
    }

    // Test hook: the latest properties logged under each event type, so a test can observe the events.
    public final Map<String, JSONObject> loggedEvents = new LinkedHashMap<>();

    public void logEvent(String eventType, JSONObject eventProperties) {
        loggedEvents.put(eventType, eventProperties);
    }

    public void identify(Identify identify) {
    }
}
