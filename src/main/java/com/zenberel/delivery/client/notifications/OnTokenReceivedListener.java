package com.zenberel.delivery.client.notifications;

/**
 * Told by FirebaseRegistrationManager when a push token arrives or could not be had.
 */
public interface OnTokenReceivedListener {
    void onTokenReceived(String token);

    void onTokenReceiveFail();
}
