package com.zenberel.delivery.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.api.tasks.OnTaskListener;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import server.Server;

/**
 * The host's part under Robolectric: the replacement server on a loopback port with the app pointed at it
 * (api.domain), activities started as Android would start them, and the main looper idled while the app's
 * background work runs.
 */
public final class AppHost {

    private AppHost() {
    }

    private static Server server;

    public static Server startServer() throws Exception {
        server = Server.start(Integer.getInteger("server.port", 0));
        System.setProperty("api.domain", server.getBaseUrl());
        return server;
    }

    /**
     * Logs the person in as the login screen does. Api stores the "session" of every answer, so the answer to an
     * anonymous request that arrives after login-person's clears the new session: the login is made once the app
     * is quiet, and made again if a late answer cleared it all the same.
     */
    public static void loginPerson(String phone, String password) {
        login(listener -> AuthorizationManager.getInstance().loginPerson(DostavistaClientApplication.getInstance(),
                phone, password, listener));
    }

    /** Logs the store in as the login screen does, the same way as {@link #loginPerson}. */
    public static void loginStore(String email, String password) {
        login(listener -> AuthorizationManager.getInstance().loginStore(DostavistaClientApplication.getInstance(),
                email, password, listener));
    }

    private static void login(Consumer<OnTaskListener> login) {
        AuthorizationManager manager = AuthorizationManager.getInstance();
        BooleanSupplier loggedIn = () -> manager.getSession() != null && manager.getCurrentUser() != null
                && manager.getCurrentUser().getUserId() != 0 && manager.getCurrentUser().getName() != null;
        for (int attempt = 0; attempt < 3; attempt++) {
            waitUntilQuiet();
            boolean[] done = {false};
            login.accept(new OnTaskListener() {
                public void onTaskComplete(Response response) { done[0] = true; }
                public void onTaskFailed(Response response) { done[0] = true; }
            });
            // Ends as soon as the session the login brought is cleared again.
            waitUntil(() -> loggedIn.getAsBoolean() || done[0] && manager.getSession() == null, 30000);
            waitUntilQuiet();
            if (loggedIn.getAsBoolean()) {
                return;
            }
        }
        Assert.fail("not logged in");
    }

    /**
     * Idles the app until the server has answered every request and has had none for a second. Tests end with it:
     * Robolectric drops the main looper's messages between tests, and an answer dropped so would leave a model
     * of the app updating for good (and the next splash waiting for its timeout).
     */
    public static void waitUntilQuiet() {
        waitUntil(() -> server.quietFor(1000), 15000);
    }

    /** Idles the main looper (and its clock) until the condition holds; false after the timeout. */
    public static boolean waitUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Waits for the activity that the app starts next, and starts it. */
    public static Activity followNextActivity(long timeoutMillis) throws ClassNotFoundException {
        ShadowApplication app = shadowOf(DostavistaClientApplication.getInstance());
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = app.getNextStartedActivity()) != null, timeoutMillis);
        if (next[0] == null) {
            return null;
        }
        return launch(next[0]);
    }

    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the visible views of the activity, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
