/*
 * Drives the app's Firebase messaging service the way the platform would, then checks the results
 * against the test server held in the base class's server field. One test pushes three data
 * messages through push, reads what the shadow NotificationManager recorded, picks each
 * notification by title with find and resolves its tap target with tap. The other test logs in,
 * polls the server's device records through device until a registration arrives, then hands the
 * service a new token through onNewToken. Both tests read application-wide state: the notification
 * manager and the server's device map.
 */
package com.zenberel.delivery.client.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.zenberel.delivery.client.AppHost;
import com.zenberel.delivery.client.ServerJobsTest;
import com.zenberel.delivery.client.DostavistaClientApplication;
import com.zenberel.delivery.client.model.User;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.ui.SplashActivity;
import com.zenberel.delivery.client.ui.orders.detail.DetailOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Push jobs: messages shown as notifications, and the push token registered with the server. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest extends ServerJobsTest {

    @Test
    public void pushShowsNotificationWhoseTapOpensTheOrderOrTheSplash() {
        // The action JSON selects the screen: screen_type "order" with order_id 42 must come back
        // as the ORDER_ID extra of the tap intent.
        push("Courier assigned", "Your courier is on the way",
                "{\"action_type\":\"screen_type\",\"screen_type\":\"order\",\"screen_params\":{\"order_id\":42}}");
        // A recipient point opens the same order detail screen, but its id 7 travels as
        // FIRST_POINT_ID.
        push("Parcel for you", "A courier brings you a parcel",
                "{\"action_type\":\"screen_type\",\"screen_type\":\"recipient_point\",\"screen_params\":{\"recipient_point_id\":7}}");
        // With no action extra at all, the tap must fall back to the splash screen.
        push("News", "Deliveries now run at night", null);

        List<Notification> shown = shadowOf((NotificationManager) DostavistaClientApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Three pushes must give exactly three notifications; their distinct titles let find tell
        // them apart.
        assertEquals(3, shown.size());
        Notification order = find(shown, "Courier assigned");
        assertEquals("Your courier is on the way", order.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = tap(order);
        assertEquals(DetailOrderActivity.class.getName(), tap.getComponent().getClassName());
        // The default 0 makes a missing extra fail the check instead of matching by chance.
        assertEquals(42L, tap.getLongExtra("ORDER_ID", 0));
        tap = tap(find(shown, "Parcel for you"));
        assertEquals(DetailOrderActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(7L, tap.getLongExtra("FIRST_POINT_ID", 0));
        assertEquals(SplashActivity.class.getName(), tap(find(shown, "News")).getComponent().getClassName());
    }

    @Test
    public void pushTokenIsSentAfterLoginAndWhenItChanges() {
        AppHost.loginPerson("5512345678", "secret123");
        User user = AuthorizationManager.getInstance().getCurrentUser();
        // Registration is sent asynchronously after login, so this polls for up to 30 s until the
        // first device record holds a primitive user_id.
        assertTrue(AppHost.waitUntil(() -> device() != null && device().get("user_id").isJsonPrimitive(), 30000));
        JsonObject device = device();
        assertEquals(user.getUserId(), device.get("user_id").getAsLong());
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), device.get("device_token").getAsString());
        assertEquals("android", device.get("device_type").getAsString());
        // The device id must be exactly 64 lowercase hex digits, that is 256 bits.
        assertTrue(device.get("unique_device_id").getAsString().matches("[0-9a-f]{64}"));
        // screen_width arrives as a string and must parse to a positive integer.
        assertTrue(Integer.parseInt(device.get("screen_width").getAsString()) > 0);

        // Firebase hands a new token to the app's messaging service.
        Robolectric.buildService(FirebaseNotificationService.class).create().get().onNewToken("refreshed-token");
        assertTrue(AppHost.waitUntil(() -> "refreshed-token".equals(device().get("device_token").getAsString()), 30000));
        // A single record after the refresh shows the new token updated the existing device
        // instead of adding a second one.
        assertEquals(1, server.devices().size());
    }

    /** Delivers a data message to the app's messaging service as Firebase would. */
    private static void push(String title, String body, String action) {
        // This is the intent action Firebase Messaging uses to deliver a message to a service; the
        // data payload travels as string extras.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT");
        message.putExtra("title", title);
        message.putExtra("body", body);
        if (action != null) {
            message.putExtra("action", action);
        }
        // Each message is handled by a fresh service instance, started through onStartCommand as
        // the system would start it.
        Robolectric.buildService(FirebaseNotificationService.class, message).create().startCommand(0, 1);
    }

    private static Notification find(List<Notification> notifications, String title) {
        for (Notification n : notifications) {
            // contentEquals compares by content, because the title extra is a CharSequence and
            // need not be a String.
            if (title.contentEquals(n.extras.getCharSequence(Notification.EXTRA_TITLE))) {
                return n;
            }
        }
        throw new AssertionError("No notification titled " + title);
    }

    private static Intent tap(Notification notification) {
        // The shadow PendingIntent keeps every intent it wraps; when it carries a back stack, the
        // last intent is the screen shown on top.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    private JsonObject device() {
        // Returns the first record in the server's device map, or null before any device has
        // registered.
        return server.devices().isEmpty() ? null : server.devices().values().iterator().next();
    }
}
