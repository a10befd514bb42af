// Stand-in for the Intercom SDK: keeps the registered user; sends nothing and shows no messenger (there
// is no Intercom service here).
package io.intercom.android.sdk;

import android.app.Application;

import io.intercom.android.sdk.identity.Registration;

import java.util.Map;

public class Intercom {
    private static final Intercom CLIENT = new Intercom();
    private Registration registration;

    public static void initialize(Application application, String apiKey, String appId) {
    }

    public static Intercom client() {
        return CLIENT;
    }

    public void registerIdentifiedUser(Registration registration) {
        this.registration = registration;
    }

    public void registerUnidentifiedUser() {
        registration = null;
    }

    public void logout() {
        registration = null;
    }

    public void updateUser(UserAttributes userAttributes) {
    }

    public void logEvent(String eventName, Map<String, ?> metaData) {
    }

    public void displayMessenger() {
    }
}
