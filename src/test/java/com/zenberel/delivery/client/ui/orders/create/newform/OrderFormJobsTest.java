/*
 * Drives the new order form end to end under Robolectric, against the server object whose base URL
 * the requests use. Each test logs a person in and may first seed server data through post. It
 * then starts the app at the splash and follows it into the form activity. Helpers find form rows
 * by adapter view type, gather the visible texts a user would read, and click views by their text.
 * Results are checked on the form's order data and again through post with the same session.
 * DeviceGeocoder stands in for the platform geocoder, and its static line is shared between a test
 * and the shadow.
 */
package com.zenberel.delivery.client.ui.orders.create.newform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.zenberel.delivery.client.AppHost;
import com.zenberel.delivery.client.ServerJobsTest;
import com.zenberel.delivery.client.DostavistaClientApplication;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.model.order.BoundBankCardList;
import com.zenberel.delivery.client.ui.SplashActivity;
import com.zenberel.delivery.client.ui.orders.create.OrderFormField;
import com.zenberel.delivery.client.ui.orders.create.address_selection.SelectAddressFragment;
import com.zenberel.delivery.client.ui.orders.create.confirm_order.OrderConfirmationFragment;
import com.zenberel.delivery.client.ui.orders.create.oldform.step.StepAddress;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import server.Server;

/** The new order form: sections, addresses, matter and transport, payment and cards, promo code. */
@RunWith(RobolectricTestRunner.class)
public class OrderFormJobsTest extends ServerJobsTest {

    /**
     * post sends the session AuthorizationManager holds, so each test logs in before its first
     * post or before opening the form.
     */
    private static void login() {
        AppHost.loginPerson("5512345678", "secret123");
    }

    /** Starts the app from the splash and opens the form from the "New order" tab. */
    private static OrderCreateRecyclerActivity openForm() throws Exception {
        // setup takes the splash through its lifecycle; the main screen is whatever activity it
        // starts next, waited for up to 15 seconds.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity main = AppHost.followNextActivity(15000);
        // The form is the activity started by the new-order item of the bottom navigation, waited
        // for up to five seconds.
        main.findViewById(R.id.bottom_navigation_new_order).performClick();
        OrderCreateRecyclerActivity form = (OrderCreateRecyclerActivity) AppHost.followNextActivity(5000);
        RecyclerView list = list(form);
        // Rows are bound asynchronously, so this waits up to ten seconds for the adapter to be set
        // and at least one row to be laid out before handing the form back.
        AppHost.waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0, 10000);
        return form;
    }

    /** Calls the server as the app does, with the logged-in user's session. */
    private String post(String path, String body) throws Exception {
        // For example, the path bind-bank-card is sent to the base URL followed by
        // /api/client/bind-bank-card; the session header ties the call to the logged-in user.
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "/api/client/" + path).openConnection();
        c.setRequestProperty("X-Dostavista-Session", AuthorizationManager.getInstance().getSession());
        // setDoOutput lets the body be written, and with HttpURLConnection's default method this
        // makes the request a POST once the output stream is opened.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter matches only at the start of input, so next returns the whole response
        // body as one token; an empty body makes next throw NoSuchElementException.
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.next();
        }
    }

    private static RecyclerView list(Activity form) {
        // row and openForm both reach the form's rows through this RecyclerView.
        return form.findViewById(mx.delivery.client.R.id.recyclerView);
    }

    /** Scrolls the form to its n-th row of the given view type and returns that row. */
    private static View row(Activity form, int viewType, int n) {
        // n counts matching rows from zero. For n = 1 and view types A, B, A, the first A only
        // drops n to 0, B is skipped, and the second A is taken at position 2. n then falls to -1,
        // which ends the loop.
        RecyclerView list = list(form);
        int position = -1;
        for (int i = 0; i < list.getAdapter().getItemCount() && n >= 0; i++) {
            if (list.getAdapter().getItemViewType(i) == viewType && n-- == 0) {
                position = i;
            }
        }
        // A view holder exists only for rows inside the laid-out window, so the row is scrolled
        // into view before it is looked up.
        list.scrollToPosition(position);
        // p copies position because the lambda can capture only an effectively final local.
        int p = position;
        AppHost.waitUntil(() -> list.findViewHolderForAdapterPosition(p) != null, 3000);
        // If the holder never appears within three seconds, this line throws NullPointerException.
        return list.findViewHolderForAdapterPosition(p).itemView;
    }

    /**
     * Collects non-empty texts depth first, in layout order, which the tests' list equalities rely
     * on. EditTexts are left out, so typed input never shows up. A view that is not VISIBLE hides
     * its whole subtree.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /** Clicks the visible child of the group (e.g. a list row) that shows the text. */
    private static boolean clickChildWithText(ViewGroup group, String text) {
        // Only direct children of the group are clicked, but they are matched by substring against
        // any text in their subtree. The first matching child wins, and its performClick result is
        // returned. When nothing matches the result is false, so waitUntil can retry while a list
        // is still filling.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            for (String t : texts(child)) {
                if (t.contains(text)) {
                    return child.performClick();
                }
            }
        }
        return false;
    }

    /** Clicks the visible view of the activity whose text is exactly the given one. */
    private static void clickText(Activity activity, String text) {
        // Starts from the window's decor view, so any view in the activity's own window can be
        // reached.
        clickText(activity.getWindow().getDecorView(), text);
    }

    private static void clickText(View root, String text) {
        View view = findText(root, text);
        // A missing view fails the assertion with the sought text as its message, rather than with
        // a bare NullPointerException.
        assertNotNull(text, view);
        view.performClick();
    }

    /**
     * Depth-first, and the first match wins. Unlike texts, EditTexts count here because they are
     * TextViews. contentEquals requires the whole text to be equal, not just a part of it.
     */
    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list of the address selection screen. */
    private static RecyclerView addressList(OrderCreateRecyclerActivity form) {
        // Returns null when no SelectAddressFragment is attached; the tests wait for that null to
        // know the address screen has closed.
        for (androidx.fragment.app.Fragment f : form.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelectAddressFragment) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    /** A short tap, as the pickers read it from their touch listener. */
    private static void tap(View view) {
        // Both events sit at (0, 0) with time 0, so the pair reads as a press and release with no
        // movement and no duration. A plain performClick would not reach the touch listener.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static StepAddress point(OrderCreateRecyclerActivity form, int i) {
        // Reads the address chosen for the i-th point in the form's sorted order; the tests poll
        // it until it is not null.
        return (StepAddress) form.getOrderData().getSortedAddressDataItems().get(i).getValue(OrderFormField.ADDRESS);
    }

    @Test
    public void formOpensWithSectionsFromServer() throws Exception {
        login();
        // Binding a card before the form opens gives the payment section a card to list.
        post("bind-bank-card", "{\"token_id\":\"t1\"}");
        OrderCreateRecyclerActivity form = openForm();

        // Vehicle types from vehicle-types, the first one's weight options from the region's tariff.
        assertEquals(List.of("On foot", "Motorbike", "Car", "Truck", "up to 5 kg", "up to 15 kg"),
                texts(row(form, R.id.transport_type_vh, 0)));
        // A new form starts with exactly two address points.
        assertEquals(2, form.getOrderData().getSortedAddressDataItems().size());
        assertTrue(texts(row(form, R.id.matter_vh, 0)).containsAll(List.of("Documents", "Food", "Flowers")));
        // Payment types for a person; the user's cards as the server lists them.
        assertEquals(List.of("Cash", "Pay the courier in cash", "Card"), texts(row(form, R.id.payment_type_vh, 0)));
        // The card list fills asynchronously. Its first card's mask must also appear in the
        // server's own bank-cards answer, so app and server agree.
        AppHost.waitUntil(() -> !BoundBankCardList.getInstance().getItems().isEmpty(), 3000);
        assertTrue(post("bank-cards", "{}").contains(BoundBankCardList.getInstance().getItems().get(0).getBankCardNumberMask()));
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void addressesAreAddedRemovedAndPicked() throws Exception {
        login();
        // The earlier order gives the user recent addresses. Its first point, at latitude 19.348,
        // is picked from the recent list further down.
        post("create-order", "{\"matter\":\"Books\",\"points\":[{\"address\":\"Calle Francisco Sosa 100\",\"latitude\":19.348,\"longitude\":-99.168},"
                + "{\"address\":\"Calle Madero 1\",\"latitude\":19.434,\"longitude\":-99.141}]}");
        OrderCreateRecyclerActivity form = openForm();

        // Adding a point grows the list from two points to three.
        row(form, R.id.add_address_vh, 0).findViewById(R.id.addAddressButton).performClick();
        assertTrue(AppHost.waitUntil(() -> form.getOrderData().getSortedAddressDataItems().size() == 3, 5000));
        row(form, R.id.address_vh, 2).findViewById(R.id.removeAddressButton).performClick();
        // Removing the third point opens a confirmation dialog, and its Delete button must be
        // pressed before the count drops back to two.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete");
        assertTrue(AppHost.waitUntil(() -> form.getOrderData().getSortedAddressDataItems().size() == 2, 5000));

        // A geo-suggestion for typed text, then Done.
        tap(row(form, R.id.address_vh, 0).findViewById(R.id.addressPicker));
        assertTrue(AppHost.waitUntil(() -> form.findViewById(R.id.addressEditText) != null, 5000));
        ((EditText) form.findViewById(R.id.addressEditText)).setText("reforma");
        RecyclerView found = addressList(form);
        // Suggestions arrive only after the typed text is sent, so the click is retried until a
        // row containing Reforma 222 appears. The stored address is the suggestion's full text,
        // not the typed word.
        assertTrue(AppHost.waitUntil(() -> clickChildWithText(found, "Reforma 222"), 10000));
        clickText(form, "Done");
        assertTrue(AppHost.waitUntil(() -> point(form, 0) != null, 5000));
        assertEquals("Paseo de la Reforma 222, Juárez, Ciudad de México", point(form, 0).getAddressText());
        // The address screen has to close before the next picker opens, or addressList could
        // return the previous fragment.
        assertTrue(AppHost.waitUntil(() -> addressList(form) == null, 5000));

        // A recent address from the user's earlier order, with its coordinates.
        tap(row(form, R.id.address_vh, 1).findViewById(R.id.addressPicker));
        assertTrue(AppHost.waitUntil(() -> form.findViewById(R.id.addressEditText) != null, 5000));
        // No text is typed this time, so the rows matched are the user's recent addresses taken
        // from the seeded order.
        RecyclerView recent = addressList(form);
        assertTrue(AppHost.waitUntil(() -> clickChildWithText(recent, "Francisco Sosa"), 10000));
        assertTrue(AppHost.waitUntil(() -> point(form, 1) != null, 5000));
        assertEquals("Calle Francisco Sosa 100", point(form, 1).getAddressText());
        // The recent address keeps the coordinates sent with the earlier order.
        assertEquals(19.348, point(form, 1).getLatitude(), 1e-6);
        assertTrue(AppHost.waitUntil(() -> addressList(form) == null, 5000));

        // The current location (a button of the first point): the permission request, then the device's fix.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(19.4285);
        here.setLongitude(-99.162);
        here.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to the shadow location manager, which the form's location
        // request then reads.
        shadowOf((LocationManager) form.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // The shadow geocoder returns this line for any coordinates. The point therefore gets this
        // text together with the fix's own latitude, 19.4285.
        DeviceGeocoder.line = "Paseo de la Reforma 222";
        row(form, R.id.address_vh, 0).findViewById(R.id.currentPositionFrameLayout).performClick();
        // The permission request opens as an activity of its own. Granting on the application
        // shadow and then delivering the result with the request code that activity asked with
        // completes the flow.
        Activity permission = AppHost.followNextActivity(5000);
        shadowOf(DostavistaClientApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        permission.onRequestPermissionsResult(shadowOf(permission).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(AppHost.waitUntil(() -> "Paseo de la Reforma 222".equals(point(form, 0).getAddressText()), 10000));
        assertEquals(19.4285, point(form, 0).getLatitude(), 1e-6);

        // On the map: the camera starts at the region's centre (19.4326, -99.1332) and its target becomes the address.
        DeviceGeocoder.line = "Zócalo, Centro, Ciudad de México";
        // The reverse geocoder now answers with a different line, so the text shown on the map
        // proves that a new lookup ran.
        tap(row(form, R.id.address_vh, 1).findViewById(R.id.addressPicker));
        assertTrue(AppHost.waitUntil(() -> form.findViewById(R.id.mapFrameLayout) != null, 5000));
        form.findViewById(R.id.mapFrameLayout).performClick();
        // The line appears on screen once the map target has been reverse geocoded.
        assertTrue(AppHost.waitUntil(() -> findText(form.getWindow().getDecorView(), DeviceGeocoder.line) != null, 10000));
        clickText(form, "Done");
        assertTrue(AppHost.waitUntil(() -> DeviceGeocoder.line.equals(point(form, 1).getAddressText()), 5000));
        // The stored coordinates equal the region centre, so the map target was never moved and
        // the point is that centre.
        assertEquals(19.4326, point(form, 1).getLatitude(), 1e-6);
        assertEquals(-99.1332, point(form, 1).getLongitude(), 1e-6);
    }

    /** The device's geocoding service: the place asked for has the address line the test gives; names it does not know. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Set by the test before each action that triggers reverse geocoding. It is static because
         * Robolectric creates the shadow instances itself, and the test cannot reach them.
         */
        static String line;

        /**
         * Any coordinates yield a single address that carries the test's line and echoes the same
         * coordinates. A point's latitude and longitude therefore come from the caller, not from
         * this shadow.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, line);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }

        /**
         * An empty list means no name search finds anything, so typed-text suggestions in the
         * address test cannot come from this geocoder.
         */
        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            return Collections.emptyList();
        }
    }

    @Test
    public void matterWeightAndTransportAreChosen() throws Exception {
        login();
        OrderCreateRecyclerActivity form = openForm();

        // Picking the Flowers suggestion stores exactly that text as the matter.
        clickChildWithText((ViewGroup) row(form, R.id.matter_vh, 0).findViewById(R.id.suggestionContainerLinearLayout), "Flowers");
        assertEquals("Flowers", form.getOrderData().getOrderValue(OrderFormField.MATTER));

        View transport = row(form, R.id.transport_type_vh, 0);
        // The first child of the transport tab layout holds the tabs themselves, so getChildAt(2)
        // is the third tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) transport.findViewById(R.id.transportTypeTL)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        AppHost.waitUntil(() -> texts(row(form, R.id.transport_type_vh, 0)).contains("up to 200 kg"), 3000);
        // The third tab stores vehicle type 3, and the weight stays 15 until an option is chosen.
        // The option labelled up to 200 kg then stores 100, so labels and stored values differ.
        assertEquals(3L, form.getOrderData().getOrderValue(OrderFormField.VEHICLE_TYPE));
        assertEquals(15, ((Number) form.getOrderData().getOrderValue(OrderFormField.WEIGHT)).intValue());
        clickChildWithText((ViewGroup) row(form, R.id.transport_type_vh, 0).findViewById(R.id.scrollContainerLl), "up to 200 kg");
        assertEquals(100, ((Number) form.getOrderData().getOrderValue(OrderFormField.WEIGHT)).intValue());
    }

    @Test
    public void anotherSubtypeOfTheChosenTransportShowsItsDetails() throws Exception {
        // The car comes in two subtypes; the server's vehicle types are read when the app starts.
        JSONArray types = new JSONObject(new String(Files.readAllBytes(Paths.get(Server.DEFAULT_DATA)), StandardCharsets.UTF_8))
                .getJSONArray("vehicle_types");
        // The third vehicle type gets two subtypes: 31, marked as the default, and 32.
        types.getJSONObject(2).put("vehicle_types", new JSONArray()
                .put(new JSONObject("{\"vehicle_type_id\": 31, \"name\": \"Sedan\", \"is_default\": true, \"description\": \"Up to 150 kg\", \"is_create_order_allowed\": true, \"tags\": [\"car\"]}"))
                .put(new JSONObject("{\"vehicle_type_id\": 32, \"name\": \"Van\", \"is_default\": false, \"description\": \"Up to 200 kg\", \"is_create_order_allowed\": true, \"tags\": [\"car\"]}")));
        // The changed list replaces the server setting before login, because the types are read
        // when the app starts.
        server.setSetting("vehicle_types", JsonParser.parseString(types.toString()));
        login();
        OrderCreateRecyclerActivity form = openForm();

        ViewGroup tabs = (ViewGroup) ((ViewGroup) row(form, R.id.transport_type_vh, 0).findViewById(R.id.transportTypeTL)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        // After the tab is chosen, the default subtype's name is shown first.
        assertTrue(AppHost.waitUntil(() -> "Sedan".contentEquals(((TextView) row(form, R.id.transport_type_vh, 0).findViewById(R.id.vehicleNameTv)).getText()), 3000));
        clickChildWithText((ViewGroup) row(form, R.id.transport_type_vh, 0).findViewById(R.id.scrollContainerLl), "Van");
        // Picking Van stores its own id, 32, rather than the parent type's id.
        assertEquals(32L, form.getOrderData().getOrderValue(OrderFormField.VEHICLE_TYPE));
        assertTrue(AppHost.waitUntil(() -> "Van".contentEquals(((TextView) row(form, R.id.transport_type_vh, 0).findViewById(R.id.vehicleNameTv)).getText()), 3000));
    }

    @Test
    public void cardsAreAddedAndDeleted() throws Exception {
        login();
        OrderCreateRecyclerActivity form = openForm();
        assertEquals(List.of("Cash", "Pay the courier in cash", "Card"), texts(row(form, R.id.payment_type_vh, 0)));

        // The condition below never holds, so the call simply spends its full 300 ms before the
        // add-card entry is clicked.
        clickChildWithText((ViewGroup) row(form, R.id.payment_type_vh, 0).findViewById(R.id.bodyLl), "Card");
        AppHost.waitUntil(() -> false, 300);
        clickChildWithText((ViewGroup) row(form, R.id.payment_type_vh, 0).findViewById(R.id.bodyLl), "Add card");
        AppHost.waitUntil(() -> form.findViewById(R.id.cardMaskedEditText) != null, 3000);
        ((EditText) form.findViewById(R.id.cardMaskedEditText)).setText("4242424242424242");
        ((EditText) form.findViewById(R.id.nameMaskedEditText)).setText("Ana Lopez");
        ((EditText) form.findViewById(R.id.expirationMaskedEditText)).setText("1230");
        ((EditText) form.findViewById(R.id.cvvMaskedEditText)).setText("123");
        // The form hears the card list reloaded after binding only once it is back, so the server (locked) answers
        // slowly here, as a real network would: binding is done while the main looper rests, the reload after it.
        synchronized (server) {
            // The click and a full idle of the main looper happen while the server's monitor is
            // held, so every pending main-thread task runs before the server can answer.
            form.findViewById(R.id.addCardTextView).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Polls at most 100 times, 50 ms apart (about five seconds), until the server lists a
        // bound card.
        for (int i = 0; i < 100 && !post("bank-cards", "{}").contains("bank_card_id"); i++) {
            Thread.sleep(50);
        }
        synchronized (server) {
            // A second pause of 500 ms, taken while the monitor is held again.
            AppHost.waitUntil(() -> false, 500);
        }
        AppHost.waitUntil(() -> !BoundBankCardList.getInstance().getItems().isEmpty(), 5000);
        // The mask comes from the app's list; the payment row shows it after a fixed prefix.
        String mask = BoundBankCardList.getInstance().getItems().get(0).getBankCardNumberMask();
        AppHost.waitUntil(() -> texts(row(form, R.id.payment_type_vh, 0)).contains("Visa " + mask), 5000);
        assertTrue(post("bank-cards", "{}").contains(mask));

        ViewGroup payment = (ViewGroup) row(form, R.id.payment_type_vh, 0).findViewById(R.id.bodyLl);
        View card = findText(payment, "Visa " + mask);
        // Climbs from the matched text up to the direct child of the payment body, which is the
        // card's whole row, because the delete control sits inside that row.
        while (card.getParent() != payment) {
            card = (View) card.getParent();
        }
        // The long click comes first; the delete control is then clicked inside the same row.
        card.performLongClick();
        card.findViewById(R.id.flDelete).performClick();
        AppHost.waitUntil(() -> BoundBankCardList.getInstance().getItems().isEmpty(), 5000);
        AppHost.waitUntil(() -> !texts(row(form, R.id.payment_type_vh, 0)).contains("Visa " + mask), 3000);
        // The first 16 characters of an answer with no cards are the opening of an empty
        // bank_cards array.
        assertEquals("{\"bank_cards\":[]", post("bank-cards", "{}").substring(0, 16));
    }

    @Test
    public void cardPaymentUpdatesCvv2BeforeTheOrderIsCreated() throws Exception {
        login();
        post("bind-bank-card", "{\"token_id\":\"t1\"}");
        OrderCreateRecyclerActivity form = openForm();
        // addressSelected sets both points directly by item id, without opening the address
        // screen.
        form.addressSelected(form.getOrderData().getSortedAddressDataItems().get(0).getId(), new StepAddress("Calle Madero 1"));
        form.addressSelected(form.getOrderData().getSortedAddressDataItems().get(1).getId(), new StepAddress("Paseo de la Reforma 222"));
        clickChildWithText((ViewGroup) row(form, R.id.matter_vh, 0).findViewById(R.id.suggestionContainerLinearLayout), "Documents");
        clickChildWithText((ViewGroup) row(form, R.id.payment_type_vh, 0).findViewById(R.id.bodyLl), "Card");
        // Choosing Card selects a bound card asynchronously, so the test waits for the card field
        // to be filled.
        assertTrue(AppHost.waitUntil(() -> form.getOrderData().getOrderValue(OrderFormField.CARD) != null, 5000));

        // The first create click opens the confirmation screen. The button with the same id on
        // that screen is then clicked to create the order.
        form.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.flCreateOrder).performClick();
        assertTrue(AppHost.waitUntil(() -> form.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OrderConfirmationFragment, 10000));
        form.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.flCreateOrder).performClick();
        // Creating does not send the order yet. A CVV2 dialog for the selected card opens first
        // and shows that card's mask.
        assertTrue(AppHost.waitUntil(() -> form.getSupportFragmentManager().findFragmentByTag("Cvv2UpdateDialogFragment") != null, 5000));
        DialogFragment cvv2 = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("Cvv2UpdateDialogFragment");
        View dialog = cvv2.getView();
        String mask = BoundBankCardList.getInstance().getItems().get(0).getBankCardNumberMask();
        assertEquals(mask, ((TextView) dialog.findViewById(R.id.cardNumberTextView)).getText().toString());
        // Two digits are not a CVV2: the dialog stays.
        ((EditText) dialog.findViewById(R.id.cvv2MaskedEditText)).setText("12");
        dialog.findViewById(R.id.okTextView).performClick();
        assertTrue(cvv2.getDialog().isShowing());
        // The server's order list is still empty after the rejected attempt.
        assertTrue(post("orders", "{}").contains("\"orders\":[]"));

        // A code with a leading zero reaches the server whole.
        ((EditText) dialog.findViewById(R.id.cvv2MaskedEditText)).setText("012");
        dialog.findViewById(R.id.okTextView).performClick();
        // The order goes to the server only once the card's CVV2 is updated, paid by that card.
        assertTrue(AppHost.waitUntil(form::isFinishing, 10000));
        JSONObject order = new JSONObject(post("orders", "{}")).getJSONArray("orders").getJSONObject(0);
        // The stored order is paid with the first bound card.
        assertEquals(BoundBankCardList.getInstance().getItems().get(0).getBankCardId(), order.getInt("bank_card_id"));
    }

    @Test
    public void promoCodeIsAppliedAndRemoved() throws Exception {
        login();
        OrderCreateRecyclerActivity form = openForm();
        // The price calculation the form starts a second after it opens is answered before the code is typed.
        AppHost.waitUntil(() -> false, 1200);
        AppHost.waitUntilQuiet();
        View matter = row(form, R.id.matter_vh, 0);
        TextView button = matter.findViewById(R.id.promoCodeButtonTextView);

        ((EditText) matter.findViewById(R.id.promoCodeEditText)).setText("HOLA10");
        // Before the code is applied, the button offers Apply.
        assertEquals("Apply", button.getText().toString());
        matter.findViewById(R.id.promoCodeButtonBodyFrameLayout).performClick();
        AppHost.waitUntil(() -> "Remove".contentEquals(button.getText()), 5000);
        TextView discount = row(form, R.id.matter_vh, 0).findViewById(R.id.promoCodeDiscountAmountTextView);
        // With this code against the default order, the discount reads - $8.
        assertEquals("- $8", discount.getText().toString());

        row(form, R.id.matter_vh, 0).findViewById(R.id.promoCodeButtonBodyFrameLayout).performClick();
        // Removing the code clears the field. The discount view found earlier is the same view,
        // and it is now empty.
        AppHost.waitUntil(() -> ((EditText) row(form, R.id.matter_vh, 0).findViewById(R.id.promoCodeEditText)).length() == 0, 5000);
        assertEquals("", discount.getText().toString());
    }

    @Test
    public void unknownPromoCodeLeavesTheFieldATextField() throws Exception {
        login();
        OrderCreateRecyclerActivity form = openForm();
        View matter = row(form, R.id.matter_vh, 0);
        EditText code = matter.findViewById(R.id.promoCodeEditText);
        code.setText("NOPE");
        matter.findViewById(R.id.promoCodeButtonBodyFrameLayout).performClick();
        AppHost.waitUntilQuiet();
        // Masking with TYPE_MASK_CLASS keeps only the input class, so flags such as capitalisation
        // do not affect the check.
        assertEquals(InputType.TYPE_CLASS_TEXT, code.getInputType() & InputType.TYPE_MASK_CLASS);
    }

    @Test
    public void qiwiBindingPageReportsItsRedirects() throws Exception {
        login();
        OrderCreateRecyclerActivity form = openForm();
        // One binding request supplies the form URL and both redirect URLs. Each pass of the loop
        // shows a fresh dialog built from them.
        JSONObject binding = new JSONObject(post("request-bank-card-binding", "{}"));
        List<String> reported = new ArrayList<>();
        for (String redirect : new String[]{"binding_redirect_success_url", "binding_redirect_fail_url"}) {
            QiwiCardBindingDialogFragment dialog = new QiwiCardBindingDialogFragment();
            Bundle args = new Bundle();
            args.putString("bindingUrl", binding.getString("binding_form_url"));
            args.putString("redirectSuccess", binding.getString("binding_redirect_success_url"));
            args.putString("redirectFail", binding.getString("binding_redirect_fail_url"));
            dialog.setArguments(args);
            dialog.setListener(new QiwiCardBindingDialogFragment.Listener() {
                public void onRedirectSuccess(String prompt) { reported.add("success " + prompt); }
                public void onRedirectFail(String prompt) { reported.add("fail " + prompt); }
                public void onFragmentDismissed() { reported.add("dismissed"); }
            });
            dialog.show(form.getSupportFragmentManager(), "qiwi");
            // The WebView exists only once the dialog's view has been created.
            AppHost.waitUntil(() -> dialog.getView() != null, 3000);
            WebView page = dialog.getView().findViewById(R.id.webView);
            assertEquals(binding.getString("binding_form_url"), shadowOf(page).getLastLoadedUrl());
            // A finished load at a redirect URL makes the dialog report and close. The first pass
            // uses the success URL and the second the fail URL.
            shadowOf(page).getWebViewClient().onPageFinished(page, binding.getString(redirect));
            AppHost.waitUntil(() -> !dialog.isAdded(), 3000);
        }
        // Each report is followed by a dismissal, in pass order, with the success or failure
        // prompt string.
        assertEquals(List.of("success " + form.getString(R.string.binding_card_success_feedback_prompt), "dismissed",
                "fail " + form.getString(R.string.binding_card_failed_feedback_prompt), "dismissed"), reported);
    }
}
