/*
 * Registers this device for push notifications with the backend for the signed-in user, sending
 * the push token when one is known along with screen, model, battery and device-id details. Token
 * callbacks and authorization changes all funnel into sendToken, which clears any pending retry
 * and hands sendTokenRunnable to a background executor. That runnable then builds and executes the
 * request on a new thread, and re-posts itself to the main looper when the request fails.
 * setAuthorizationManager must be called before any callback, because both sendToken and the
 * runnable read authorizationManager.
 */
package com.zenberel.delivery.client.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.zenberel.delivery.client.DostavistaClientApplication;
import com.zenberel.delivery.client.api.Api;
import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.model.User;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.utils.Encoding;
import com.zenberel.utils.Log;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PushTokenSendManager implements OnTokenReceivedListener, AuthorizationManager.AuthorizationStateListener {

    /**
     * Used both as the SharedPreferences file name and as the key inside it for the generated
     * fallback id.
     */
    private static final String DEVICE_ID = "DEVICE_ID";

    /**
     * Last push token received; it stays null until onTokenReceived, and a later fail callback
     * keeps the earlier value.
     */
    private String token;

    private AuthorizationManager authorizationManager;

    @Override
    public void onTokenReceived(String token) {
        this.token = token;
        sendToken();
    }

    /**
     * Still registers the device when no token arrives; device_token is then sent only if an
     * earlier token was stored.
     */
    @Override
    public void onTokenReceiveFail() {
        sendToken();
    }

    private Runnable sendTokenRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked again here because a retry posted from a failed request can fire after the
            // user has signed out.
            if (authorizationManager.getCurrentUser() == null) {
                return;
            }
            // Display metrics, reflection and the blocking Api.execute call all run on this new
            // thread.
            new Thread(() -> {
                Context context = DostavistaClientApplication.getInstance();
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display d = windowManager.getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                d.getMetrics(dm);

                int screenWidth = dm.widthPixels;
                int screenHeight = dm.heightPixels;

                float screenDensity = dm.density;
                int batteryCapacity = getBatteryCapacity(context);

                Request request = new Request(Method.ADD_DEVICE_TOKEN);
                JSONObject pushSettings = new JSONObject();
                try {
                    String androidId = Settings.Secure.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    // Some devices share this same ANDROID_ID, so fall back to a locally generated id
                    if (androidId == null || androidId.equals("9774d56d682e549c")) {
                        androidId = getUniqueDeviceId();
                    }
                    // The raw id is passed through Encoding.sha256 and lowercased before it is
                    // sent as unique_device_id.
                    String deviceId = Encoding.sha256(androidId).toLowerCase();
                    // With no token, device_token is left out and only device details are
                    // registered.
                    if (token != null) {
                        pushSettings.put("device_token", token);
                    }
                    pushSettings.put("device_type", "android");
                    pushSettings.put("device_model", Build.MODEL);
                    pushSettings.put("screen_width", Integer.toString(screenWidth));
                    pushSettings.put("screen_height", Integer.toString(screenHeight));
                    pushSettings.put("screen_density", Float.toString(screenDensity));
                    pushSettings.put("battery_capacity", Integer.toString(batteryCapacity));
                    pushSettings.put("unique_device_id", deviceId);
                    pushSettings.put("app_version", 1429);
                    request.addPart(new Request.JsonPartDescription(pushSettings.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Response response = Api.execute(request);
                if (!response.isSuccess()) {
                    // Here "this" is the enclosing Runnable, so a failure re-runs the whole send
                    // after 60000 ms (1 minute). This repeats every minute until it succeeds or no
                    // user is signed in; a pending retry is replaced rather than added to.
                    DostavistaClientApplication.getInstance().getMainLoopHandler().removeCallbacks(this);
                    DostavistaClientApplication.getInstance().getMainLoopHandler().postDelayed(this, 60000);
                }
            }).start();
        }
    };

    /**
     * Removing the callback first means a fresh send replaces a scheduled retry instead of running
     * beside it; with no user signed in, the retry is cancelled and nothing is sent.
     */
    private void sendToken() {
        DostavistaClientApplication.getInstance().getMainLoopHandler().removeCallbacks(sendTokenRunnable);
        User user = authorizationManager.getCurrentUser();
        if (user != null) {
            AsyncTask.execute(sendTokenRunnable);
        }
    }

    /**
     * Returns a random UUID that is created on first use and persisted, so later calls and later
     * app launches return the same value; apply writes it asynchronously.
     */
    private String getUniqueDeviceId() {
        SharedPreferences preferences = DostavistaClientApplication.getInstance().getSharedPreferences(DEVICE_ID,
                Context.MODE_PRIVATE);
        String deviceId = preferences.getString(DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(DEVICE_ID, deviceId);
            editor.apply();
        }
        return deviceId;
    }


    /**
     * Loads the internal PowerProfile class by reflection and asks it for the average power of
     * "battery.capacity", rounding the double result, so 3000.6 becomes 3001. Any exception, such
     * as the class or method being absent, yields 0.
     */
    private int getBatteryCapacity(Context ctx) {
        long batteryCapacity = 0;
        try {
            Class<?> powerProfileClass = Class.forName("com.android.internal.os.PowerProfile");

            Object powerProfile = powerProfileClass.getConstructor(Context.class).newInstance(ctx);

            batteryCapacity = Math.round((Double) powerProfileClass
                    .getMethod("getAveragePower", java.lang.String.class)
                    .invoke(powerProfile, "battery.capacity"));
        } catch (Exception e) {
            Log.e("Cannot figure out battery capacity", e);
        }
        return (int) batteryCapacity;
    }

    /**
     * The passed user is ignored; sendToken reads the current user from authorizationManager
     * itself, so sign-out cancels retries and sign-in triggers a send.
     */
    @Override
    public void onAuthorizationStateChanged(User user) {
        sendToken();
    }

    /**
     * Also registers this object as a listener, so authorization changes start a send from then
     * on.
     */
    public void setAuthorizationManager(AuthorizationManager authorizationManager) {
        this.authorizationManager = authorizationManager;
        this.authorizationManager.addStrongListener(this);
    }

    /**
     * The holder class creates the instance on the first call, and class initialization runs only
     * once even with concurrent callers.
     */
    public static PushTokenSendManager getInstance() {
        return SingletonHelper.INSTANCE;
    }

    private static class SingletonHelper {
        private static PushTokenSendManager INSTANCE = new PushTokenSendManager();
    }

    private PushTokenSendManager() {
    }
}
