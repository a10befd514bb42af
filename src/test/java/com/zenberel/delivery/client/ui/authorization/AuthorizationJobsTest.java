package com.zenberel.delivery.client.ui.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.activeandroid.sebbia.query.Select;
import com.google.android.material.tabs.TabLayout;

import com.zenberel.delivery.client.AppHost;
import com.zenberel.delivery.client.ServerJobsTest;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.api.Api;
import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.model.User;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.ui.MainActivity;
import com.zenberel.delivery.client.ui.SplashActivity;
import com.zenberel.delivery.client.ui.captcha.CaptchaActivity;
import com.zenberel.delivery.client.ui.captcha.CaptchaFragment;
import com.zenberel.delivery.client.ui.profile.NotAuthorizedFragment;
import com.zenberel.delivery.client.ui.profile.ProfileFragment;
import com.zenberel.delivery.client.ui.service.PersonRestorePasswordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** The authorization jobs, each from the screen a user reaches it from, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationJobsTest extends ServerJobsTest {

    private static final String PHONE = "5512345678";

    @Test
    public void personLogsInWithPhoneAndPassword() throws Exception {
        MainActivity main = openProfileTab();
        tap(fragment(main, NotAuthorizedFragment.class).getView().findViewById(R.id.loginTextView));
        Activity login = AppHost.followNextActivity(5000);
        assertTrue(login instanceof LoginActivity);
        Fragment person = fragment(login, PersonLoginFragment.class);

        type(person, R.id.phoneEditText, PHONE);
        type(person, R.id.passwordEditText, "wrong-password");
        click(person, R.id.loginButton);
        assertTrue(AppHost.waitUntil(() -> dialogTexts().contains(login.getString(R.string.error_login)), 5000));
        assertNull(AuthorizationManager.getInstance().getCurrentUser());
        assertNull(AuthorizationManager.getInstance().getSession());

        type(person, R.id.passwordEditText, "secret123");
        click(person, R.id.loginButton);
        assertTrue(AppHost.waitUntil(() -> login.isFinishing() && profileName() != null, 5000));
        assertEquals("Ana", profileName());
        assertTrue(AuthorizationManager.getInstance().getCurrentUser().isPerson());
        // The session is kept where the next start reads it, and the server takes it.
        String kept = login.getSharedPreferences("mx.delivery.client", Context.MODE_PRIVATE).getString("DOSTAVISTA_SESSION_KEY", null);
        assertEquals(AuthorizationManager.getInstance().getSession(), kept);
        assertFalse(notLoggedIn(kept));
        // The logged-in state reaches the main screen: its profile tab is now the profile.
        assertTrue(AppHost.waitUntil(() -> fragment(main, ProfileFragment.class) != null, 3000));
        assertTrue(AppHost.visibleTexts(main).contains("Ana"));
    }

    @Test
    public void storeLogsInWithEmailAndGetsRecoveryEmail() throws Exception {
        Activity login = openLogin();
        ((TabLayout) ((ViewGroup) login.findViewById(R.id.tabContainer)).getChildAt(0)).getTabAt(1).select();
        Fragment store = fragment(login, StoreLoginFragment.class);

        type(store, R.id.emailEditText, "shop@example.com");
        click(store, R.id.restorePasswordButton);
        String sent = login.getString(R.string.email_recovery_sent_success, "shop@example.com");
        assertTrue(AppHost.waitUntil(() -> dialogTexts().contains(sent), 5000));

        type(store, R.id.passwordEditText, "shop12345");
        click(store, R.id.loginButton);
        assertTrue(AppHost.waitUntil(() -> login.isFinishing() && profileEmail() != null, 5000));
        assertEquals("shop@example.com", profileEmail());
        assertFalse(AuthorizationManager.getInstance().getCurrentUser().isPerson());
    }

    @Test
    public void personRegistersWithSmsCode() throws Exception {
        MainActivity main = openProfileTab();
        tap(fragment(main, NotAuthorizedFragment.class).getView().findViewById(R.id.createAccountContainer));
        Activity registration = AppHost.followNextActivity(5000);
        assertTrue(registration instanceof RegistrationActivity);
        Fragment form = fragment(registration, PersonRegistrationFragment.class);
        String phone = "5598765432";

        type(form, R.id.nameEditText, "Luis");
        type(form, R.id.phoneEditText, phone);
        click(form, R.id.sendRegistrationCode);
        assertTrue(AppHost.waitUntil(() -> server.lastSmsCode(phone) != null, 5000));
        String code = server.lastSmsCode(phone);

        // validate-register-person flags an easy password while it is typed.
        type(form, R.id.passwordEditText, "12345");
        TextView password = form.getView().findViewById(R.id.passwordEditText);
        assertTrue(AppHost.waitUntil(() -> password.getError() != null, 5000));

        type(form, R.id.passwordEditText, "river-stone-7");
        type(form, R.id.codeEditText, code.equals("0000") ? "1111" : "0000");
        AppHost.waitUntil(() -> false, 1000);
        click(form, R.id.registerButton);
        assertTrue(AppHost.waitUntil(() -> dialogTexts().contains(registration.getString(R.string.error_verify_phone)), 5000));
        assertNull(AuthorizationManager.getInstance().getCurrentUser());

        type(form, R.id.codeEditText, code);
        click(form, R.id.registerButton);
        assertTrue(AppHost.waitUntil(() -> registration.isFinishing() && profileName() != null, 5000));
        assertEquals("Luis", profileName());
        assertEquals(phone, AuthorizationManager.getInstance().getCurrentUser().getPhone());
        assertTrue(loginWorks(phone, "river-stone-7"));
    }

    @Test
    public void personRestoresPasswordBySmsCode() throws Exception {
        Activity login = openLogin();
        Fragment person = fragment(login, PersonLoginFragment.class);
        type(person, R.id.phoneEditText, PHONE);
        click(person, R.id.restorePassword);
        Activity service = AppHost.followNextActivity(5000);
        Fragment restore = fragment(service, PersonRestorePasswordFragment.class);
        assertNotNull(server.lastSmsCode(PHONE));

        // A too easy password: the server refuses it and the app suggests a random one.
        type(restore, R.id.codeEditText, server.lastSmsCode(PHONE));
        type(restore, R.id.passwordEditText, "123456");
        click(restore, R.id.changePasswordButton);
        String[] suggested = new String[1];
        assertTrue(AppHost.waitUntil(() -> (suggested[0] = suggestedPassword(service)) != null, 5000));

        type(restore, R.id.passwordEditText, suggested[0]);
        click(restore, R.id.changePasswordButton);
        String success = service.getString(R.string.change_password_success);
        assertTrue(AppHost.waitUntil(() -> dialogTexts().contains(success), 5000));
        clickPositive(success);
        assertTrue(AppHost.waitUntil(() -> profileName() != null, 5000));
        assertEquals("Ana", profileName());
        assertEquals(MainActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loginWorks(PHONE, suggested[0]));
        assertFalse(loginWorks(PHONE, "secret123"));
    }

    @Test
    public void passwordRestoreForAnUnknownPhoneShowsTheError() throws Exception {
        Activity login = openLogin();
        Fragment person = fragment(login, PersonLoginFragment.class);
        type(person, R.id.phoneEditText, "5511112222");
        click(person, R.id.restorePassword);
        assertTrue(AppHost.waitUntil(() -> dialogTexts().contains(login.getString(R.string.error_send_sms_request)), 5000));
    }

    @Test
    public void captchaAfterRepeatedFailedLoginsLetsTheLoginRetryOnlyWhenPassed() throws Exception {
        click(fragment(openProfileTab(), NotAuthorizedFragment.class), R.id.loginTextView);
        ActivityController<Activity> loginScreen = followNext(LoginActivity.class);
        Activity login = loginScreen.get();
        Fragment person = fragment(login, PersonLoginFragment.class);
        type(person, R.id.phoneEditText, PHONE);
        type(person, R.id.passwordEditText, "wrong-password");
        String error = login.getString(R.string.error_login);
        for (int i = 0; i < 3; i++) {
            click(person, R.id.loginButton);
            int shown = i + 1;
            assertTrue(AppHost.waitUntil(() -> count(dialogTexts(), error) == shown, 5000));
        }
        type(person, R.id.passwordEditText, "secret123");

        // Not passed: the user leaves the captcha screen, and the waiting login ends with its error.
        click(person, R.id.loginButton);
        ActivityController<Activity> captcha = followCaptcha(loginScreen);
        captcha.pause().stop().destroy();
        loginScreen.restart().resume();
        assertTrue(AppHost.waitUntil(() -> count(dialogTexts(), error) == 4, 5000));
        assertNull(AuthorizationManager.getInstance().getCurrentUser());

        // Passed: the page leads on from the captcha URL, and the waiting login is sent once more.
        click(person, R.id.loginButton);
        captcha = followCaptcha(loginScreen);
        WebView webView = (WebView) fragment(captcha.get(), CaptchaFragment.class).getView();
        String passUrl = shadowOf(webView).getLastLoadedUrl().replace("/captcha?", "/captcha/pass?");
        try (InputStream page = new URL(passUrl).openStream()) {
            page.readAllBytes();
        }
        shadowOf(webView).getWebViewClient().onPageFinished(webView, passUrl);
        assertTrue(captcha.get().isFinishing());
        assertTrue(AppHost.waitUntil(() -> login.isFinishing() && profileName() != null, 5000));
        assertEquals("Ana", profileName());
    }

    @Test
    public void logoutFromProfileClearsTheSessionHereAndOnTheServer() throws Exception {
        AppHost.loginPerson(PHONE, "secret123");
        assertTrue(AppHost.waitUntil(() -> profileName() != null, 5000));
        String session = AuthorizationManager.getInstance().getSession();
        MainActivity main = openProfileTab();
        click(fragment(main, ProfileFragment.class), R.id.exitButton);
        clickPositive(main.getString(R.string.are_you_sure_to_logout));

        assertTrue(AppHost.waitUntil(() -> fragment(main, NotAuthorizedFragment.class) != null, 5000));
        assertNull(AuthorizationManager.getInstance().getCurrentUser());
        assertNull(AuthorizationManager.getInstance().getSession());
        assertNull(new Select().from(User.class).executeSingle());
        assertTrue(notLoggedIn(session));
    }

    @Test
    public void notLoggedInAnswerLogsOutLocally() throws Exception {
        AppHost.loginPerson(PHONE, "secret123");
        assertTrue(AppHost.waitUntil(() -> profileName() != null, 5000));
        // The server forgets its sessions (a new one starts): the next request of the app is not logged in.
        server.stop();
        server = AppHost.startServer();
        MainActivity main = openProfileTab();
        assertTrue(AppHost.waitUntil(() -> fragment(main, NotAuthorizedFragment.class) != null, 5000));
        assertNull(AuthorizationManager.getInstance().getCurrentUser());
        assertNull(AuthorizationManager.getInstance().getSession());
    }

    // ---- helpers ----

    private Activity openLogin() throws Exception {
        click(fragment(openProfileTab(), NotAuthorizedFragment.class), R.id.loginTextView);
        return AppHost.followNextActivity(5000);
    }

    /** Starts the app as its launcher does and opens the profile tab of the main screen. */
    private MainActivity openProfileTab() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = (MainActivity) AppHost.followNextActivity(15000);
        AppHost.waitUntilQuiet(); // the answers to the start's anonymous requests arrive before the user logs in
        main.findViewById(R.id.bottom_navigation_profile).performClick();
        AppHost.waitUntil(() -> false, 300);
        return main;
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> followNext(Class<? extends Activity> type) throws Exception {
        Intent[] next = new Intent[1];
        assertTrue(AppHost.waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000));
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return (ActivityController<Activity>) (ActivityController<?>) Robolectric.buildActivity(type, next[0]).setup();
    }

    /** The captcha screen the app opens over the login screen, once it has loaded the server's captcha page. */
    private static ActivityController<Activity> followCaptcha(ActivityController<Activity> below) throws Exception {
        ActivityController<Activity> captcha = followNext(CaptchaActivity.class);
        below.pause().stop();
        WebView webView = (WebView) fragment(captcha.get(), CaptchaFragment.class).getView();
        assertTrue(AppHost.waitUntil(() -> shadowOf(webView).getLastLoadedUrl() != null, 5000));
        return captcha;
    }

    private static String profileName() {
        User user = AuthorizationManager.getInstance().getCurrentUser();
        return user == null ? null : user.getName();
    }

    private static String profileEmail() {
        User user = AuthorizationManager.getInstance().getCurrentUser();
        return user == null ? null : user.getEmail();
    }

    /** Whether the server takes this phone and password (a login of its own, without the app's session). */
    private static boolean loginWorks(String phone, String password) throws Exception {
        String session = AuthorizationManager.getInstance().getSession();
        Request request = new Request(Method.LOGIN_PERSON);
        request.addPart(new Request.JsonPartDescription(new JSONObject().put("phone", phone).put("password", password).toString()));
        Response response = Api.execute(request);
        AuthorizationManager.getInstance().setSession(session);
        return response.isSuccess();
    }

    private boolean notLoggedIn(String session) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.getBaseUrl() + "/api/client/client-profile").openConnection();
        conn.addRequestProperty("X-Dostavista-Session", session);
        return conn.getResponseCode() == 400;
    }

    private static String suggestedPassword(Activity activity) {
        String format = activity.getString(R.string.it_is_better_to_use_such_password_format, "\u0000");
        String prefix = format.substring(0, format.indexOf('\u0000'));
        String suffix = format.substring(format.indexOf('\u0000') + 1);
        for (String text : dialogTexts()) {
            if (text.startsWith(prefix) && text.endsWith(suffix) && text.length() > prefix.length() + suffix.length()) {
                return text.substring(prefix.length(), text.length() - suffix.length());
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        return (T) find(((FragmentActivity) activity).getSupportFragmentManager(), type);
    }

    private static Fragment find(FragmentManager manager, Class<?> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f;
            }
            Fragment inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static void type(Fragment fragment, int id, String text) {
        ((TextView) fragment.getView().findViewById(id)).setText(text);
        AppHost.waitUntil(() -> false, 200);
    }

    private static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
    }

    /** Taps the middle of a view as a finger would: the touch goes to whatever is on top there. */
    private static void tap(View view) {
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.waitUntil(() -> false, 200);
    }

    /** The messages of the app's alerts on screen. */
    private static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(R.id.messageView);
            if (dialog.isShowing() && text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private static void clickPositive(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(R.id.messageView);
            if (dialog.isShowing() && text != null && message.contentEquals(text.getText())) {
                dialog.findViewById(R.id.positiveButton).performClick();
                AppHost.waitUntil(() -> false, 200);
                return;
            }
        }
        throw new AssertionError("No dialog saying: " + message);
    }

    private static int count(List<String> texts, String text) {
        int n = 0;
        for (String t : texts) {
            n += t.equals(text) ? 1 : 0;
        }
        return n;
    }
}
