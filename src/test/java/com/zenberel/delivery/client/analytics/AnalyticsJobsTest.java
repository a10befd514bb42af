package com.zenberel.delivery.client.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.amplitude.api.Amplitude;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;
import com.zenberel.delivery.client.AppHost;
import com.zenberel.delivery.client.ServerJobsTest;
import com.zenberel.delivery.client.DostavistaClientApplication;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.model.User;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.ui.SplashActivity;
import com.zenberel.delivery.client.ui.onboarding.OnBoardingActivity;
import com.zenberel.delivery.client.ui.orders.create.newform.OrderCreateRecyclerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Analytics and install source jobs. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobsTest extends ServerJobsTest {

    private static final String PHONE = "5512345678";

    @After
    public void tearDown() {
        FirebaseRemoteConfig.publish("is_onboarding_screen_enabled", false);
    }

    @Test
    public void trackedEventsAndTheUserIdReachTheTrackers() throws Exception {
        // The first onboarding page is a once-only event: the tracker remembers it was sent.
        FirebaseRemoteConfig.publish("is_onboarding_screen_enabled", true);
        startSplash();
        assertTrue(AppHost.followNextActivity(3000) instanceof OnBoardingActivity);
        SharedPreferences fired = DostavistaClientApplication.getInstance().getSharedPreferences("analytics", Context.MODE_PRIVATE);
        assertTrue(AppHost.waitUntil(() -> fired.getBoolean(AnalyticsTracker.AnalyticsEvent.ONBOARD_SCREEN1_DISPLAYED.name(), false)
                && fired.getBoolean(AnalyticsTracker.AnalyticsEvent.METRICA_ONBOARD_SCREEN1_DISPLAYED.name(), false), 4000));

        // Logging in and out sets and clears the user id the trackers report under.
        User user = logIn();
        assertEquals(String.valueOf(user.getUserId()), Amplitude.getInstance().getUserId());
        AuthorizationManager.getInstance().logoutLocal();
        assertNull(Amplitude.getInstance().getUserId());
    }

    @Test
    public void installSourceIsSentOnceOnFirstLaunch() throws Exception {
        logIn();
        startSplash();
        assertTrue(AppHost.waitUntil(() -> server.clientSource(PHONE) != null, 5000));
        JsonObject source = server.clientSource(PHONE);
        assertEquals("organic", source.get("utm_source").getAsString());
        assertNotNull(source.get("first_visit_datetime"));
        assertFalse(source.has("utm_campaign"));

        startSplash();
        AppHost.waitUntilQuiet();
        assertSame(source, server.clientSource(PHONE));
    }

    @Test
    public void orderFormFunnelEventsFireFromTheForm() throws Exception {
        logIn();
        Map<String, JSONObject> events = Amplitude.getInstance().loggedEvents;
        events.clear();
        startSplash().findViewById(R.id.bottom_navigation_new_order).performClick();
        Activity form = AppHost.followNextActivity(15000);
        assertTrue(form instanceof OrderCreateRecyclerActivity);
        assertEquals("{}", events.get("orderForm_creation_opened").toString());

        // The Car tab of the transport row (the form's first row of that type).
        RecyclerView list = form.findViewById(mx.delivery.client.R.id.recyclerView);
        assertTrue(AppHost.waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0, 30000));
        int position = 0;
        while (list.getAdapter().getItemViewType(position) != R.id.transport_type_vh) {
            position++;
        }
        list.scrollToPosition(position);
        int p = position;
        assertTrue(AppHost.waitUntil(() -> list.findViewHolderForAdapterPosition(p) != null, 10000));
        View tabs = ((ViewGroup) list.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.transportTypeTL)).getChildAt(0);
        ((ViewGroup) tabs).getChildAt(2).performClick();
        assertTrue(AppHost.waitUntil(() -> events.containsKey("orderForm_transportType_selected")
                && "car".equals(events.get("orderForm_transportType_selected").optString("transport_type")), 10000));
        assertEquals("create", events.get("orderForm_transportType_selected").getString("context"));
    }

    private static Activity startSplash() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity next = AppHost.followNextActivity(15000);
        assertNotNull(next);
        return next;
    }

    private static User logIn() {
        AppHost.loginPerson(PHONE, "secret123");
        return AuthorizationManager.getInstance().getCurrentUser();
    }
}
