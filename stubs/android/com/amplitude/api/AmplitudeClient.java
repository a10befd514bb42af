// Stand-in for the Amplitude SDK client: keeps the user and device ids; events and identify calls are
// sent nowhere (there is no Amplitude service here).
package com.amplitude.api;

import org.json.JSONObject;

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

    public void logEvent(String eventType, JSONObject eventProperties) {
    }

    public void identify(Identify identify) {
    }
}
