/*
 * Drives the My orders screen in Robolectric against the test server inherited from
 * ServerJobsTest, and provides helpers that the order form tests reuse. Orders are seeded straight
 * through the server's client API with api and createOrder. loginAndStart then clears the app's
 * static order lists, boots from the splash screen and logs the test user in. tab finds the
 * pager's three child fragments, and the remaining helpers count, read, scroll and refresh each
 * tab's RecyclerView and SwipeRefreshLayout. The tests cover paging, the rows kept in the local
 * database, pull to refresh, search, and a search asked for while a refresh is still running.
 */
package com.zenberel.delivery.client.ui.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.activeandroid.sebbia.query.Select;
import com.google.android.material.tabs.TabLayout;
import com.zenberel.delivery.client.AppHost;
import com.zenberel.delivery.client.ServerJobsTest;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.model.inbox.InboxOrder;
import com.zenberel.delivery.client.model.inbox.InboxOrdersList;
import com.zenberel.delivery.client.model.order.Order;
import com.zenberel.delivery.client.model.order.OrderListType;
import com.zenberel.delivery.client.model.order.OrdersList;
import com.zenberel.delivery.client.ui.SplashActivity;
import com.zenberel.delivery.client.ui.orders.list.MyOrdersPagerFragment;
import com.zenberel.delivery.client.ui.orders.list.active.ActiveOrdersFragment;
import com.zenberel.delivery.client.ui.orders.list.completed.CompletedOrdersFragment;
import com.zenberel.delivery.client.ui.orders.list.inbox.InboxOrdersFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import server.Server;

/** My orders: the Active, Completed and Inbox tabs against orders stored on the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobsTest extends ServerJobsTest {

    /**
     * Phone of the test user. It is used both to log in and as the recipient phone on orders that
     * should land in that user's inbox.
     */
    static final String ANA = "5512345678";

    /** Calls the server as the app does (JSON body, session header); returns the answer. */
    public static JSONObject api(Server server, String path, String session, String body) throws Exception {
        // Every path is appended to the same client API prefix under the server's base URL.
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "/api/client/" + path).openConnection();
        // The session is optional: the login calls pass null and send no session header.
        if (session != null) c.setRequestProperty("X-Dostavista-Session", session);
        // With a body, doOutput makes HttpURLConnection send a POST; without one the request stays
        // a GET.
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // For status codes of 400 and above the body is on the error stream, and getInputStream
        // would throw. The stream is therefore chosen by status code, and both kinds of answer are
        // parsed as JSON so tests can read error replies too.
        boolean ok = c.getResponseCode() < 400;
        // The \A delimiter matches only at the start of input, so next() returns the whole stream
        // as one token. An empty body makes next() throw.
        try (Scanner s = new Scanner(ok ? c.getInputStream() : c.getErrorStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(s.next());
        }
    }

    /** Creates an order with the JSON the order form sends; returns its id. */
    public static long createOrder(Server server, String session, String matter, String recipientPhone) throws Exception {
        // The body holds two points: the pickup pays for the order and the second point carries
        // the recipient phone. matter and recipientPhone are spliced in as raw text, so they must
        // not contain quotes.
        String body = "{\"is_timed\":false,\"vehicle_type_id\":2,\"backpayment_method\":\"none\",\"payment_method\":\"cash\","
                + "\"matter\":\"" + matter + "\",\"points\":["
                + "{\"address\":\"Calle Madero 1\",\"latitude\":19.434,\"longitude\":-99.141,\"is_order_payment_here\":true},"
                + "{\"address\":\"Paseo de la Reforma 222\",\"latitude\":19.4285,\"longitude\":-99.162,\"phone\":\""
                + recipientPhone + "\",\"is_order_payment_here\":false}]}";
        // The new order's id is read from order.order_id in the answer.
        return api(server, "create-order", session, body).getJSONObject("order").getLong("order_id");
    }

    /** Starts the app from the splash, logs Ana in and returns the main screen. */
    public static Activity loginAndStart() throws Exception {
        // Static lists outlive a test under Robolectric; a new process starts without them.
        for (Class<?> type : new Class<?>[]{OrdersList.class, InboxOrdersList.class}) {
            // Every static, non-final field of the two list classes is set to null, which drops
            // their cached instances; final fields cannot be reset this way and are skipped.
            for (Field f : type.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // Robolectric's setup runs the splash through create, start and resume before the login is
        // made.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.loginPerson(ANA, "secret123");
        // Returns the activity the splash starts next, allowing up to 15 seconds.
        return AppHost.followNextActivity(15000);
    }

    public static <T extends Fragment> T tab(Activity main, Class<T> type) {
        // The pager is the first MyOrdersPagerFragment in the activity, and its tabs are its child
        // fragments. Those may be added later, so the code waits up to 5 seconds for exactly
        // three. If the wanted type is still missing, get() throws.
        Fragment pager = ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyOrdersPagerFragment).findFirst().get();
        AppHost.waitUntil(() -> pager.getChildFragmentManager().getFragments().size() == 3, 5000);
        return type.cast(pager.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    private static RecyclerView list(Fragment tab) {
        return tab.getView().findViewById(R.id.recyclerContainer);
    }

    private static TabLayout tabLayout(View view) {
        // Depth-first search from the given view; it returns the first TabLayout found, or null.
        if (view instanceof TabLayout) return (TabLayout) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TabLayout found = tabLayout(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The adapter rows of the given view type. */
    private static int rows(Fragment tab, int viewType) {
        // View types here are resource ids such as R.id.order_vh, and the count covers positions
        // of the given type. A list without an adapter counts as zero.
        RecyclerView.Adapter<?> adapter = list(tab).getAdapter();
        int n = 0;
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == viewType) n++;
        }
        return n;
    }

    private static int orders(Fragment tab) {
        // Counts order rows only, so the search, empty-result and other rows are left out.
        return rows(tab, R.id.order_vh);
    }

    /** The order number of the top cell on screen. */
    private static String top(Fragment tab) {
        // Scrolls to the top, then forces a measure and layout pass at the current size, so the
        // children reflect position 0 at once without waiting for a frame.
        RecyclerView list = list(tab);
        list.scrollToPosition(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // The first child that has an order number view is the top order; rows without one, such
        // as the search row, are skipped. The result is null when no order is on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView number = list.getChildAt(i).findViewById(R.id.orderNumberTextView);
            if (number != null) return number.getText().toString();
        }
        return null;
    }

    private static void scrollToEnd(Fragment tab) {
        RecyclerView list = list(tab);
        // Jumps to the last position and then scrolls far past it, reaching the list's end; the
        // paging test expects this to fetch the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.scrollBy(0, 100000);
    }

    /** The pull gesture ends in the layout's refresh listener, which is the app's own. */
    public static void pull(Fragment tab) throws Exception {
        SwipeRefreshLayout swipe = tab.getView().findViewById(R.id.swipeContainer);
        // The fragment's listener is read from SwipeRefreshLayout's private mListener field and
        // called directly. The spinner is switched on first, as the gesture would do.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
    }

    @Test
    public void myOrdersTabsListPageAndRefresh() throws Exception {
        String shop = api(server, "login-organization", null, "{\"email\":\"shop@example.com\",\"password\":\"shop12345\"}").getString("session");
        String ana = api(server, "login-person", null, "{\"phone\":\"" + ANA + "\",\"password\":\"secret123\"}").getString("session");
        // Seeds 21 active and 21 completed orders for the user, plus 11 orders created by the
        // organization account with the user's phone as recipient, so those show in the user's
        // inbox.
        for (int i = 0; i < 21; i++) createOrder(server, ana, "Active " + i, "");
        for (int i = 0; i < 21; i++) server.completeOrder(createOrder(server, ana, "Done " + i, ""));
        for (int i = 0; i < 11; i++) createOrder(server, shop, "For Ana " + i, ANA);
        Activity main = loginAndStart();
        Fragment active = tab(main, ActiveOrdersFragment.class);
        Fragment completed = tab(main, CompletedOrdersFragment.class);
        Fragment inbox = tab(main, InboxOrdersFragment.class);
        Fragment[] tabs = {active, completed, inbox};
        // Page sizes are 20 for Active and Completed and 10 for Inbox, so each tab needs exactly
        // one more page to reach its total: 21 = 20 + 1 and 11 = 10 + 1.
        int[] pages = {20, 20, 10};
        int[] totals = {21, 21, 11};
        for (int t = 0; t < 3; t++) {
            Fragment tab = tabs[t];
            int page = pages[t], total = totals[t];
            // Selecting the tab makes it the visible page before its list is checked.
            tabLayout(main.getWindow().getDecorView()).getTabAt(t).select();
            // The check only needs at least one page on screen before scrolling; it does not
            // require the exact page size.
            assertTrue("first page of tab " + t, AppHost.waitUntil(() -> orders(tab) >= page, 10000));
            scrollToEnd(tab);
            assertTrue("next page of tab " + t, AppHost.waitUntil(() -> orders(tab) == total, 10000));
        }
        // What the app loads when it starts again: every page stays stored, not only the last.
        assertEquals(21, new Select().from(Order.class).where("orderListType = ?", OrderListType.ACTIVE.getType()).execute().size());
        assertEquals(21, new Select().from(Order.class).where("orderListType = ?", OrderListType.COMPLETED.getType()).execute().size());
        assertEquals(11, new Select().from(InboxOrder.class).execute().size());

        // New orders on the server; a pull loads the first page again with them (the inbox, whose rows all fit on
        // the screen, then loads the rest at once).
        String newActive = String.valueOf(createOrder(server, ana, "Later", ""));
        long done = createOrder(server, ana, "Later done", "");
        server.completeOrder(done);
        createOrder(server, shop, "Later for Ana", ANA);
        // The order expected on top of each tab after the refresh. The inbox has null, so only its
        // row count is checked.
        String[] newTop = {newActive, String.valueOf(done), null};
        for (int t = 0; t < 3; t++) {
            Fragment tab = tabs[t];
            String expected = newTop[t];
            // all is the previous total plus the order just created, e.g. 21 + 1 = 22 for Active.
            int page = pages[t], all = totals[t] + 1;
            tabLayout(main.getWindow().getDecorView()).getTabAt(t).select();
            pull(tab);
            // A refreshed tab shows either one page again or every order (the inbox shows 11 + 1 =
            // 12). For Active and Completed, the order created last must also be on top.
            assertTrue("refresh of tab " + t, AppHost.waitUntil(() -> (orders(tab) == page || orders(tab) == all)
                    && (expected == null || expected.equals(top(tab))), 10000));
        }
    }

    @Test
    public void completedSearchShowsMatchesOrEmptyRow() throws Exception {
        String ana = api(server, "login-person", null, "{\"phone\":\"" + ANA + "\",\"password\":\"secret123\"}").getString("session");
        // Three completed orders, two of them sharing a word, so a search can narrow the list to a
        // single match or to none.
        long piano = createOrder(server, ana, "Piano", "");
        server.completeOrder(piano);
        server.completeOrder(createOrder(server, ana, "Books", ""));
        server.completeOrder(createOrder(server, ana, "Books and pens", ""));
        Activity main = loginAndStart();
        Fragment completed = tab(main, CompletedOrdersFragment.class);
        // Index 1 is the Completed tab.
        tabLayout(main.getWindow().getDecorView()).getTabAt(1).select();
        assertTrue(AppHost.waitUntil(() -> orders(completed) == 3, 10000));

        // The search field lives in the list's first child row.
        EditText search = list(completed).getChildAt(0).findViewById(R.id.searchEditText);
        search.setText("piano");
        // The remaining row must be the piano order, whose cell shows its id as the order number.
        assertTrue(AppHost.waitUntil(() -> orders(completed) == 1 && String.valueOf(piano).equals(top(completed)), 10000));
        search.setText("sofa");
        // With no matches the list holds no order rows and exactly one empty-result row.
        assertTrue(AppHost.waitUntil(() -> orders(completed) == 0 && rows(completed, R.id.empty_search_result_vh) == 1, 10000));
    }

    @Test
    public void searchAskedForDuringARefreshRunsAfterIt() throws Exception {
        String ana = api(server, "login-person", null, "{\"phone\":\"" + ANA + "\",\"password\":\"secret123\"}").getString("session");
        server.completeOrder(createOrder(server, ana, "Piano", ""));
        server.completeOrder(createOrder(server, ana, "Books", ""));
        loginAndStart();
        // Works on the list model directly, without the UI, through the instance returned for
        // COMPLETED.
        OrdersList completed = OrdersList.getInstance(OrderListType.COMPLETED);
        // Waits for the load started at login to end, so the next update begins a fresh refresh.
        AppHost.waitUntil(() -> !completed.isUpdateInProgress(), 10000);
        synchronized (server) { // the server answers the refresh, sent without a keyword, only after the search is asked for
            completed.update(true);
            // The pause gives the first update time to reach the server while the test still holds
            // the server's lock.
            Thread.sleep(500);
            // The keyword is set and a second update is asked for while the first is still in
            // progress.
            completed.setSearchKeyWord("piano");
            completed.update(true);
        }
        // Only one of the two orders matches the keyword, so a size of 1 shows the search ran
        // after the refresh instead of being lost.
        assertTrue(AppHost.waitUntil(() -> !completed.isUpdateInProgress() && completed.getItems().size() == 1, 10000));
    }
}
