/*
 * Drives the post-order screen: once the map is ready it centres on the order location, zooms in,
 * drops a marker with a pulse, zooms out, optionally animates a few courier pins at random spots
 * in the visible area, and after a fixed delay switches to the order details screen. Two Handlers
 * schedule the map steps and the pin chain, and a CountDownTimer drives the automatic switch.
 * dropView and takeView bracket a pause: pending pin posts are cancelled on drop, and on take the
 * marker, pulse and remaining pins are recreated, unless the timer finished in between, in which
 * case takeView opens the details instead.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.thank_you_screen;

import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.maps.model.LatLngBounds;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.analytics.AnalyticsTracker;
import com.zenberel.delivery.client.model.VehicleTag;
import com.zenberel.delivery.client.model.VehicleType;
import com.zenberel.delivery.client.model.VehicleTypesList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ThankYouPresenter implements ThankYouContract.Presenter {

    private static final int FAKE_PIN_NUMBER = 4;
    private static final String LAT_HIGH = "LAT_HIGH";
    private static final String LAT_LOW = "LAT_LOW";
    private static final String LONG_HIGH = "LONG_HIGH";
    private static final String LONG_LOW = "LONG_LOW";
    private static final int FAKE_PIN_ANIMATION_DURATION = 100000;
    private static final int MAP_SETTLE_TIME = 1000;
    private static final int PRE_ANIMATION_ZOOM = 15;
    private static final float POST_ANIMATION_ZOOM = 13f;
    private static final int AUTO_CLOSE_VIEW_DELAY = 18000;
    private static final int ZOOM_OUT_ANIMATION_DURATION = 6000;
    private static final int ZOOM_OUT_DELAY = 2000;
    private static final int PULSE_ANIMATION_DURATION = 2400;
    private static final int PULSE_ANIMATION_DELAY = 300;
    private static final int RANDOM_PIN_POPUP_DELAY_MIN = 1000;
    private static final int RANDOM_PIN_POPUP_DELAY_MAX = 2000;
    /**
     * Count of courier pins already drawn; addFakeCouriers subtracts it from FAKE_PIN_NUMBER so a
     * resume draws only the ones still missing.
     */
    private int addedPinNumber = 0;
    private CountDownTimer countDownTimer;
    private ThankYouContract.View view;
    private long orderId;
    private String orderName;
    private double latitude;
    private double longitude;
    private VehicleType vehicleType;
    private final Random random = new Random();
    /**
     * Bounds seen when each pin was placed, appended in placement order; pin i of a chain reads
     * entry i - 1, which holds the previous pin's bounds because saving happens before reading.
     */
    private List<Map<String, Double>> boundSliceList = new ArrayList<>();
    private boolean shouldShowThankYouScreenCourierIcons;
    /**
     * Set by dropView and never cleared in the shown code; once true, takeView rebuilds the map
     * overlay and every later pin uses full-bounds placement.
     */
    private boolean isOnPauseTriggered;
    /**
     * Lets takeView complete the automatic switch when the timer expired while only the dummy view
     * was attached.
     */
    private boolean isTimerFinished;
    private Handler handler = new Handler();
    /**
     * Kept apart from handler so dropView can cancel pin posts alone, leaving the map animation
     * posts in place.
     */
    private Handler addPinHandler = new Handler();


    ThankYouPresenter(long orderId, String orderName, long vehicleTypeId, double latitude, double longitude, boolean shouldShowThankYouScreenCourierIcons) {
        this.orderId = orderId;
        this.orderName = orderName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.shouldShowThankYouScreenCourierIcons = shouldShowThankYouScreenCourierIcons;
        // getIconId handles a null result here by falling back to the walking icon.
        vehicleType = VehicleTypesList.getInstance().getVehicleTypeById(vehicleTypeId);
    }

    @Override
    public void takeView(ThankYouContract.View view) {
        this.view = view;
        // When the timer fired with no view attached, its navigation went to the dummy, so it is
        // repeated here and logAutoSwitch runs again as well.
        if (isTimerFinished) {
            logAutoSwitch();
            getView().openOrderDetailsUi(orderId, orderName);
        } else {
            // After a pause the overlay is redrawn; addFakeCouriers then draws only
            // FAKE_PIN_NUMBER minus the pins already added, e.g. 4 - 2 = 2.
            if (isOnPauseTriggered) {
                getView().setMarker(latitude, longitude);
                getView().addPulsatingEffect(latitude, longitude, PULSE_ANIMATION_DURATION);
                if (shouldShowThankYouScreenCourierIcons) {
                    addFakeCouriers();
                }
            }
        }

    }

    /**
     * Only pending pin posts, including the first courier post, are cancelled. The closing timer
     * and the other handler's posts keep running against the dummy view until a view is taken again.
     */
    @Override
    public void dropView() {
        view = null;
        isOnPauseTriggered = true;
        addPinHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public ThankYouContract.View getView() {
        // A new dummy is returned on each call while detached, so callers never need a null check.
        return view != null ? view : new ThankYouDummy();
    }

    @Override
    public void onMapActive() {
        // Places the camera on the order location at zoom 13 first, then waits MAP_SETTLE_TIME
        // (1000 ms) before starting the animated sequence.
        getView().setLocation(latitude, longitude, 13, 0);
        handler.postDelayed(this::animateMap, MAP_SETTLE_TIME);
    }

    @Override
    public void onOrderDetailsClicked() {
        // Cancelling keeps onFinish from opening the details a second time after the user already
        // did.
        if (countDownTimer != null) countDownTimer.cancel();
        logButtonTap();
        getView().openOrderDetailsUi(orderId, orderName);
    }

    @Override
    public void onViewBackPressed() {
        if (countDownTimer != null) countDownTimer.cancel();
        // Same cancellation as the button path, but without the tap event.
        getView().openOrderDetailsUi(orderId, orderName);
    }

    /**
     * Timeline from this call: camera to zoom 15, marker now, pulse at 300 ms, zoom-out to 13
     * starting at 2000 ms over 6000 ms, courier chain starting at 2000 ms, automatic switch at
     * 18000 ms.
     */
    private void animateMap() {
        getView().setLocation(latitude, longitude, PRE_ANIMATION_ZOOM, 600);
        getView().setMarker(latitude, longitude);
        handler.postDelayed(() -> getView().addPulsatingEffect(latitude, longitude, PULSE_ANIMATION_DURATION), PULSE_ANIMATION_DELAY);
        getView().zoomMapOut(POST_ANIMATION_ZOOM, ZOOM_OUT_ANIMATION_DURATION, ZOOM_OUT_DELAY);
        if (shouldShowThankYouScreenCourierIcons) {
            // Posted on addPinHandler rather than handler so that dropView can cancel it.
            addPinHandler.postDelayed(this::addFakeCouriers, ZOOM_OUT_DELAY);
        }
        addClosingTimer();
    }

    private void addClosingTimer() {
        // The tick interval equals the total duration, so onTick has nothing to do and only
        // onFinish matters.
        countDownTimer = new CountDownTimer(AUTO_CLOSE_VIEW_DELAY, AUTO_CLOSE_VIEW_DELAY) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                Log.d("addClosingTimer", "onFinish()");
                isTimerFinished = true;
                logAutoSwitch();
                getView().openOrderDetailsUi(orderId, orderName);
            }
        }.start();
    }

    private void addFakeCouriers() {
        // One icon, chosen from the vehicle type, is shared by every pin in the chain.
        int iconId = getIconId();
        buildPin(0, FAKE_PIN_NUMBER - addedPinNumber, iconId);
    }

    /**
     * Schedules one pin after a random 1000–2000 ms delay; the posted task draws it and then calls
     * buildPin for the next index, so pins appear one after another and the chain ends when the
     * index reaches pinValuesSize. A null bounds result ends the chain without counting that pin.
     */
    private void buildPin(int pinValuesIndex, int pinValuesSize, int iconId) {
        if (pinValuesIndex == pinValuesSize) {
            return;
        }

        addPinHandler.postDelayed(() -> {
            synchronized (ThankYouPresenter.this) {
                LatLngBounds latLngBounds = getView().getCurrentBounds();
                if (latLngBounds == null) {
                    return;
                }
                saveLatLngBounds(latLngBounds);
                double leftLat = latLngBounds.southwest.latitude;
                double rightLat = latLngBounds.northeast.latitude;
                double leftLong = latLngBounds.southwest.longitude;
                double rightLong = latLngBounds.northeast.longitude;

                ThankYouContract.PinValues pinValues = new ThankYouContract.PinValues();
                // The first and last pins, and every pin after a pause, use the whole visible
                // area; only middle pins read a previous saved bounds entry.
                if (pinValuesIndex == 0 || pinValuesIndex == pinValuesSize - 1 || isOnPauseTriggered) {
                    double startLat = getRandomDoubleWithinRange(leftLat, rightLat);
                    double startLong = getRandomDoubleWithinRange(leftLong, rightLong);
                    double endLat = getRandomDoubleWithinRange(leftLat, rightLat);
                    double endLong = getRandomDoubleWithinRange(leftLong, rightLong);

                    pinValues.setStartLat(startLat).setStartLong(startLong).setEndLat(endLat).setEndLong(endLong).setAnimationDuration(FAKE_PIN_ANIMATION_DURATION).setIconId(iconId);
                } else {
                    // Place the pin in the part of the current bounds outside the previously saved bounds
                    Map<String, Double> latBounds = boundSliceList.get(pinValuesIndex - 1);
                    double leftLatSliced = latBounds.get(LAT_HIGH);
                    double rightLatSliced = latBounds.get(LAT_LOW);
                    double leftLongSliced = latBounds.get(LONG_HIGH);
                    double rightLongSliced = latBounds.get(LONG_LOW);

                    // Each coordinate picks one of two strips with equal chance; e.g. current
                    // latitude 10..20 and previous 13..17 give a value in 10..13 or in 17..20.
                    double startLat = getRandomIntWithingRange(0, 1) == 0 ? getRandomDoubleWithinRange(leftLat, rightLatSliced) : getRandomDoubleWithinRange(leftLatSliced, rightLat);
                    double startLong = getRandomIntWithingRange(0, 1) == 0 ? getRandomDoubleWithinRange(leftLong, rightLongSliced) : getRandomDoubleWithinRange(leftLongSliced, rightLong);
                    double endLat = getRandomIntWithingRange(0, 1) == 0 ? getRandomDoubleWithinRange(leftLat, rightLatSliced) : getRandomDoubleWithinRange(leftLatSliced, rightLat);
                    double endLong = getRandomIntWithingRange(0, 1) == 0 ? getRandomDoubleWithinRange(leftLong, rightLongSliced) : getRandomDoubleWithinRange(leftLongSliced, rightLong);

                    pinValues.setStartLat(startLat).setStartLong(startLong).setEndLat(endLat).setEndLong(endLong).setAnimationDuration(FAKE_PIN_ANIMATION_DURATION).setIconId(iconId);
                }
                getView().addAnimatedPin(pinValues);
                // Counted after the pin is handed to the view, so a chain cut short leaves the
                // remainder for the next addFakeCouriers.
                addedPinNumber += 1;
                buildPin(pinValuesIndex + 1, pinValuesSize, iconId);
            }
        }, getRandomIntWithingRange(RANDOM_PIN_POPUP_DELAY_MIN, RANDOM_PIN_POPUP_DELAY_MAX));
    }

    private void saveLatLngBounds(LatLngBounds latLngBounds) {
        double upperLat = latLngBounds.northeast.latitude;
        double lowerLat = latLngBounds.southwest.latitude;
        double upperLong = latLngBounds.northeast.longitude;
        double lowerLongl = latLngBounds.southwest.longitude;
        Map<String, Double> latBounds = new HashMap<>();
        latBounds.put(LAT_HIGH, upperLat);
        latBounds.put(LAT_LOW, lowerLat);
        latBounds.put(LONG_HIGH, upperLong);
        latBounds.put(LONG_LOW, lowerLongl);
        boundSliceList.add(latBounds);
    }

    /**
     * Tags are checked in a fixed order, so a type tagged both CAR and TRUCK gets the car icon; a
     * null type or no matching tag gives the walking icon.
     */
    private int getIconId() {
        if (vehicleType == null) return R.drawable.ic_walking_courier;
        if (vehicleType.containsTag(VehicleTag.CAR)) {
            return R.drawable.ic_car_courier;
        } else if (vehicleType.containsTag(VehicleTag.WALK)) {
            return R.drawable.ic_walking_courier;
        } else if (vehicleType.containsTag(VehicleTag.TRUCK)) {
            return R.drawable.ic_trucks_courier;
        } else if (vehicleType.containsTag(VehicleTag.MOTORBIKE)) {
            return R.drawable.ic_moto_courier;
        }
        return R.drawable.ic_walking_courier;
    }

    /**
     * Uniform in [min, max) because nextDouble lies in [0, 1); e.g. 10 and 13 give a value from 10
     * up to just below 13.
     */
    private double getRandomDoubleWithinRange(double min, double max) {
        double range = max - min;
        return min + range * random.nextDouble();
    }

    /**
     * Both ends are inclusive: (0, 1) yields 0 or 1, and (1000, 2000) yields one of 1001 values.
     */
    private int getRandomIntWithingRange(int min, int max){
        return random.nextInt((max - min) + 1) + min;
    }

    /**
     * Each outcome is sent as two events, both keyed by the order id as a string.
     */
    private void logAutoSwitch(){
        AnalyticsTracker.trackEvent(null, AnalyticsTracker.AnalyticsEvent.THANK_YOU_AUTO_SWITCH, "order_id", String.valueOf(orderId));
        AnalyticsTracker.trackEvent(null, AnalyticsTracker.AnalyticsEvent.METRICA_THANK_YOU_AUTO_SWITCH, "order_id", String.valueOf(orderId));
    }

    private void logButtonTap(){
        AnalyticsTracker.trackEvent(null, AnalyticsTracker.AnalyticsEvent.THANK_YOU_GO_TO_ORDER_BUTTON_TAP, "order_id", String.valueOf(orderId));
        AnalyticsTracker.trackEvent(null, AnalyticsTracker.AnalyticsEvent.METRICA_THANK_YOU_GO_TO_ORDER_BUTTON_TAP, "order_id", String.valueOf(orderId));
    }
}
