/*
 * Singleton analytics back end built on the AppsFlyer library: events and user IDs go straight to
 * the library, purchases go out as a fixed "af_purchase" event with af_-prefixed keys, and the
 * library's device UID is read once, when the instance is created.
 */
package com.zenberel.delivery.client.analytics;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.zenberel.delivery.client.DostavistaClientApplication;

import java.util.HashMap;
import java.util.Map;

public class AppsflyerAnalytics extends Analytics {

    /**
     * Static, but written only by the private constructor, so it holds the UID captured on the
     * first getInstance call.
     */
    private static String appsflyerUserId;

    public String getAppsflyerUserId() {
        return appsflyerUserId;
    }

    /**
     * Holder class: INSTANCE is built the first time getInstance touches it, and class
     * initialisation guarantees that happens once.
     */
    private static class SingletonHelper {

        private static final AppsflyerAnalytics INSTANCE = new AppsflyerAnalytics();
    }

    public static AppsflyerAnalytics getInstance() {
        return SingletonHelper.INSTANCE;
    }

    private AppsflyerAnalytics() {
        // Runs on the first getInstance call, so the application context must already exist by
        // then.
        appsflyerUserId = AppsFlyerLib.getInstance().getAppsFlyerUID(DostavistaClientApplication.getAppContext());
    }

    @Override
    protected void trackEvent(Context context, String event, Map<String, Object> attributes) {

        AppsFlyerLib.getInstance().trackEvent(context, event, attributes);
    }

    @Override
    protected void trackPurchase(Context context, String action, String title, String category, String value) {
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("af_revenue", action);
        attributes.put("af_price", action);
        attributes.put("af_currency", category);
        attributes.put("af_order_id", value);
        AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", attributes);
    }

    @Override
    protected void setUserId(String userId) {
        AppsFlyerLib.getInstance().setCustomerUserId(userId);
    }

}
