/*
 * Drives the real app under Robolectric against a local HTTP server that is started once for the
 * whole class and stopped after the last test. Each test goes the same way: openProfile starts at
 * the splash screen, follows into MainActivity, logs in as a person or as a store and opens the
 * profile tab. The test then acts on the UI and checks the result twice: in the app's own state
 * (AuthorizationManager's current user, ServerSettings) and on the server itself through api,
 * which calls /api/client/ with the app's current session. A few tests instead make a second
 * session with login, which acts for the same person outside the app.
 */
package com.zenberel.delivery.client.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.zenberel.delivery.client.AppHost;
import com.zenberel.delivery.client.DostavistaClientApplication;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.model.ServerSettings;
import com.zenberel.delivery.client.model.User;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.ui.MainActivity;
import com.zenberel.delivery.client.ui.SplashActivity;
import com.zenberel.delivery.client.ui.orders.edit.WebProfileActivity;
import com.zenberel.delivery.client.ui.service.ServiceActivity;
import com.zenberel.delivery.client.ui.statistics.StatisticsActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import server.Server;

/** The profile tab and the screens it opens, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * The single %s is the payment method; tests fill it with "cash" or "non_cash", always with
     * the same two points.
     */
    private static final String ORDER = "{\"matter\":\"Documents\",\"payment_method\":\"%s\",\"points\":"
            + "[{\"address\":\"Calle Madero 1\"},{\"address\":\"Paseo de la Reforma 222\"}]}";
    /**
     * One instance shared by every test; api and the referral URL check build their addresses from
     * its base URL.
     */
    private static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void letTheAppSettle() {
        // Runs after every test, before the next one starts the app again from the splash screen.
        AppHost.waitUntilQuiet();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void profileShowsClientProfileAndRefreshesBalanceOnPull() throws Exception {
        ProfileFragment profile = openProfile(false);
        View view = profile.getView();
        assertEquals("Tienda Central", text(view, R.id.nameTextView));
        assertEquals("shop@example.com", text(view, R.id.phoneTextView));
        // The store account is expected to start with a balance of 1000; the text is matched by
        // prefix because more follows the space.
        assertTrue(AppHost.waitUntil(() -> text(view, R.id.balanceTextView).startsWith("1000 "), 5000));

        // A non-cash order is paid from the balance on the server; pulling the screen reloads it.
        double price = api("create-order", session(), String.format(ORDER, "non_cash"))
                .getAsJsonObject("order").get("payment").getAsDouble();
        // No real gesture is made; pull calls the refresh listener directly.
        pull(view.findViewById(R.id.containerSwipeRefreshLayout));
        // The "##.###" pattern has no grouping and drops trailing zeros, so a price of 150 gives
        // "850 " and 149.5 gives "850.5 ", as the balance text is expected to show it.
        String expected = new java.text.DecimalFormat("##.###").format(1000 - price) + " ";
        assertTrue(AppHost.waitUntil(() -> text(view, R.id.balanceTextView).startsWith(expected), 5000));
    }

    @Test
    public void personalDataSavedWithEditClientAndShownAfterReload() throws Exception {
        // true logs in as the person account; the store account is used only by the balance test.
        Activity screen = openSection(openProfile(true), R.id.personalDataButton);
        ((EditText) screen.findViewById(R.id.nameEditText)).setText("Ana María");
        ((EditText) screen.findViewById(R.id.surnameEditText)).setText("Pérez");
        click(screen, "Save");

        // The app's user changes only once the save has been answered, so this waits on it before
        // asking the server.
        assertTrue(AppHost.waitUntil(() -> "Pérez".equals(currentUser().getSurname()), 5000));
        JsonObject profile = api("client-profile", session(), null);
        assertEquals("Ana María", profile.get("user_name").getAsString());
        assertEquals("Pérez", profile.get("user_surname").getAsString());
        // The field still shows the saved name after the user is reloaded.
        assertEquals("Ana María", ((EditText) screen.findViewById(R.id.nameEditText)).getText().toString());
    }

    @Test
    public void personalDataFieldRejectedByServerShowsError() throws Exception {
        Activity screen = openSection(openProfile(true), R.id.personalDataButton);
        ((EditText) screen.findViewById(R.id.emailEditText)).setText("ana-at-example");
        click(screen, "Save");

        assertTrue(AppHost.waitUntil(() -> dialogTexts().contains("Could not save the profile"), 5000));
        // The server still has the email it had before the refused save.
        assertEquals("ana@example.com", api("client-profile", session(), null).get("email").getAsString());
    }

    @Test
    public void changePasswordFromPersonalDataIsConfirmedBySmsCode() throws Exception {
        Activity screen = openSection(openProfile(true), R.id.personalDataButton);
        screen.findViewById(R.id.changePasswordButton).performClick();

        // The button leaves the personal data screen for ServiceActivity, carrying the logged-in
        // phone number as the PHONE extra.
        Activity restore = AppHost.followNextActivity(5000);
        assertTrue(restore instanceof ServiceActivity);
        assertEquals("5512345678", restore.getIntent().getStringExtra("PHONE"));
        // The server must have issued an SMS code for that number by the time the screen opens.
        assertNotNull(server.lastSmsCode("5512345678"));
    }

    @Test
    public void passportDataSavedWithEditClient() throws Exception {
        openProfile(true);
        // The profile screen keeps its passport entry hidden; the section opens by the intent it builds.
        Activity screen = openProfileActivity(ProfileActivity.ProfileFragmentType.PASSPORT_DATA);
        ((EditText) screen.findViewById(R.id.passportNumberEditText)).setText("G12345678");
        // Sent through dispatchTouchEvent so touch listeners on the field fire; performClick would
        // not invoke them.
        tap(screen.findViewById(R.id.birthDatePicker));
        // The condition is never true, so this is a plain 300 ms wait that gives the date dialog
        // time to be added; the result is ignored.
        AppHost.waitUntil(() -> false, 300);
        ((DatePickerDialog) ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("Datepickerdialog")).onDayOfMonthSelected(1990, 2, 5);
        click(screen, "Save");

        assertTrue(AppHost.waitUntil(() -> "G12345678".equals(currentUser().getPassportNumber()), 5000));
        JsonObject profile = api("client-profile", session(), null);
        assertEquals("G12345678", profile.get("passport_number").getAsString());
        assertEquals("1990-03-05", profile.get("birth_date").getAsString());
        assertEquals(new org.joda.time.LocalDate(1990, 3, 5), currentUser().getBirthDate());
    }

    @Test
    public void orderSettingsSavedWithEditClient() throws Exception {
        openProfile(true);
        Activity screen = openProfileActivity(ProfileActivity.ProfileFragmentType.ORDERS_SETTINGS);
        // find returns the view itself when it is already the CheckBox, or else the first CheckBox
        // inside it.
        CheckBox news = find(screen.findViewById(R.id.newsByEmailCheckBox), v -> v instanceof CheckBox);
        news.performClick();
        click(screen, "Save");

        assertTrue(AppHost.waitUntil(() -> currentUser().isEmailNewsEnabled(), 5000));
        // The news checkbox is stored on the server as is_subscriber.
        assertTrue(api("client-profile", session(), null).get("is_subscriber").getAsBoolean());
    }

    @Test
    public void orderNotificationsTurnedOffAreSavedAsEmailDoNotDisturb() throws Exception {
        openProfile(true);
        Activity screen = openProfileActivity(ProfileActivity.ProfileFragmentType.ORDERS_SETTINGS);
        CheckBox notifications = find(screen.findViewById(R.id.notificationsByEmailCheckBox), v -> v instanceof CheckBox);
        // Notifications by email start switched on for this person.
        assertTrue(notifications.isChecked());
        notifications.performClick();
        click(screen, "Save");

        assertTrue(AppHost.waitUntil(() -> !currentUser().isEmailNotificationsEnabled(), 5000));
        // The flag is inverted on the server: switching notifications off sets is_email_dnd to
        // true.
        assertTrue(api("client-profile", session(), null).get("is_email_dnd").getAsBoolean());
        assertFalse(notifications.isChecked());
    }

    @Test
    public void regionChangedFromProfileWithSetRegion() throws Exception {
        ProfileFragment profile = openProfile(true);
        profile.getView().findViewById(R.id.changeRegionButton).performClick();
        // Robolectric keeps the last dialog shown, which here must be the region picker opened by
        // the click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RegionSelectDialog);
        // Searches the dialog's whole window for the radio button labelled Guadalajara.
        RadioButton guadalajara = find(dialog.getWindow().getDecorView(),
                v -> v instanceof RadioButton && "Guadalajara".equals(((RadioButton) v).getText().toString()));
        guadalajara.performClick();
        dialog.findViewById(R.id.ok).performClick();

        // Guadalajara is expected to carry region id 2, both in the app's settings and in the
        // server's config.
        assertTrue(AppHost.waitUntil(() -> ServerSettings.getInstance().getCurrentRegion() != null
                && ServerSettings.getInstance().getCurrentRegion().getRegionId() == 2, 5000));
        assertEquals(2, api("config", session(), null).get("current_region_id").getAsInt());
    }

    @Test
    public void statisticsShowMonthsCountsAndSumsFromOrderStats() throws Exception {
        // Two orders made earlier on another device of the same client.
        String otherSession = login();
        double sum = 0;
        for (int i = 0; i < 2; i++) {
            sum += api("create-order", otherSession, String.format(ORDER, "cash"))
                    .getAsJsonObject("order").get("payment").getAsDouble();
        }
        ProfileFragment profile = openProfile(true);
        profile.getView().findViewById(R.id.statisticsButton).performClick();
        Activity stats = AppHost.followNextActivity(5000);
        assertTrue(stats instanceof StatisticsActivity);

        // The month is taken at UTC-6, so near midnight UTC it can differ from the month of the
        // machine's clock.
        LocalDate now = LocalDate.now(java.time.ZoneOffset.ofHours(-6));
        String month = now.getMonth().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.ENGLISH);
        // Formatted in the default locale; two orders of 150 each give "300.00".
        String expectedSum = String.format("%.2f", sum);
        assertTrue(AppHost.waitUntil(() -> AppHost.visibleTexts(stats).contains(expectedSum), 5000));
        List<String> texts = AppHost.visibleTexts(stats);
        assertTrue(texts.toString(), texts.contains("Total"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.equalsIgnoreCase(month + " " + now.getYear())));
        // "2" is the number of orders made above.
        assertTrue(texts.toString(), texts.contains("2"));
    }

    @Test
    public void referralPageOpensWithTheConfiguredUrl() throws Exception {
        ProfileFragment profile = openProfile(true);
        profile.getView().findViewById(R.id.promoCodeContainerFrameLayoutLayout).performClick();
        Activity web = AppHost.followNextActivity(5000);
        assertTrue(web instanceof WebProfileActivity);

        WebView webView = find(web.getWindow().getDecorView(), v -> v instanceof WebView);
        // The URL must carry the session as auth_token; String.valueOf turns a not yet loaded null
        // into "null", so the check waits instead of throwing.
        String prefix = server.getBaseUrl() + "/referral?auth_token=";
        assertTrue(AppHost.waitUntil(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith(prefix), 5000));
        assertTrue(AppHost.visibleTexts(web).contains("Promo codes"));
    }

    // ---- the way there

    private static ProfileFragment openProfile(boolean person) throws Exception {
        // Stored before the splash screen starts, so the launch below already sees it.
        PreferenceManager.getDefaultSharedPreferences(DostavistaClientApplication.getInstance()).edit()
                .putBoolean(MainActivity.SET_REGION_SHOWN, true).apply();
        // setup runs the activity through create, start and resume.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash screen's hand-over to MainActivity is given up to 15 seconds.
        MainActivity main = (MainActivity) AppHost.followNextActivity(15000);
        if (person) {
            AppHost.loginPerson("5512345678", "secret123");
        } else {
            AppHost.loginStore("shop@example.com", "shop12345");
        }
        // Login is done once the current user has a name, which comes only with the loaded
        // profile.
        assertTrue(AppHost.waitUntil(() -> currentUser() != null && currentUser().getName() != null, 30000));
        main.findViewById(R.id.bottom_navigation_profile).performClick();
        // A one-element array, because the lambda below cannot assign to a local variable.
        ProfileFragment[] found = new ProfileFragment[1];
        assertTrue(AppHost.waitUntil(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Only a resumed ProfileFragment counts; if several are found the last one wins.
                if (f instanceof ProfileFragment && f.isResumed()) found[0] = (ProfileFragment) f;
            }
            return found[0] != null;
        }, 5000));
        return found[0];
    }

    private static Activity openSection(ProfileFragment profile, int button) throws Exception {
        profile.getView().findViewById(button).performClick();
        Activity screen = AppHost.followNextActivity(5000);
        // Fixed 300 ms pause so the new screen can finish its first layout.
        AppHost.waitUntil(() -> false, 300);
        return screen;
    }

    private static Activity openProfileActivity(ProfileActivity.ProfileFragmentType type) throws Exception {
        Intent intent = new Intent(DostavistaClientApplication.getInstance(), ProfileActivity.class);
        // The section is chosen by the enum's ordinal, so reordering ProfileFragmentType changes
        // which section this opens.
        intent.putExtra(ProfileActivity.PROFILE_FRAGMENT_TYPE, type.ordinal());
        Activity screen = AppHost.launch(intent);
        AppHost.waitUntil(() -> false, 300);
        return screen;
    }

    private static User currentUser() {
        return AuthorizationManager.getInstance().getCurrentUser();
    }

    private static String session() {
        return AuthorizationManager.getInstance().getSession();
    }

    private static String login() throws Exception {
        // Logs the person in directly on the server and returns the new session, leaving the app's
        // own session untouched.
        return api("login-person", null, "{\"phone\":\"5512345678\",\"password\":\"secret123\"}").get("session").getAsString();
    }

    private static String text(View root, int id) {
        // Throws if the id is absent or not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, String text) {
        View button = find(activity.getWindow().getDecorView(),
                v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown());
        assertNotNull("no " + text, button);
        button.performClick();
    }

    private static void tap(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        // Down and up at the same instant and point (1, 1), which the view takes as a tap.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The pull gesture's end: the layout hands the refresh to its listener. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // The listener sits in SwipeRefreshLayout's private field mListener, so this depends on
        // that field's name.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Puts the layout in the refreshing state a finished pull leaves before the listener is
        // called.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // The predicate always answers false, so the whole tree is walked and every TextView's
            // text is collected.
            find(dialog.getWindow().getDecorView(), v -> {
                if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
                return false;
            });
        }
        return texts;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Predicate<View> match) {
        // Pre-order: a parent is tested before its children; null when nothing in the tree
        // matches.
        if (match.test(view)) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static JsonObject api(String path, String session, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "/api/client/" + path).openConnection();
        // Without a session the request is anonymous, as for login-person.
        if (session != null) c.setRequestProperty("X-Dostavista-Session", session);
        // A body makes the request a POST; without one it stays the default GET.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = c.getResponseCode();
        // Non-200 replies are read from the error stream so the assert below can show the server's
        // reply as its message.
        try (InputStream in = status == 200 ? c.getInputStream() : c.getErrorStream()) {
            String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertEquals(reply, 200, status);
            return JsonParser.parseString(reply).getAsJsonObject();
        }
    }
}
