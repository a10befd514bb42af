// Stand-in for the Openpay Android SDK device collector: gives the device session id for this app run.
package mx.openpay.android;

import android.app.Activity;

import java.util.UUID;

public class DeviceCollectorDefaultImpl {
    private final String sessionId = UUID.randomUUID().toString().replace("-", "");

    public String setup(Activity activity) {
        return sessionId;
    }
}
