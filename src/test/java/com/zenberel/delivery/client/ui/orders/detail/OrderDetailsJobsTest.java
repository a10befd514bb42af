/*
 * Robolectric tests of the order details screen and the actions started from it, run against the
 * server inherited from ServerJobsTest. Before each test, setUp logs in, starts the main screen
 * and keeps the session. Each test creates an order through OrdersJobsTest.createOrder and may
 * move it on the server, by assigning a courier or completing it. The test then opens the order
 * through openDetails, as a user would from My orders. Checks read visible texts, the map's
 * markers or the order's state fetched again through api, mostly by polling with
 * AppHost.waitUntil.
 */
package com.zenberel.delivery.client.ui.orders.detail;

import static com.zenberel.delivery.client.ui.orders.OrdersJobsTest.api;
import static com.zenberel.delivery.client.ui.orders.OrdersJobsTest.createOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.webkit.WebView;
import com.zenberel.delivery.client.localization.LocaleFactory;
import com.zenberel.delivery.client.ui.orders.create.newform.OrderCreateRecyclerActivity;
import com.zenberel.delivery.client.ui.orders.edit.WebProfileActivity;
import com.zenberel.delivery.client.ui.orders.messages.MessagesView;
import com.zenberel.delivery.client.ui.utils.PhotoViewFragment;
import java.util.Arrays;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.zenberel.delivery.client.AppHost;
import com.zenberel.delivery.client.ServerJobsTest;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.ui.orders.OrdersJobsTest;
import com.zenberel.delivery.client.ui.orders.list.active.ActiveOrdersFragment;
import com.zenberel.delivery.client.ui.orders.list.completed.CompletedOrdersFragment;
import com.zenberel.delivery.client.ui.orders.messages.OrderMessagesFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Order details and what is done from them, for orders stored on the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsJobsTest extends ServerJobsTest {

    /**
     * Main screen from loginAndStart; openDetails taps its bottom navigation, and the cancel test
     * reads its completed tab.
     */
    private Activity main;
    /**
     * Taken right after login and passed to createOrder and api, so server calls act as the same
     * person the app is logged in as.
     */
    private String session;

    @Before
    public void setUp() throws Exception {
        main = OrdersJobsTest.loginAndStart();
        session = AuthorizationManager.getInstance().getSession();
    }

    /** Opens the order from its My orders tab, as a tap on its cell does. */
    private Activity openDetails(Class<? extends Fragment> tabType, long orderId) throws Exception {
        main.findViewById(R.id.bottom_navigation_my_orders).performClick();
        Fragment tab = OrdersJobsTest.tab(main, tabType);
        RecyclerView list = tab.getView().findViewById(R.id.recyclerContainer);
        OrdersJobsTest.pull(tab);
        String name = String.valueOf(orderId);
        // A one-element array lets the polling lambda store the cell it finds.
        View[] cell = new View[1];
        assertTrue(AppHost.waitUntil(() -> (cell[0] = cellOf(list, name)) != null, 10000));
        cell[0].findViewById(R.id.bodyFrameLayout).performClick();
        Activity details = AppHost.followNextActivity(5000);
        RecyclerView rows = details.findViewById(R.id.recyclerView);
        assertTrue(AppHost.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 2 && rows.getChildCount() > 0, 10000));
        return details;
    }

    /**
     * Looks only at rows that are currently attached to the RecyclerView, and matches when the
     * number text contains the order ID as a substring.
     */
    private static View cellOf(RecyclerView list, String orderName) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView number = child.findViewById(R.id.orderNumberTextView);
            if (number != null && number.getText().toString().contains(orderName)) return child;
        }
        return null;
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /**
     * A view whose own visibility is not VISIBLE is skipped together with its whole subtree. Empty
     * texts are left out, and the rest are collected in depth-first order.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    @SuppressWarnings("unchecked")
    private static List<Marker> markers(Activity details) throws Exception {
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) details.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        AppHost.waitUntil(() -> map[0] != null, 2000);
        Field f = GoogleMap.class.getDeclaredField("markers");
        f.setAccessible(true);
        return (List<Marker>) f.get(map[0]);
    }

    @Test
    @Config(qualifiers = "h4000dp") // a screen tall enough to lay out every row of the details
    public void detailsShowStatusPointsDocumentsAndCourierOnMap() throws Exception {
        long id = createOrder(server, session, "Flowers", "");
        server.assignCourier(id);
        Activity details = openDetails(ActiveOrdersFragment.class, id);

        List<String> shown = texts(decor(details));
        assertTrue(shown.contains("Calle Madero 1"));
        assertTrue(shown.contains("Paseo de la Reforma 222"));
        assertTrue(shown.contains(details.getString(R.string.route_sheet_doc)));

        // The addresses, the courier's previous point (where it was given the order) and the courier itself.
        List<Marker> markers = markers(details);
        // markers is the map's own list, so polling its size sees markers that are added after
        // this call.
        assertTrue(AppHost.waitUntil(() -> markers.size() == 4, 10000));
        List<String> at = new ArrayList<>();
        for (Marker m : markers) at.add(m.getPosition().latitude + "," + m.getPosition().longitude);
        assertEquals(4, at.size());
        // Both addresses each have their own marker.
        assertTrue(at.contains("19.434,-99.141") && at.contains("19.4285,-99.162"));
        // Two markers share one position: the courier's previous point and the courier itself.
        assertEquals(2, at.stream().filter("19.42,-99.15"::equals).count());
    }

    /** Latest order state on the server, as the app's orders call reads it. */
    private JSONObject order(long id) throws Exception {
        // Takes the first entry of the orders array, because the query filters by a single order
        // ID.
        return api(server, "orders?order_id=" + id, session, null).getJSONArray("orders").getJSONObject(0);
    }

    /**
     * Returns the first view of the type in depth-first order, the root included, or null.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static Fragment current(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void messagesOfTheOrderAreShownNewestFirstAndMarkedRead() throws Exception {
        long id = createOrder(server, session, "Cake", "");
        server.assignCourier(id);
        Activity details = openDetails(ActiveOrdersFragment.class, id);
        find(decor(details), MessagesView.class).performClick();
        assertTrue(AppHost.waitUntil(() -> current(details) instanceof OrderMessagesFragment, 5000));
        String created = "Order " + id + " has been created. We are looking for a courier.";
        String assigned = "Courier Luis Hernández will deliver order " + id + ".";
        List<String> shown = new ArrayList<>();
        // The || true keeps the condition going even when addAll adds nothing. shown is never
        // cleared between polls, so indexOf finds the first occurrence across every poll.
        assertTrue(AppHost.waitUntil(() -> (shown.addAll(texts(current(details).getView())) || true)
                && shown.indexOf(assigned) >= 0 && shown.indexOf(assigned) < shown.indexOf(created), 10000));
        assertTrue(AppHost.waitUntil(() -> {
            try {
                JSONArray list = api(server, "messages-inbox?order_id=" + id, session, null).getJSONArray("message_list");
                // Opening the messages must have marked both of the order's messages as read on
                // the server.
                return list.length() == 2 && list.getJSONObject(0).getBoolean("is_read") && list.getJSONObject(1).getBoolean("is_read");
            } catch (Exception e) {
                return false;
            }
        }, 10000));
    }

    @Test
    public void cancelWithReasonShowsPenaltyWarningAndCancels() throws Exception {
        long id = createOrder(server, session, "Shoes", "");
        server.assignCourier(id);
        Activity details = openDetails(ActiveOrdersFragment.class, id);
        details.findViewById(R.id.cancelButton).performClick();
        Fragment[] found = new Fragment[1];
        // Waits until the cancel dialog fragment exists and has built its view, because its views
        // are read right after.
        assertTrue(AppHost.waitUntil(() -> (found[0] = ((FragmentActivity) details).getSupportFragmentManager()
                .findFragmentByTag("cancel_reasons_dialog_fragment")) != null && found[0].getView() != null, 5000));
        Fragment dialog = found[0];
        RadioGroup reasons = dialog.getView().findViewById(R.id.radioGroup);
        assertTrue(AppHost.waitUntil(() -> reasons.getChildCount() == 4, 10000));
        assertEquals("[I changed my mind, The courier is late, The order has wrong data, Other reason]", texts(reasons).toString());
        ((RadioButton) reasons.getChildAt(1)).performClick();
        dialog.getView().findViewById(R.id.acceptButton).performClick();
        TextView title = dialog.getView().findViewById(R.id.titleTextView);
        // A courier is already assigned, so the server's answer changes the dialog into a warning
        // about a 30 fee in the locale's currency.
        String penalty = details.getString(R.string.cancel_order_warning_cancel_order_with_fee_title, "30", LocaleFactory.getInstance().getCurrencySymbol());
        assertTrue(AppHost.waitUntil(() -> penalty.equals(title.getText().toString()), 10000));
        assertTrue(((TextView) dialog.getView().findViewById(R.id.bodyTextView)).getText().toString().contains("A courier is already on the way."));
        // The second accept confirms the cancellation, which the server must then report as
        // canceled.
        dialog.getView().findViewById(R.id.acceptButton).performClick();
        assertTrue(AppHost.waitUntil(() -> {
            try {
                return "canceled".equals(order(id).getString("status"));
            } catch (Exception e) {
                return false;
            }
        }, 10000));
        // The details screen is closed, and the canceled order must then show up in the completed
        // tab after a refresh.
        details.finish();
        Fragment completed = OrdersJobsTest.tab(main, CompletedOrdersFragment.class);
        OrdersJobsTest.pull(completed);
        RecyclerView list = completed.getView().findViewById(R.id.recyclerContainer);
        assertTrue(AppHost.waitUntil(() -> cellOf(list, String.valueOf(id)) != null, 10000));
    }

    @Test
    public void rateWithReasonsAndCommentThenOfferRateApp() throws Exception {
        long id = createOrder(server, session, "Plant", "");
        server.completeOrder(id);
        Activity details = openDetails(CompletedOrdersFragment.class, id);
        ((ViewGroup) details.findViewById(R.id.courierRateSelectView)).getChildAt(4).performClick();
        Activity rate = AppHost.followNextActivity(5000);
        RecyclerView reasons = rate.findViewById(R.id.ratingOptionRecyclerView);
        assertTrue(AppHost.waitUntil(() -> reasons.getChildCount() == 3, 10000));
        assertEquals("[Fast delivery, Polite courier, Careful with the parcel]", texts(reasons).toString());
        // Selects the first reason before the comment is typed and the rating is sent.
        reasons.getChildAt(0).findViewById(R.id.bodyLinearLayout).performClick();
        ((EditText) rate.findViewById(R.id.commentEditText)).setText("Very kind");
        rate.findViewById(R.id.rateServiceTextView).performClick();
        assertTrue(AppHost.waitUntil(() -> {
            try {
                JSONObject o = order(id);
                return o.getInt("rating") == 5 && "Very kind".equals(o.getString("rating_comment"));
            } catch (Exception e) {
                return false;
            }
        }, 10000));
        assertTrue(AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(rate.getString(R.string.rate_app_dialog_title)), 5000));
    }

    @Test
    public void reportProblemIsSent() throws Exception {
        long id = createOrder(server, session, "Lamp", "");
        Activity details = openDetails(ActiveOrdersFragment.class, id);
        // The details screen hides this button on every refresh; its handler is the way into the report screen.
        details.findViewById(R.id.reportProblemButton).performClick();
        Activity report = AppHost.followNextActivity(5000);
        ((EditText) report.findViewById(R.id.problemDescriptionEditText)).setText("The courier did not call");
        report.findViewById(R.id.sendButton).performClick();
        assertTrue(AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(report.getString(R.string.report_send_success)), 10000));
        // The first inbox entry must be the server's receipt message for the report.
        JSONArray messages = api(server, "messages-inbox?order_id=" + id, session, null).getJSONArray("message_list");
        assertEquals("We have received your report about order " + id + " and will contact you.", messages.getJSONObject(0).getString("message"));
    }

    @Test
    public void repeatOpensTheFormWithTheOrderAndEditOpensItsWebPage() throws Exception {
        long id = createOrder(server, session, "Chairs", "");
        Activity details = openDetails(ActiveOrdersFragment.class, id);
        details.findViewById(R.id.editOrderButton).performClick();
        Activity web = AppHost.followNextActivity(5000);
        assertTrue(web instanceof WebProfileActivity);
        String url = LocaleFactory.getInstance().getOrderEditUrl(String.valueOf(id)) + "?auth_token=";
        // String.valueOf turns a missing URL into "null", which fails startsWith, so polling
        // simply goes on. The loaded page must carry the auth_token query.
        assertTrue(AppHost.waitUntil(() -> String.valueOf(shadowOf(find(decor(web), WebView.class)).getLastLoadedUrl()).startsWith(url), 5000));

        // The details activity is still open behind the web page, so its repeat button can be
        // clicked.
        details.findViewById(R.id.repeatButton).performClick();
        Activity form = AppHost.followNextActivity(5000);
        assertTrue(form instanceof OrderCreateRecyclerActivity);
        // The form holds the copied route: its first point, and the server's price for both points ($90, as the order).
        assertTrue(AppHost.waitUntil(() -> AppHost.visibleTexts(form).containsAll(Arrays.asList("Calle Madero 1", "$90")), 10000));
    }

    @Test
    @Config(qualifiers = "h4000dp") // a screen tall enough to lay out every row of the details
    public void photoOfADeliveredPointOpens() throws Exception {
        long id = createOrder(server, session, "Vase", "");
        server.completeOrder(id);
        Activity details = openDetails(CompletedOrdersFragment.class, id);
        View photo = null;
        RecyclerView rows = details.findViewById(R.id.recyclerView);
        // Uses the first laid-out row whose photo or signature link is visible; the tall screen
        // set by Config ensures every row is laid out.
        for (int i = 0; photo == null && i < rows.getChildCount(); i++) {
            View link = rows.getChildAt(i).findViewById(R.id.photoOrSignatureTv);
            if (link != null && link.getVisibility() == View.VISIBLE) photo = link;
        }
        photo.performClick();
        assertTrue(AppHost.waitUntil(() -> current(details) instanceof PhotoViewFragment, 5000));
        String pointId = order(id).getJSONArray("points").getJSONObject(0).getString("point_id");
        // The photo URL is built from the server's base URL and the first point's ID.
        assertEquals(server.getBaseUrl() + "/photos/" + pointId + ".png", current(details).getArguments().getString("PHOTO_URL"));
    }
}
