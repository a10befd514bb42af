/*
 * Starts the app from its launcher screen against the test server and follows each started
 * activity, checking the start, the main shell, the permission dialogs and the chat tab. Most
 * tests go through startFromSplash, or through startMain, which first fixes the region-dialog
 * preference. A never-true condition passed to AppHost.waitUntil is used as a plain pause that
 * lets queued work finish. Dialogs and fragments are found by scanning what is showing: alert
 * matches by message text, and fragment matches by type. Some tests change server settings or
 * remote config first, and tearDown turns the onboarding flag off again after each test.
 */
package com.zenberel.delivery.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zenberel.delivery.client.AppHost;
import com.zenberel.delivery.client.ServerJobsTest;
import com.zenberel.delivery.client.DostavistaClientApplication;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.api.Api;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.model.ServerSettings;
import com.zenberel.delivery.client.model.User;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.model.translations.TranslateList;
import com.zenberel.delivery.client.remoteconfig.ClientSideConfig;
import com.zenberel.delivery.client.remoteconfig.FirebaseConfig;
import com.zenberel.delivery.client.ui.chat.JivositeChatFragment;
import com.zenberel.delivery.client.ui.info.InfoFragment;
import com.zenberel.delivery.client.ui.maintenance_dialog.MaintenanceDialogFragment;
import com.zenberel.delivery.client.ui.onboarding.OnBoardingActivity;
import com.zenberel.delivery.client.ui.orders.create.newform.OrderCreateRecyclerActivity;
import com.zenberel.delivery.client.ui.permission_dialog.location.LocationPermissionDialogFragment;
import com.zenberel.delivery.client.ui.permission_dialog.notification.PermissionDialogFragment;
import com.zenberel.delivery.client.ui.profile.NotAuthorizedFragment;
import com.zenberel.delivery.client.ui.service.ServiceActivity;
import com.zenberel.delivery.client.ui.utils.KillingActivity;

import io.intercom.android.sdk.Intercom;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Map;

/** Start and main shell jobs and the chat tab, from the screen a user reaches them from. */
@RunWith(RobolectricTestRunner.class)
public class MainShellJobsTest extends ServerJobsTest {

    /**
     * Remote config key that decides whether the onboarding screen follows the main screen.
     */
    private static final String ONBOARDING_KEY = "is_onboarding_screen_enabled";
    /**
     * A deep link given to the splash as intent data; it leads to the order form unless order
     * creation is off.
     */
    private static final String ORDER_CREATE_LINK = "https://example.com/app-links/order_create";

    @After
    public void tearDown() {
        // Turns onboarding off after every test, so a test that publishes true does not leave it
        // on for the next one.
        FirebaseRemoteConfig.publish(ONBOARDING_KEY, false);
    }

    @Test
    public void firstStartLoadsDataAndShowsOnboardingThenMain() throws Exception {
        FirebaseRemoteConfig.publish(ONBOARDING_KEY, true);
        Activity main = startFromSplash();
        assertTrue(main instanceof MainActivity);
        // The splash loaded what the server serves and the remote config flag it was given.
        assertEquals(2, ServerSettings.getInstance().getRegions().size());
        assertFalse(TranslateList.getInstance().getItems().isEmpty());
        assertNotNull(ClientSideConfig.getInstance().getReferralProgramUrl());
        assertTrue(FirebaseConfig.getInstance().isOnboardingScreenEnabled());

        // With the flag on, the main screen goes on to the onboarding activity within 3 s.
        Activity onboarding = AppHost.followNextActivity(3000);
        assertTrue(onboarding instanceof OnBoardingActivity);
        // The condition is never true, so waitUntil spends its full 500 ms, giving the pages time
        // to bind before they are counted.
        AppHost.waitUntil(() -> false, 500);
        RecyclerView pages = onboarding.findViewById(R.id.recyclerView);
        // The onboarding shows three pages.
        assertEquals(3, pages.getAdapter().getItemCount());
        assertTrue(AppHost.visibleTexts(onboarding).contains(onboarding.getString(R.string.onboarding_first_title)));
        onboarding.findViewById(R.id.skipButtonFrameLayout).performClick();
        // Skip closes onboarding at once, without paging through.
        assertTrue(onboarding.isFinishing());

        // Onboarding is shown once: the next start goes to the main screen only.
        Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.waitUntil(() -> false, 500);
        Intent next = shadowOf(DostavistaClientApplication.getInstance()).getNextStartedActivity();
        // The next started activity may be null or some other screen; only onboarding is ruled
        // out.
        assertTrue(next == null || !OnBoardingActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void maintenanceModeShowsMaintenanceDialogInsteadOfOnboarding() throws Exception {
        FirebaseRemoteConfig.publish(ONBOARDING_KEY, true);
        // With order creation off on the server, the main screen shows the maintenance dialog
        // instead of onboarding.
        server.setSetting("is_order_creation_allowed", false);
        // The order-create link too leads to the main screen and its dialog while creation is off.
        FragmentActivity main = (FragmentActivity) startFromSplash(ORDER_CREATE_LINK);
        assertTrue(main instanceof MainActivity);
        // The dialog is added asynchronously, so the test polls for up to 3 s.
        assertTrue(AppHost.waitUntil(() -> fragment(main, MaintenanceDialogFragment.class) != null, 3000));
        MaintenanceDialogFragment dialog = fragment(main, MaintenanceDialogFragment.class);
        assertEquals(main.getString(R.string.order_creation_disabled_popup_title),
                ((TextView) dialog.getView().findViewById(R.id.titleTextView)).getText().toString());
        // Nothing else was started: neither the order form the link names nor onboarding.
        assertNull(shadowOf(DostavistaClientApplication.getInstance()).getNextStartedActivity());
        // The view with this id serves as the dialog's action control; clicking it must dismiss
        // the dialog within 2 s.
        dialog.getView().findViewById(R.id.actionEditText).performClick();
        assertTrue(AppHost.waitUntil(() -> fragment(main, MaintenanceDialogFragment.class) == null, 2000));
    }

    @Test
    public void orderCreateLinkOpensTheForm() throws Exception {
        // With creation allowed, the same link skips the main screen and lands on the order form.
        assertTrue(startFromSplash(ORDER_CREATE_LINK) instanceof OrderCreateRecyclerActivity);
    }

    @Test
    public void splashOpensOnlyTheAppsOwnScreensNamedInItsExtras() throws Exception {
        // Another app may name any activity of this one, here the one that closes the app.
        Intent intent = new Intent(DostavistaClientApplication.getInstance(), SplashActivity.class)
                .putExtra("TARGET_DESTINATION", KillingActivity.class.getName());
        // The extra names an activity of this app that closes the app; the splash must go to the
        // main screen instead.
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        assertTrue(AppHost.followNextActivity(15000) instanceof MainActivity);
    }

    @Test
    public void bottomNavigationOpensEachScreenLoggedOut() throws Exception {
        // true marks the region dialog as already shown, so it does not cover the navigation bar.
        MainActivity main = startMain(true);
        main.findViewById(R.id.bottom_navigation_profile).performClick();
        // Tab switches are applied through the fragment manager, hence the short pause before the
        // container is read.
        AppHost.waitUntil(() -> false, 300);
        assertTrue(current(main) instanceof NotAuthorizedFragment);
        main.findViewById(R.id.bottom_navigation_about).performClick();
        AppHost.waitUntil(() -> false, 300);
        assertTrue(current(main) instanceof InfoFragment);
        main.findViewById(R.id.bottom_navigation_my_orders).performClick();
        AppHost.waitUntil(() -> false, 300);
        // Logged out, the orders tab shows the same not-authorized screen as the profile tab.
        assertTrue(current(main) instanceof NotAuthorizedFragment);

        // New order is not a tab: it starts the order form as its own activity.
        main.findViewById(R.id.bottom_navigation_new_order).performClick();
        Activity form = AppHost.followNextActivity(3000);
        assertTrue(form instanceof OrderCreateRecyclerActivity);
    }

    @Test
    public void chosenRegionIsSentAndItsSettingsLoad() throws Exception {
        logIn();
        MainActivity main = startMain(false);
        // startMain(false) lets the main screen ask for a region, and the most recent dialog is
        // that region dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RadioGroup group = dialog.findViewById(mx.delivery.client.R.id.radioGroup);
        // One radio button per region the server serves.
        assertEquals(2, group.getChildCount());
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            // Picks the region by its label; if no label matches, the dialog's default choice
            // stays checked.
            if (button.getText().toString().equals("Guadalajara")) {
                button.setChecked(true);
            }
        }
        dialog.findViewById(R.id.ok).performClick();
        // The choice takes effect asynchronously: the current region changes only after the
        // settings reload.
        assertTrue(AppHost.waitUntil(() -> ServerSettings.getInstance().getCurrentRegion() != null
                && "Guadalajara".equals(ServerSettings.getInstance().getCurrentRegion().getName()), 5000));
        // A fresh SERVER_SETTINGS request shows the server itself stored region id 2, not just the
        // app's local copy.
        assertEquals(2L, Api.execute(new Request(com.zenberel.delivery.client.api.Method.SERVER_SETTINGS))
                .getJson().getLong("current_region_id"));
        // The flag is saved so the region dialog is not shown at the next start.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean(MainActivity.SET_REGION_SHOWN, false));
    }

    @Test
    public void cityWaitingListMailsTheCityAndClosesTheApp() throws Exception {
        MainActivity main = startMain(true);
        // MainActivity opens this screen when the region dialog closes with no region; in this locale
        // the dialog always has one checked (no "not listed" entry), so the screen is opened as it would.
        Intent intent = new Intent(main, ServiceActivity.class);
        // The service type is passed as its enum ordinal, so reordering that enum changes which
        // screen opens.
        intent.putExtra("SERVICE_TYPE", ServiceActivity.ServiceType.CITY_WAITING_LIST.ordinal());
        Activity service = AppHost.launch(intent);

        ((TextView) service.findViewById(R.id.cityEditText)).setText("Monterrey");
        service.findViewById(R.id.sendButton).performClick();
        ShadowActivity shadow = shadowOf(service);
        // Send starts a chooser for result, and the actual mail intent is wrapped in its
        // EXTRA_INTENT.
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        Intent mail = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        // For a mailto URI the scheme-specific part is the address itself.
        assertEquals("operators@courier.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Monterrey", mail.getStringExtra(Intent.EXTRA_TEXT));

        // Returning RESULT_OK as the chooser's result is what makes the screen show its success
        // alert.
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, null);
        AppHost.waitUntil(() -> false, 300);
        Dialog done = alert(service.getString(R.string.region_request_success_message));
        done.findViewById(R.id.positiveButton).performClick();
        Intent killing = shadowOf(DostavistaClientApplication.getInstance()).getNextStartedActivity();
        assertEquals(KillingActivity.class.getName(), killing.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK starts the closing activity with no other screen of the task
        // left beneath it.
        assertTrue((killing.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void appOlderThanMinVersionShowsUpdateDialog() throws Exception {
        // A minimum version set on the server makes the splash show the update alert before going
        // on.
        server.setSetting("app_min_version", "1.40.0");
        Activity main = startFromSplash();
        Dialog dialog = alert(main.getString(R.string.update_available_message));
        dialog.findViewById(R.id.positiveButton).performClick();
        Intent store = shadowOf(DostavistaClientApplication.getInstance()).getNextStartedActivity();
        // The positive button opens the store page for this app's own package through a market
        // URI.
        assertEquals("market://details?id=" + main.getPackageName(), store.getData().toString());
    }

    @Test
    public void notificationPermissionDialogLeadsToSystemSettingsOnce() throws Exception {
        Context app = DostavistaClientApplication.getInstance();
        // Notifications turned off in the shadow manager make the main screen offer the permission
        // dialog.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity main = startMain(true);
        assertTrue(AppHost.waitUntil(() -> fragment(main, PermissionDialogFragment.class) != null, 2000));
        fragment(main, PermissionDialogFragment.class).getView().findViewById(R.id.acceptButton).performClick();
        Intent settings = shadowOf(DostavistaClientApplication.getInstance()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // Notifications are still off, yet a second start must not offer the dialog again once it
        // has been accepted.
        MainActivity again = startMain(true);
        AppHost.waitUntil(() -> false, 500);
        assertNull(fragment(again, PermissionDialogFragment.class));
    }

    @Test
    public void notificationPermissionDialogIsNotStackedWhenTheMainScreenResumes() throws Exception {
        Context app = DostavistaClientApplication.getInstance();
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // Marking the region dialog as shown keeps it from opening alongside the permission
        // dialog.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(MainActivity.SET_REGION_SHOWN, true).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        // A lambda cannot assign a local variable, so the started intent is captured in a
        // one-element array.
        assertTrue(AppHost.waitUntil(() -> (next[0] = shadowOf(DostavistaClientApplication.getInstance()).getNextStartedActivity()) != null, 15000));
        // Building the main screen from the splash's own intent gives a controller that can pause
        // and resume it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        assertTrue(AppHost.waitUntil(() -> fragment(main.get(), PermissionDialogFragment.class) != null, 2000));

        // Resuming runs the main screen's resume code again; the count of 1 below shows it does
        // not add a second dialog.
        main.pause().resume();
        AppHost.waitUntil(() -> false, 500);
        assertEquals(1, main.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PermissionDialogFragment).count());
    }

    @Test
    public void locationPermissionDialogLeadsToAppSettingsAfterRepeatedDenial() throws Exception {
        MainActivity main = startMain(true);
        main.findViewById(R.id.bottom_navigation_new_order).performClick();
        FragmentActivity form = (FragmentActivity) AppHost.followNextActivity(5000);
        // The first permanent denial is only remembered; the next one offers the app's settings.
        for (int attempt = 0; attempt < 2; attempt++) {
            // Only visible views are searched, so a hidden view with the same id is never clicked.
            android.view.View button = visible(form.getWindow().getDecorView(), R.id.currentPositionFrameLayout);
            assertNotNull(button);
            button.performClick();
            // The click starts another activity that asks for the permission; its last request
            // must be for fine location.
            Activity system = AppHost.followNextActivity(3000);
            ShadowActivity.PermissionsRequest request = shadowOf(system).getLastRequestedPermission();
            assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
            // The denial is delivered straight to that activity's callback, as the system does
            // after the user refuses.
            system.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
            AppHost.waitUntil(() -> false, 300);
            // After the first denial no dialog may appear, and after the second (attempt 1) it
            // must.
            assertEquals(attempt == 1, fragment(form, LocationPermissionDialogFragment.class) != null);
        }
        fragment(form, LocationPermissionDialogFragment.class).getView().findViewById(R.id.acceptButton).performClick();
        Intent settings = shadowOf(DostavistaClientApplication.getInstance()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The package URI names this app, so the settings screen opens on its details page.
        assertEquals("package:" + form.getPackageName(), settings.getData().toString());
    }

    @Test
    public void chatTabRegistersTheUserWithIntercom() throws Exception {
        User user = logIn();
        MainActivity main = startMain(true);
        main.findViewById(R.id.bottom_navigation_chat).performClick();
        // Opening the chat tab registers the user id at once, but the attributes arrive
        // asynchronously, so the test waits for orders_count before reading the rest.
        assertEquals(String.valueOf(user.getUserId()), Intercom.client().registeredUserId());
        assertTrue(AppHost.waitUntil(() -> Intercom.client().registeredUserAttributes().containsKey("orders_count"), 5000));
        Map<String, Object> attributes = Intercom.client().registeredUserAttributes();
        assertEquals("Ana", attributes.get("name"));
        assertEquals(user.getPhone(), attributes.get("phone"));
        assertEquals("ana@example.com", attributes.get("email"));
    }

    @Test
    public void jivositeChatSendsContactInfoAndOpensClickedLinks() throws Exception {
        User user = logIn();
        MainActivity main = startMain(true);
        // Only locales without Intercom show this chat in the tab; the Mexican one uses Intercom.
        main.setCurrentFragment(new JivositeChatFragment(), true, true);
        // Gives the page time to load and the contact-info script time to run.
        AppHost.waitUntil(() -> false, 2500);
        WebView page = main.findViewById(R.id.webview);
        assertEquals("file:///android_asset/jivosite/index.html", shadowOf(page).getLastLoadedUrl());
        // The script call must carry the user's name, phone and id, all taken from the logged-in
        // user.
        String call = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(call, call.contains("setContactInfo") && call.contains("Ana") && call.contains(user.getPhone())
                && call.contains("userId: " + user.getUserId()));

        // The page reaches the app through the interface registered under this name.
        Object bridge = shadowOf(page).getJavascriptInterface("jivo_bridge");
        Method onEvent = bridge.getClass().getMethod("onEvent", String.class, String.class);
        // setAccessible lets the reflective call go through whatever access the bridge class has.
        onEvent.setAccessible(true);
        // The URL arrives as a JSON string literal with its quotes, and the started intent must
        // carry it without them.
        onEvent.invoke(bridge, "url.click", "\"https://courier.example/help\"");
        AppHost.waitUntil(() -> false, 200);
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://courier.example/help", link.getData().toString());
    }

    /** Launches the launcher activity and starts the activity the splash goes on to. */
    private static Activity startFromSplash() throws Exception {
        return startFromSplash(null);
    }

    private static Activity startFromSplash(String link) throws Exception {
        Intent intent = new Intent(DostavistaClientApplication.getInstance(), SplashActivity.class);
        // A link is passed as the intent's data, the way a deep link reaches the splash.
        Robolectric.buildActivity(SplashActivity.class, link == null ? intent : intent.setData(Uri.parse(link))).setup();
        // Waits up to 15 s for the splash to start its next activity and returns that activity
        // running.
        Activity next = AppHost.followNextActivity(15000);
        // A short pause so work posted by the new screen's first start has run before the caller
        // checks it.
        AppHost.waitUntil(() -> false, 500);
        return next;
    }

    /** The main screen reached from the splash; regionShown false lets it ask for a region. */
    private static MainActivity startMain(boolean regionShown) throws Exception {
        // commit writes synchronously, so the flag is in place before the splash and main screen
        // read it.
        PreferenceManager.getDefaultSharedPreferences(DostavistaClientApplication.getInstance()).edit()
                .putBoolean(MainActivity.SET_REGION_SHOWN, regionShown).commit();
        return (MainActivity) startFromSplash();
    }

    private static User logIn() {
        AppHost.loginPerson("5512345678", "secret123");
        AuthorizationManager manager = AuthorizationManager.getInstance();
        // Waits until the profile has loaded and no update is still running, so the returned user
        // is complete.
        assertTrue(AppHost.waitUntil(() -> "Ana".equals(manager.getCurrentUser().getName())
                && !manager.getCurrentUser().isUpdateInProgress(), 30000));
        return manager.getCurrentUser();
    }

    private static android.view.View visible(android.view.View view, int id) {
        // A view that is not visible hides its whole subtree, so the search stops there.
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        // Depth-first in child order; the first visible match wins.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = visible(((android.view.ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The app's alert on screen saying this message. */
    private static Dialog alert(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(R.id.messageView);
            // getShownDialogs also keeps dismissed dialogs, so only dialogs still showing count,
            // matched by the text in the app's alert layout.
            if (dialog.isShowing() && text != null && message.contentEquals(text.getText())) {
                return dialog;
            }
        }
        throw new AssertionError("No alert saying: " + message);
    }

    private static Fragment current(FragmentActivity activity) {
        // The fragment in the main container is the screen of the current tab.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Skips fragments that are still listed but no longer added.
            if (type.isInstance(f) && f.isAdded()) {
                return (T) f;
            }
        }
        return null;
    }
}
