// Stand-in for the Intercom SDK: keeps the registered user and its attributes; sends nothing and shows no messenger (there
// is no Intercom service here).
package io.intercom.android.sdk;

import android.app.Application;

import io.intercom.android.sdk.identity.Registration;

import java.util.HashMap;
import java.util.Map;

public class Intercom {
    private static final Intercom CLIENT = new Intercom();
    private Registration registration;
    private final Map<String, Object> attributes = new HashMap<>();

    public static void initialize(Application application, String apiKey, String appId) {
    }

    public static Intercom client() {
        return CLIENT;
    }

    public void registerIdentifiedUser(Registration registration) {
        this.registration = registration;
        attributes.clear();
        if (registration.getUserAttributes() != null) attributes.putAll(registration.getUserAttributes().attributes);
    }

    public void registerUnidentifiedUser() {
        registration = null;
        attributes.clear();
    }

    public void logout() {
        registerUnidentifiedUser();
    }

    public void updateUser(UserAttributes userAttributes) {
        attributes.putAll(userAttributes.attributes);
    }

    /** Test hook: the registered user's id as the Intercom dashboard would show it, or null. */
    public String registeredUserId() {
        return registration == null ? null : registration.getUserId();
    }

    /** Test hook: the registered user's attributes as the Intercom dashboard would show them. */
    public Map<String, Object> registeredUserAttributes() {
        return new HashMap<>(attributes);
    }

    public void logEvent(String eventName, Map<String, ?> metaData) {
    }

    public void displayMessenger() {
    }
}
