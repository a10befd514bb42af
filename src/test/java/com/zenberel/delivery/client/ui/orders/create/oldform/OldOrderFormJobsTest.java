/*
 * Robolectric tests that drive the old view-pager order form end to end against a local server,
 * which is started once for the whole class. Each test goes through openForm, which starts the app
 * at its splash screen and can log a person in before the form is launched. The tests fill pages
 * through helpers that tap real views, type into fields and pick dialog rows, then check the
 * form's screens, its dialogs or the order that get() reads back from the server. The helpers find
 * every view by walking the view tree recursively, and idle() waits a fixed short time between
 * steps so the UI can update.
 */
package com.zenberel.delivery.client.ui.orders.create.oldform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenberel.delivery.client.AppHost;
import com.zenberel.delivery.client.DostavistaClientApplication;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.ui.SplashActivity;
import com.zenberel.delivery.client.ui.authorization.RegistrationActivity;
import com.zenberel.delivery.client.model.order.BackPaymentMethod;
import com.zenberel.delivery.client.ui.orders.create.BackPaymentFragment;
import com.zenberel.delivery.client.ui.orders.create.BaseCreateOrderActivity;
import com.zenberel.delivery.client.ui.orders.create.CreateFinishedFragment;
import com.zenberel.delivery.client.ui.orders.create.DeliveryFragment;
import com.zenberel.delivery.client.ui.orders.create.OrderFormField;
import com.zenberel.delivery.client.ui.orders.create.ReferenceInformationFragment;
import com.zenberel.delivery.client.ui.orders.create.adapters.ArrayFragmentPagerAdapter;
import com.zenberel.delivery.client.ui.orders.create.oldform.step.Step;
import com.zenberel.delivery.client.ui.orders.detail.DetailOrderActivity;
import com.zenberel.delivery.client.ui.service.WebViewActivity;
import com.zenberel.delivery.client.ui.utils.TitledEditText;
import com.zenberel.delivery.client.ui.utils.pickers.MoneyOperationPicker;
import com.zenberel.delivery.client.ui.utils.pickers.TimePicker;
import com.zenberel.delivery.client.ui.utils.pickers.TitledAddressPicker;
import com.zenberel.delivery.client.ui.utils.pickers.transport.TransportTypePicker;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import server.Server;

/**
 * The old view-pager order form. Nothing in the app starts OrderCreateViewPagerActivity; it is
 * registered in the manifest and reached by its intent.
 */
@RunWith(RobolectricTestRunner.class)
public class OldOrderFormJobsTest {
    /**
     * One server for the whole class: get() builds its requests on this server's base URL, and
     * every test reads orders that earlier tests may also have created.
     */
    private static Server server;

    /**
     * Runs once before any test, so the server exists before openForm or get need it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHost.startServer();
    }

    /**
     * Runs after every test, giving AppHost a chance to let pending app work settle before the
     * next test starts.
     */
    @After
    public void letTheAppSettle() {
        AppHost.waitUntilQuiet();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void stepsMoveForwardAndBackAndDestinationsAreAddedAndRemoved() throws Exception {
        Activity form = openForm(new Intent());
        ViewPager pager = find(form.getWindow().getDecorView(), v -> v instanceof ViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        fillPoint(form, 0, "Calle Madero 1", "5512345678");
        // Shows that the address typed on the address screen in fillPoint reached the pickup
        // page's picker field.
        assertEquals("Calle Madero 1", ((TitledAddressPicker) find(page(form, 0).getView(),
                v -> v instanceof TitledAddressPicker)).getEditText().getText().toString());

        forwardButton(form).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        // Three pages become four (pickup, destination, new destination, delivery), and the pager
        // moves onto the new page at position 2.
        click(page(form, 1).getView(), "One more address");
        idle();
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        click(page(form, 2).getView(), "Delete address");
        idle();
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // forwardButton excludes this view, so this is the other navigation button; clicking it
        // moves the pager from position 1 back to 0.
        form.findViewById(R.id.done_background).performClick();
        idle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void calculationShowsTheServerPriceOfTheChosenTransport() throws Exception {
        Activity form = openForm(new Intent());
        fillRoute(form, "Paseo de la Reforma 222");
        DeliveryFragment delivery = (DeliveryFragment) page(form, 2);
        ((TitledEditText) delivery.getView().findViewById(R.id.matterEditText)).getEditText().setText("Documents");
        TransportTypePicker transport = delivery.getView().findViewById(R.id.transportTypePicker);
        pickFromDialog(transport, "Car");
        sendButton(form).performClick();

        // Mexico City: pickup 45 + drop-off 35 + car 40, default car weight without fee.
        assertTrue(AppHost.waitUntil(() -> form.findViewById(R.id.finalPriceTextView) != null, 5000));
        String price = ((TextView) form.findViewById(R.id.finalPriceTextView)).getText().toString();
        assertEquals("$120", price);
    }

    @Test
    public void calculationShowsTheServerParameterErrors() throws Exception {
        Activity form = openForm(new Intent());
        fillRoute(form, "Avenida Vallarta 3000");
        DeliveryFragment delivery = (DeliveryFragment) page(form, 2);
        ((TitledEditText) delivery.getView().findViewById(R.id.matterEditText)).getEditText().setText("Documents");
        sendButton(form).performClick();

        assertTrue(AppHost.waitUntil(() -> dialogTexts().contains("The address is out of the delivery zone"), 5000));
    }

    @Test
    public void createdOrderLeadsToItsDetails() throws Exception {
        Activity form = openForm(new Intent());
        fillRoute(form, "Paseo de la Reforma 222");
        DeliveryFragment delivery = (DeliveryFragment) page(form, 2);
        ((TitledEditText) delivery.getView().findViewById(R.id.matterEditText)).getEditText().setText("Flowers");
        sendButton(form).performClick();
        assertTrue(AppHost.waitUntil(() -> form.findViewById(R.id.flCreateOrder) != null, 5000));
        // The destination's picked "till" 23:30 is the region's clock time, whatever the device's zone.
        assertTrue(AppHost.visibleTexts(form).stream().anyMatch(text -> text.endsWith("from 22:30 to 23:30")));
        form.findViewById(R.id.flCreateOrder).performClick();

        assertTrue(AppHost.waitUntil(() -> current(form) instanceof CreateFinishedFragment, 5000));
        current(form).getView().findViewById(R.id.orderDetailsButton).performClick();
        Activity details = AppHost.followNextActivity(5000);
        assertTrue(details instanceof DetailOrderActivity);
        // Reads the ID that the details screen was opened with; if the extra were missing, the
        // default of 0 would fail the server check below.
        long orderId = details.getIntent().getLongExtra("ORDER_ID", 0);
        // Reads the stored order back with the logged-in session. The time must carry the region's
        // offset, -06:00, so the stored value matches the picked local time.
        String reply = get("orders?order_id=" + orderId);
        assertTrue(reply, reply.contains("\"matter\":\"Flowers\"") && reply.contains("Paseo de la Reforma 222")
                && reply.contains("T23:30:00-06:00"));
    }

    @Test
    public void cashOnDeliveryBringsTheMoneyBackToThePickupPointAndOffersReferenceInformation() throws Exception {
        Activity form = openForm(new Intent().putExtra(BaseCreateOrderActivity.ARGUMENT_BACKPAYMENT_METHOD,
                BackPaymentMethod.COURIER.ordinal()));
        assertTrue(dialogTexts().toString(), AppHost.waitUntil(() -> dialogTexts().contains(
                "The courier collects cash from the recipient and brings it back to you."), 3000));
        // The 500 is the sum the courier collects at the destination; see fillRoute for how it is
        // entered.
        fillRoute(form, "Paseo de la Reforma 222", "500");
        ((TitledEditText) page(form, 2).getView().findViewById(R.id.matterEditText)).getEditText().setText("Clothes");
        // The form checks the sum against the latest calculation, which runs while the user types.
        AppHost.waitUntil(() -> !((OrderCreateViewPagerActivity) form).getTakingAmount().isZero(), 3000);
        // The result of the wait above is not asserted, so if the calculation never arrives the
        // send goes ahead anyway.
        sendButton(form).performClick();
        assertTrue(AppHost.waitUntil(() -> form.findViewById(R.id.flCreateOrder) != null, 5000));
        form.findViewById(R.id.flCreateOrder).performClick();
        assertTrue(AppHost.waitUntil(() -> current(form) instanceof CreateFinishedFragment, 5000));

        // The finished screen carries the new order's ID in its arguments, and that ID is used to
        // fetch the stored order.
        String order = get("orders?order_id=" + current(form).getArguments().getLong("ORDER_ID"));
        // Checks the point order inside the reply text. The pickup address is found first, the
        // destination after it, then the pickup address again after the destination. For a reply
        // listing A, B, A this gives pickup < drop < second A, which is the money being brought
        // back to the pickup point.
        int pickup = order.indexOf("Calle Madero 1"), drop = order.indexOf("Paseo de la Reforma 222", pickup);
        assertTrue(order, pickup >= 0 && drop > pickup && order.indexOf("Calle Madero 1", drop) > drop);

        current(form).getView().findViewById(R.id.referenceInformationButton).performClick();
        idle();
        assertTrue(current(form) instanceof ReferenceInformationFragment);
    }

    @Test
    public void backPaymentScreenHandsTheChosenMethodToTheDeliveryStep() throws Exception {
        // Nothing in the app opens BackPaymentFragment (its getInstance has no caller): the test opens it over the form.
        BaseCreateOrderActivity form = (BaseCreateOrderActivity) openForm(new Intent());
        // The delivery step is the last entry of the form's steps, and the back-payment screen
        // writes its result into that step.
        Step delivery = form.getSteps().get(form.getSteps().size() - 1);
        // The back-payment screen is given the delivery step's ID, so its OK button knows which
        // step to fill.
        form.setCurrentFragment(BackPaymentFragment.getInstance(delivery.getStepId(), null, null), true, true);
        idle();
        Fragment screen = current(form);
        RadioGroup methods = screen.getView().findViewById(R.id.radioGroup);
        // A person may not buy out, so that method is not offered.
        List<String> offered = new ArrayList<>();
        // Button labels are collected in view-tree order, which is the order in which they are
        // offered.
        findAll(methods, v -> v instanceof RadioButton).forEach(v -> offered.add(((RadioButton) v).getText().toString()));
        assertEquals(List.of("To the wallet", "To the bank card", "The courier brings it back"), offered);

        ((RadioButton) methods.getChildAt(1)).setChecked(true);
        // The card method with no card number entered is refused with the fill-in dialog, and the
        // step keeps no method.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.okButton));
        assertTrue(dialogTexts().contains(form.getString(R.string.fill_in_requisites)));
        assertNull(delivery.getValue(OrderFormField.BACKPAYMENT_TYPE));

        ((EditText) screen.getView().findViewById(R.id.backpaymentEditText)).setText("4242 4242 4242 4242");
        // With a card number entered, OK stores both the method and the number in the delivery
        // step.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.okButton));
        idle();
        assertEquals(BackPaymentMethod.CREDIT_CARD, delivery.getValue(OrderFormField.BACKPAYMENT_TYPE));
        assertEquals("4242 4242 4242 4242", delivery.getValue(OrderFormField.BACKPAYMENT_DETAILS));
    }

    @Test
    public void orderCreatedLoggedOutAfterPhoneCheckLeadsToRegistration() throws Exception {
        Activity form = openPhoneCheckLoggedOut();
        ((EditText) form.findViewById(R.id.phoneEditText)).setText("5511112222");
        form.findViewById(R.id.sendButton).performClick();
        assertTrue(AppHost.waitUntil(() -> form.findViewById(R.id.codeEditText) != null, 5000));
        ((EditText) form.findViewById(R.id.codeEditText)).setText(server.lastSmsCode("5511112222"));
        form.findViewById(R.id.confirmButton).performClick();

        assertTrue(AppHost.waitUntil(() -> current(form) instanceof CreateFinishedFragment, 5000));
        current(form).getView().findViewById(R.id.registerButton).performClick();
        assertTrue(AppHost.followNextActivity(5000) instanceof RegistrationActivity);
    }

    @Test
    public void phoneEditedWhileTheCodeIsSentLeavesTheCodeScreenOnTheNumberTheSmsWentTo() throws Exception {
        Activity form = openPhoneCheckLoggedOut();
        EditText phone = form.findViewById(R.id.phoneEditText);
        phone.setText("5511112222");
        // The number is captured before the edit, so the assertion compares against the number the
        // SMS actually went to.
        String sent = phone.getText().toString();
        form.findViewById(R.id.sendButton).performClick();
        phone.setText("5533334444");
        assertTrue(AppHost.waitUntil(() -> form.findViewById(R.id.codeEditText) != null, 5000));
        assertEquals(sent, ((TextView) form.findViewById(R.id.phoneTextView)).getText().toString());
    }

    @Test
    public void tariffsPageOpensFromTheDeliveryStep() throws Exception {
        Activity form = openForm(new Intent());
        fillRoute(form, "Paseo de la Reforma 222");
        page(form, 2).getView().findViewById(R.id.materialLiabilityRulesButton).performClick();
        Activity web = AppHost.followNextActivity(5000);
        assertTrue(web instanceof WebViewActivity);
        assertTrue(web.getIntent().getStringExtra(WebViewActivity.URL_EXTRA).startsWith("https://"));
    }

    // ---- the way there

    /** Fills a logged-out order, sends it and reaches the phone check that comes before creating it. */
    private Activity openPhoneCheckLoggedOut() throws Exception {
        // false skips the login, which is what makes the phone check appear after the order is
        // confirmed.
        Activity form = openForm(new Intent(), false);
        fillRoute(form, "Paseo de la Reforma 222");
        ((TitledEditText) page(form, 2).getView().findViewById(R.id.matterEditText)).getEditText().setText("Food");
        sendButton(form).performClick();
        assertTrue(AppHost.waitUntil(() -> form.findViewById(R.id.flCreateOrder) != null, 5000));
        form.findViewById(R.id.flCreateOrder).performClick();

        assertTrue(AppHost.waitUntil(() -> form.findViewById(R.id.phoneEditText) != null, 5000));
        return form;
    }


    /**
     * Sends a GET to the client API with the session held by AuthorizationManager, so it needs a
     * logged-in session. The whole body is read as UTF-8. HttpURLConnection throws from
     * getInputStream when the server answers with an error status, so a failed query fails the
     * test.
     */
    private static String get(String path) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.getBaseUrl() + "/api/client/" + path).openConnection();
        c.setRequestProperty("X-Dostavista-Session", AuthorizationManager.getInstance().getSession());
        return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * The usual entry point: the form is opened for a logged-in person.
     */
    private static Activity openForm(Intent extras) throws Exception {
        return openForm(extras, true);
    }

    /**
     * Starts from the splash screen and follows it to the main screen, waiting up to 15 seconds.
     * Then it launches the form, either straight away while logged out or after logging in.
     * Copying the caller's Intent leaves that Intent unchanged.
     */
    private static Activity openForm(Intent extras, boolean login) throws Exception {
        // A returning user: the city was chosen on an earlier start.
        android.preference.PreferenceManager.getDefaultSharedPreferences(DostavistaClientApplication.getInstance()).edit()
                .putBoolean(com.zenberel.delivery.client.ui.MainActivity.SET_REGION_SHOWN, true).apply();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity main = AppHost.followNextActivity(15000);
        if (!login) {
            // The logged-out path launches from the main activity's context and returns without
            // idling; openPhoneCheckLoggedOut does its own waiting after this.
            return AppHost.launch(new Intent(extras).setClass(main, OrderCreateViewPagerActivity.class));
        }
        AppHost.loginPerson("5512345678", "secret123");
        Intent intent = new Intent(extras).setClass(DostavistaClientApplication.getInstance(), OrderCreateViewPagerActivity.class);
        Activity form = AppHost.launch(intent);
        idle();
        return form;
    }

    /** Fills the pickup point, goes on to the destination, fills it and reaches the delivery step. */
    private static void fillRoute(Activity form, String destination) throws Exception {
        fillRoute(form, destination, null);
    }

    /**
     * Fills the pickup, moves forward, fills the destination and picks its time, optionally sets
     * the sum the courier collects, and then finalizes the route. The assertion at the end proves
     * the pager reached the delivery page at position 2.
     */
    private static void fillRoute(Activity form, String destination, String taking) throws Exception {
        fillPoint(form, 0, "Calle Madero 1", "5512345678");
        forwardButton(form).performClick();
        idle();
        fillPoint(form, 1, destination, "5587654321");
        // The destination page has more than one time picker. Index 1 is the second one, and
        // passing null picks its last row.
        List<View> times = findAll(page(form, 1).getView(), v -> v instanceof TimePicker);
        pickFromDialog(times.get(1), null);
        if (taking != null) {
            // The courier takes this sum from the recipient (the last entry of the list for a person).
            pickFromDialog(find(page(form, 1).getView(), v -> v instanceof MoneyOperationPicker), null);
            // Index 2 picks the third plain titled field on the page, skipping address pickers.
            // The sum is typed between gaining and losing focus, as a user would do it, and idle
            // then lets any recalculation run.
            EditText earnings = ((TitledEditText) findAll(page(form, 1).getView(), v -> v instanceof TitledEditText
                    && !(v instanceof TitledAddressPicker)).get(2)).getEditText();
            earnings.requestFocus();
            earnings.setText(taking);
            earnings.clearFocus();
            idle();
        }
        // On the route pages this floating button finalizes the route. sendButton returns the same
        // kind of view on the delivery page.
        finalizeButton(form).performClick();
        idle();
        assertEquals(2, ((ViewPager) find(form.getWindow().getDecorView(), v -> v instanceof ViewPager)).getCurrentItem());
    }

    /**
     * Tapping the address picker opens the address entry screen. The typed text is confirmed with
     * the keyboard's done action, which brings the address back to the page. The first plain
     * titled field on the page is then the contact phone.
     */
    private static void fillPoint(Activity form, int position, String address, String phone) {
        View page = page(form, position).getView();
        TitledAddressPicker picker = find(page, v -> v instanceof TitledAddressPicker);
        tap(picker.getEditText());
        idle();
        // Looked up through the activity, not the page, because the entry field is not part of the
        // page's own view tree.
        EditText typed = form.findViewById(R.id.addressEditText);
        typed.setText(address);
        typed.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        List<View> fields = findAll(page, v -> v instanceof TitledEditText && !(v instanceof TitledAddressPicker));
        ((TitledEditText) fields.get(0)).getEditText().setText(phone);
    }

    /**
     * The pager adapter keeps the fragment it created for each position, so tests can reach a
     * page's views directly.
     */
    private static Fragment page(Activity form, int position) {
        ViewPager pager = find(form.getWindow().getDecorView(), v -> v instanceof ViewPager);
        return ((ArrayFragmentPagerAdapter) pager.getAdapter()).getRegisteredFragment(position);
    }

    /**
     * Whatever fragment currently fills the form's container, such as the finished screen or the
     * back-payment screen.
     */
    private static Fragment current(Activity form) {
        return ((androidx.fragment.app.FragmentActivity) form).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Matched by the simple class name. The done_background button is excluded, and the button
     * must be shown, because more than one navigation button can exist in the tree at once.
     */
    private static View forwardButton(Activity form) {
        return find(form.getWindow().getDecorView(), v -> v.getClass().getSimpleName().equals("NavigationButton")
                && v.getId() != R.id.done_background && v.isShown());
    }

    /**
     * Returns the first visible floating action button in tree order; a hidden button is skipped.
     */
    private static View finalizeButton(Activity form) {
        return find(form.getWindow().getDecorView(), v -> v instanceof com.google.android.material.floatingactionbutton.FloatingActionButton
                && v.getVisibility() == View.VISIBLE);
    }

    private static View sendButton(Activity form) {
        return finalizeButton(form);
    }

    /** Opens the picker's list dialog and taps the row with this text (or the last row). */
    private static void pickFromDialog(View picker, String text) {
        tap(picker);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = find(dialog.getWindow().getDecorView(), v -> v instanceof ListView);
        int position = list.getAdapter().getCount() - 1;
        for (int i = 0; text != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())) != null) position = i;
        }
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /**
     * The condition never holds, so each call waits until the 300 ms limit runs out.
     */
    private static void idle() {
        AppHost.waitUntil(() -> false, 300);
    }

    /**
     * A down and an up event with the same timestamp at point (1,1) make an instant tap. This
     * reaches views that react to touch events, which performClick would not do.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Clicks the first shown TextView whose text matches exactly. If none is found, the assertion
     * fails with the missing label.
     */
    private static void click(View root, String text) {
        View button = find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown());
        assertNotNull("no " + text, button);
        button.performClick();
    }

    /**
     * Gathers the text of every TextView in dialogs that are still showing; dialogs that were
     * shown earlier and then closed are skipped.
     */
    private static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                findAll(dialog.getWindow().getDecorView(), v -> v instanceof TextView)
                        .forEach(v -> texts.add(((TextView) v).getText().toString()));
            }
        }
        return texts;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Predicate<View> match) {
        List<View> all = findAll(view, match);
        return all.isEmpty() ? null : (T) all.get(0);
    }

    /**
     * Depth-first search that puts a parent before its children and also tests the root itself.
     * Hidden views are included, which is why some callers also check isShown or visibility.
     */
    private static List<View> findAll(View view, Predicate<View> match) {
        List<View> found = new ArrayList<>();
        if (match.test(view)) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) view).getChildAt(i), match));
            }
        }
        return found;
    }
}
