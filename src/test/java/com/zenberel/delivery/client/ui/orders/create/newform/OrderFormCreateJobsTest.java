/*
 * Walks the new order form in Robolectric against the test server. The tests cover price
 * recalculation and surge, required-field errors, confirmation with phone verification for a
 * logged-out user, the saved draft, route optimization, and repeating an order from its details.
 * Activities are driven by hand: start boots from the splash with the user logged in or out, and
 * follow takes each intent the app starts, builds that activity with a controller and sends the
 * one beneath it to the background. The fields top, mainScreen and form hold those controllers, so
 * leave can destroy the form and bring the main screen back. Rows are reached through row, which
 * finds the n-th row of a view type and scrolls it into place. The remote config flags a test
 * turns on are switched off after each test.
 */
package com.zenberel.delivery.client.ui.orders.create.newform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zenberel.delivery.client.AppHost;
import com.zenberel.delivery.client.ServerJobsTest;
import com.zenberel.delivery.client.DostavistaClientApplication;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.model.order.OrderListType;
import com.zenberel.delivery.client.ui.MainActivity;
import com.zenberel.delivery.client.ui.SplashActivity;
import com.zenberel.delivery.client.ui.orders.create.OrderFormField;
import com.zenberel.delivery.client.ui.orders.create.confirm_order.OrderConfirmationFragment;
import com.zenberel.delivery.client.ui.orders.create.newform.data.AddressDataItem;
import com.zenberel.delivery.client.ui.orders.create.newform.thank_you_screen.ThankYouFragment;
import com.zenberel.delivery.client.ui.orders.create.oldform.step.StepAddress;
import com.zenberel.delivery.client.ui.orders.create.verify.VerifyCodeFragmentNew;
import com.zenberel.delivery.client.ui.orders.OrdersJobsTest;
import com.zenberel.delivery.client.ui.orders.detail.DetailOrderActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The new order form: live price, confirm and create, draft, route optimization, repeat order. */
@RunWith(RobolectricTestRunner.class)
public class OrderFormCreateJobsTest extends ServerJobsTest {

    /**
     * Phone of the test user, the same one OrdersJobsTest uses.
     */
    private static final String ANA = "5512345678";
    private Activity main;
    private ActivityController<OrderCreateRecyclerActivity> form;
    /**
     * top is the controller of the foreground activity as follow last built it; mainScreen keeps
     * the main screen's controller so leave can bring it back.
     */
    private ActivityController<? extends Activity> top, mainScreen;

    @After
    public void tearDown() {
        // Turns off the two remote config flags that some tests turn on, so they do not carry into
        // later tests.
        FirebaseRemoteConfig.publish("should_show_thank_you_screen", false);
        FirebaseRemoteConfig.publish("should_show_surged_price_indication", false);
    }

    /** Starts the app from the splash (Ana logged in or nobody) and returns the main screen. */
    private Activity start(boolean loggedIn) throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // In the logged-out case, a user left over from an earlier test is logged out. The test
        // then waits up to 10 seconds for the current user to become null before the main screen
        // is followed.
        if (loggedIn) {
            AppHost.loginPerson(ANA, "secret123");
        } else if (AuthorizationManager.getInstance().getCurrentUser() != null) {
            AuthorizationManager.getInstance().logout(splash, null);
            AppHost.waitUntil(() -> AuthorizationManager.getInstance().getCurrentUser() == null, 10000);
        }
        main = follow(MainActivity.class);
        // Right after follow returns, top is the main screen's controller; it is kept here for
        // leave.
        mainScreen = top;
        return main;
    }

    /** Taps "New order" on the main screen and waits for the form's rows. */
    private OrderCreateRecyclerActivity openForm() {
        main.findViewById(R.id.bottom_navigation_new_order).performClick();
        return follow(OrderCreateRecyclerActivity.class);
    }

    /** Starts the activity the app started next, as Android would, sending the one below it to the background. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T follow(Class<T> type) {
        Intent[] next = new Intent[1];
        // Polls the application's shadow for the next started intent; the assignment inside the
        // lambda stores it in the array for the lines below.
        AppHost.waitUntil(() -> (next[0] = shadowOf(DostavistaClientApplication.getInstance()).getNextStartedActivity()) != null, 10000);
        // The intent must name the expected class, so a wrong screen fails here with both class
        // names shown.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        // The previous activity is paused and stopped, as Android would move it to the background,
        // unless it is already finishing.
        if (top != null && !top.get().isFinishing()) top.pause().stop();
        top = Robolectric.buildActivity(type, next[0]).setup();
        // For the form, follow also waits until the list has an adapter and at least one child, so
        // callers can read rows right away.
        if (type == OrderCreateRecyclerActivity.class) {
            form = (ActivityController<OrderCreateRecyclerActivity>) top;
            RecyclerView list = form.get().findViewById(mx.delivery.client.R.id.recyclerView);
            AppHost.waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0, 10000);
        }
        return (T) top.get();
    }

    /** What the address search screen hands back to the form for each point, in order. */
    private static void route(OrderCreateRecyclerActivity activity, String... addresses) {
        // Points are taken in the form's sorted order, and the i-th address goes to the i-th
        // point. There must be no more addresses than points.
        List<AddressDataItem> points = activity.getOrderData().getSortedAddressDataItems();
        for (int i = 0; i < addresses.length; i++) {
            activity.addressSelected(points.get(i).getId(), new StepAddress(addresses[i]));
        }
    }

    private static List<String> addresses(OrderCreateRecyclerActivity activity) {
        List<String> texts = new ArrayList<>();
        for (AddressDataItem point : activity.getOrderData().getSortedAddressDataItems()) {
            // Each point's ADDRESS value is read as a StepAddress. A point without one adds null,
            // so the list keeps one entry per point.
            StepAddress address = (StepAddress) point.getValue(OrderFormField.ADDRESS);
            texts.add(address == null ? null : address.getAddressText());
        }
        return texts;
    }

    /** The view with this id in the n-th row of the given view type, that row scrolled into place. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T row(Activity activity, int viewType, int n, int id) {
        RecyclerView list = activity.findViewById(mx.delivery.client.R.id.recyclerView);
        int position = -1;
        // n counts down on each row of the wanted type, and the row where it reaches zero is the
        // n-th, counting from 0. Example: n = 1 skips the first address row and picks the second;
        // n then becomes -1 and the loop stops.
        for (int i = 0; i < list.getAdapter().getItemCount() && n >= 0; i++) {
            if (list.getAdapter().getItemViewType(i) == viewType && n-- == 0) position = i;
        }
        // Returns null when there are fewer rows of that type.
        if (position < 0) return null;
        int p = position;
        // A holder exists only once its row is laid out, so the helper scrolls to it and waits up
        // to 3 seconds. If the holder is still missing, the result is null.
        list.scrollToPosition(p);
        AppHost.waitUntil(() -> list.findViewHolderForAdapterPosition(p) != null, 3000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(p);
        return holder == null ? null : (T) holder.itemView.findViewById(id);
    }

    private static void type(View editText, String text) {
        ((TextView) editText).setText(text);
    }

    private static Fragment fragment(Activity activity) {
        // The form shows its current step as a fragment in the container, and tests compare that
        // fragment's class to see which step is showing.
        return ((OrderCreateRecyclerActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void liveRecalculationShowsServerPriceSurgeAndFieldErrors() throws Exception {
        // Enables the surge indicator flag so the icon can appear once the server applies a surge.
        FirebaseRemoteConfig.publish("should_show_surged_price_indication", true);
        start(true);
        OrderCreateRecyclerActivity activity = openForm();
        // Avenida Chapultepec 200 lies in Guadalajara, outside Ana's region (Mexico City).
        route(activity, "Calle Madero 1", "Avenida Chapultepec 200");
        TextView price = activity.findViewById(R.id.orderPriceTextView);
        // On foot (the first vehicle the form offers), two points: pickup 45 + one drop-off 35.
        assertTrue(AppHost.waitUntil(() -> price.getText().toString().equals("$80"), 10000));
        // No surge is set yet, so the icon stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.surgedPriceIcon).getVisibility());
        // A fixed 500 ms pause, because the condition never holds, so the zone error can appear
        // before it is read.
        AppHost.waitUntil(() -> false, 500);
        // Address row 1 is the drop-off point.
        TextInputLayout dropOff = row(activity, R.id.address_vh, 1, R.id.addressInputLayout);
        assertEquals(activity.getString(R.string.address_is_out_of_delivery_zone), String.valueOf(dropOff.getError()));

        // A surge on the server (its indicator enabled in remote config) raises the delivery price: 80 * 1.5.
        server.setSetting("price_surge_multiplier", 1.5);
        // Sending the route again with an in-zone drop-off makes the form request a new price,
        // which now includes the surge.
        route(activity, "Calle Madero 1", "Paseo de la Reforma 222");
        // The drop-off's zone error must clear before the price is checked.
        assertTrue(AppHost.waitUntil(() -> ((TextInputLayout) row(activity, R.id.address_vh, 1, R.id.addressInputLayout)).getError() == null, 10000));
        assertTrue(AppHost.waitUntil(() -> price.getText().toString().equals("$120"), 10000));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.surgedPriceIcon).getVisibility());
    }

    @Test
    public void emptyFormMarksItsRequiredFieldsAndStays() throws Exception {
        start(true);
        OrderCreateRecyclerActivity activity = openForm();
        // Lets pending startup work finish, so the click reaches a settled form.
        AppHost.waitUntilQuiet();
        // The create button is clicked while every field is still empty.
        fragment(activity).getView().findViewById(R.id.flCreateOrder).performClick();
        // The first address row must show the required-field error.
        assertTrue(AppHost.waitUntil(() -> activity.getString(R.string.required_field).equals(String.valueOf(
                ((TextInputLayout) row(activity, R.id.address_vh, 0, R.id.addressInputLayout)).getError())), 10000));
        AppHost.waitUntilQuiet();
        // The form stays on its own step and does not move on to confirmation.
        assertTrue(fragment(activity) instanceof CreateOrderRecyclerFragment);
    }

    @Test
    public void loggedOutUserConfirmsVerifiesPhoneAndGetsOrderDetails() throws Exception {
        FirebaseRemoteConfig.publish("should_show_thank_you_screen", true);
        start(false);
        OrderCreateRecyclerActivity activity = openForm();
        // Both the matter and the sender's phone are in the matter row. The phone typed there
        // becomes the new user's login.
        route(activity, "Calle Madero 1", "Paseo de la Reforma 222");
        type(row(activity, R.id.matter_vh, 0, R.id.matterEditText), "Documents");
        String phone = "5587654321";
        type(row(activity, R.id.matter_vh, 0, R.id.userPhoneEditText), phone);
        AppHost.waitUntilQuiet();

        // The first create click leads to the confirmation step; the second, made on that step,
        // leads to phone verification because nobody is logged in.
        fragment(activity).getView().findViewById(R.id.flCreateOrder).performClick();
        assertTrue(AppHost.waitUntil(() -> fragment(activity) instanceof OrderConfirmationFragment, 10000));
        fragment(activity).getView().findViewById(R.id.flCreateOrder).performClick();
        assertTrue(AppHost.waitUntil(() -> fragment(activity) instanceof VerifyCodeFragmentNew, 10000));

        View code = fragment(activity).getView();
        // The code the server last sent to that phone is typed in.
        type(code.findViewById(R.id.codeEditText), server.lastSmsCode(phone));
        code.findViewById(R.id.confirmButton).performClick();
        assertTrue(AppHost.waitUntil(() -> fragment(activity) instanceof ThankYouFragment, 10000));
        // Verifying the code also logs the new user in.
        assertNotNull(AuthorizationManager.getInstance().getCurrentUser());

        fragment(activity).getView().findViewById(R.id.orderDetailsButtonFrameLayout).performClick();
        Activity details = follow(DetailOrderActivity.class);
        // The id of the created order, passed to the details screen as an extra.
        long orderId = details.getIntent().getLongExtra("ORDER_ID", -1);
        // The new user's session, which create-order opened, sees the order.
        String session = AuthorizationManager.getInstance().getSession();
        // The profile for that session must contain the typed phone, which shows the order created
        // an account for it.
        assertTrue(OrdersJobsTest.api(server, "client-profile", session, null).toString().contains(phone));
        JSONObject order = OrdersJobsTest.api(server, "orders?order_id=" + orderId, session, null).getJSONArray("orders").getJSONObject(0);
        assertEquals("Documents", order.getString("matter"));
        // The details screen is given the order id as its name.
        assertEquals(String.valueOf(orderId), details.getIntent().getStringExtra("ORDER_NAME"));
    }

    @Test
    public void leavingTheFormKeepsADraftThatClearingDrops() throws Exception {
        // Enables the motobox setting on the server, so the form offers the motobox switch used
        // below.
        server.setSetting("is_motobox_required", true);
        start(true);
        OrderCreateRecyclerActivity activity = openForm();
        route(activity, "Calle Madero 1", "Paseo de la Reforma 222");
        // Turns the switch on; it must still be on when the draft is reopened.
        row(activity, R.id.extra_option_vh, 0, R.id.motoBoxRequiredSwitch).performClick();
        // Leaving the form keeps the entered route and option for the next opening.
        leave();

        activity = openForm();
        assertEquals(List.of("Calle Madero 1", "Paseo de la Reforma 222"), addresses(activity));
        assertTrue(((CompoundButton) row(activity, R.id.extra_option_vh, 0, R.id.motoBoxRequiredSwitch)).isChecked());

        // The clear button is found by its text, upper-cased as shown on screen. The dialog's
        // positive button then confirms the clearing.
        findText(activity.getWindow().getDecorView(), activity.getString(R.string.clear_form).toUpperCase()).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        leave();

        activity = openForm();
        // An empty form still has two points, each without an address, so two nulls are expected;
        // List.of cannot hold null, hence the ArrayList.
        List<String> empty = new ArrayList<>();
        empty.add(null);
        empty.add(null);
        assertEquals(empty, addresses(activity));
    }

    /** Closes the form and brings the main screen back. */
    private void leave() {
        // The form is finished and then run through pause, stop and destroy as Android would do.
        // The main screen is started and resumed again and becomes top.
        form.get().finish();
        form.pause().stop().destroy();
        top = mainScreen.start().resume();
    }

    private static View findText(View view, String text) {
        // Depth-first search; it returns the first TextView whose text matches exactly, or null.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void optimizationReordersPointsAsTheServerSortsThem() throws Exception {
        start(true);
        OrderCreateRecyclerActivity activity = openForm();
        // Adds a third point, then pauses 500 ms so the new row can appear.
        row(activity, R.id.add_address_vh, 0, R.id.addAddressButton).performClick();
        AppHost.waitUntil(() -> false, 500);
        // From the pickup, Paseo de la Reforma 222 is nearer than Calle Francisco Sosa 100 (Coyoacán).
        route(activity, "Calle Madero 1", "Calle Francisco Sosa 100", "Paseo de la Reforma 222");
        // The optimization row may appear only after the points have addresses, so the test waits
        // up to 3 seconds for it.
        AppHost.waitUntil(() -> row(activity, R.id.route_optimization_vh, 0, R.id.optimizationCheckbox) != null, 3000);
        row(activity, R.id.route_optimization_vh, 0, R.id.optimizationCheckbox).performClick();

        // Optimization runs under a progress dialog fragment found by its tag. Its title first
        // reads in progress, then must change to the success title within 15 seconds.
        assertTrue(AppHost.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("OptimizeRouteProgressDialogFragment") != null, 5000));
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("OptimizeRouteProgressDialogFragment").getView();
        TextView title = dialog.findViewById(R.id.progressTitleTextView);
        assertEquals(activity.getString(R.string.optimize_route_progress_in_progress_title), title.getText().toString());
        assertTrue(AppHost.waitUntil(() -> title.getText().toString().equals(activity.getString(R.string.optimize_route_progress_success_title)), 15000));
        // The server's order puts the nearer drop-off first, which swaps the last two points.
        assertEquals(List.of("Calle Madero 1", "Paseo de la Reforma 222", "Calle Francisco Sosa 100"), addresses(activity));
    }

    @Test
    public void repeatFromOrderDetailsFillsTheFormFromThatOrder() throws Exception {
        String session = OrdersJobsTest.api(server, "login-person", null, "{\"phone\":\"" + ANA + "\",\"password\":\"secret123\"}").getString("session");
        // The order to repeat is created directly through the API with vehicle type 3, a matter
        // and two points, so the form's values can be compared with it.
        long orderId = OrdersJobsTest.api(server, "create-order", session, "{\"vehicle_type_id\":3,\"payment_method\":\"cash\",\"matter\":\"Flowers\",\"points\":["
                + "{\"address\":\"Calle Francisco Sosa 100\"},{\"address\":\"Calle Madero 1\",\"phone\":\"5511112222\"}]}")
                .getJSONObject("order").getLong("order_id");
        start(true);
        // Starts the details screen through the app's own starter; follow then builds it.
        DetailOrderActivity.startActivity(main, orderId, String.valueOf(orderId), null, OrderListType.ACTIVE, false);
        Activity details = follow(DetailOrderActivity.class);
        RecyclerView list = details.findViewById(R.id.recyclerView);
        // The repeat button may appear only after the order loads, so the whole window is searched
        // until the button exists and is visible.
        View[] repeat = new View[1];
        AppHost.waitUntil(() -> (repeat[0] = findById(details.getWindow().getDecorView(), R.id.repeatButton)) != null
                && repeat[0].getVisibility() == View.VISIBLE, 10000);
        repeat[0].performClick();

        OrderCreateRecyclerActivity activity = follow(OrderCreateRecyclerActivity.class);
        // The points keep the order's sequence, and the vehicle type comes back as the long 3. The
        // matter appears both in the form data and in the form's text field.
        assertEquals(List.of("Calle Francisco Sosa 100", "Calle Madero 1"), addresses(activity));
        assertEquals("Flowers", activity.getOrderData().getOrderValue(OrderFormField.MATTER));
        assertEquals(3L, activity.getOrderData().getOrderValue(OrderFormField.VEHICLE_TYPE));
        assertEquals("Flowers", ((TextView) row(activity, R.id.matter_vh, 0, R.id.matterEditText)).getText().toString());
    }

    private static View findById(View view, int id) {
        // Depth-first search by id from the given view; it returns the first match, or null.
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findById(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
