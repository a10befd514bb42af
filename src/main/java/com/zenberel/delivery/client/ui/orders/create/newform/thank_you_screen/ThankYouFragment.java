/*
 * Shows a non-interactive Google map around an order's address, on which the presenter places a
 * marker, two staggered pulsing circles, animated pins and camera moves. The fragment builds its
 * ThankYouPresenter from the fragment arguments, hands itself to the presenter between onResume
 * and onPause, and reports map readiness through onMapActive. googleMap is null until that
 * readiness callback, so every View method that touches the map relies on the presenter waiting
 * for it. Pulses run on infinite ValueAnimators and a Handler-posted runnable kept in fields, so
 * cancelAnimation can stop them all.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.thank_you_screen;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.model.order.OrderListType;
import com.zenberel.delivery.client.ui.BaseFragment;
import com.zenberel.delivery.client.ui.orders.detail.DetailOrderActivity;

public class ThankYouFragment extends BaseFragment implements ThankYouContract.View {

    /**
     * Upper end of each pulse animator's value; a circle is fully opaque at 0 and transparent at
     * this value, and getDisplayPulseRadius turns the value into meters.
     */
    private static final float PULSATING_ANIMATION_RADIUS = 40;

    /**
     * Set only in the getMapAsync callback; null before it, so map calls made earlier throw
     * NullPointerException.
     */
    private GoogleMap googleMap;

    private ThankYouPresenter presenter;

    /**
     * Destination marker from setMarker, kept so the next call can remove it; pins from
     * addAnimatedPin are not stored here.
     */
    private Marker marker;

    private ValueAnimator firstPulseAnimator;

    private ValueAnimator secondPulseAnimator;

    private Circle firstCircle;

    private Circle secondCircle;

    /**
     * Bound to the looper of the thread that constructs the fragment; runs the delayed second
     * pulse and zoomMapOut's camera animation.
     */
    private Handler handler = new Handler();

    /**
     * Pending start of the second pulse, kept so cancelAnimation can remove it before it fires.
     */
    private Runnable secondPulseRunnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.thank_you_fragment, container, false);
        // The presenter must exist before getMapAsync's callback calls onMapActive on it.
        presenter = createPresenter();

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(googleMap -> {
            this.googleMap = googleMap;

            // Gestures are off and marker clicks are consumed by returning true, so the user can
            // neither move the camera nor trigger the map's default marker handling.
            googleMap.getUiSettings().setAllGesturesEnabled(false);
            googleMap.setOnMarkerClickListener(marker -> true);

            presenter.onMapActive();
        });

        mapFragment.getView().setClickable(false);

        FrameLayout orderDetailsButton = rootView.findViewById(R.id.orderDetailsButtonFrameLayout);
        orderDetailsButton.setOnClickListener(button -> presenter.onOrderDetailsClicked());

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter sees this view only while resumed; onPause drops it again.
        presenter.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.dropView();
        // Without this, the animators and the delayed runnable would keep running and changing the
        // map after pause.
        cancelAnimation();
    }

    @Override
    public boolean onBackPress() {
        presenter.onViewBackPressed();
        // Returning true marks the back press as handled here; the presenter decides what follows.
        return true;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "Thank you screen";
    }

    @Override
    public void setLocation(double latitude, double longitude, int mapZoomLevel, int duration) {
        LatLng position = new LatLng(latitude, longitude);

        // A zero duration jumps the camera at once; any other value animates over that many
        // milliseconds with no completion callback.
        if (duration == 0) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, mapZoomLevel));
        } else {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, mapZoomLevel), duration, null);
        }
    }

    @Override
    public void setMarker(double latitude, double longitude) {
        // Only one destination marker is kept: the previous one is removed before the new one is
        // added, centred on the position by the 0.5 anchor.
        if (marker != null) {
            marker.remove();
        }

        LatLng position = new LatLng(latitude, longitude);

        marker = googleMap.addMarker(new MarkerOptions()
                .icon(generateBitmapDescriptorFromRes(getContext(), R.drawable.ic_default_map_pin))
                .anchor(0.5f, 0.5f)
                .position(position));
    }

    /**
     * Stops everything addPulsatingEffect started, in order: the pending second-pulse runnable,
     * both animators, then both circles, nulling each field so the next pulse starts fresh and
     * repeated calls do nothing.
     */
    private void cancelAnimation() {
        if (secondPulseRunnable != null) {
            handler.removeCallbacks(secondPulseRunnable);
            secondPulseRunnable = null;
        }

        if (firstPulseAnimator != null) {
            firstPulseAnimator.cancel();
            firstPulseAnimator = null;
        }

        if (secondPulseAnimator != null) {
            secondPulseAnimator.cancel();
            secondPulseAnimator = null;
        }

        if (firstCircle != null) {
            firstCircle.remove();
            firstCircle = null;
        }

        if (secondCircle != null) {
            secondCircle.remove();
            secondCircle = null;
        }
    }

    @Override
    public void addPulsatingEffect(double latitude, double longitude, long duration) {
        // Clears any earlier pulse first, so calling this again restarts the effect instead of
        // stacking circles.
        cancelAnimation();

        LatLng position = new LatLng(latitude, longitude);

        // The first frame adds the circle with the color resource; later frames resize it and fade
        // its alpha from 255 at value 0 to 0 at value 40. Example: value 20 gives 100 - 50 = 50,
        // then 50 * 255 / 100 = 127.
        firstPulseAnimator = valueAnimate(PULSATING_ANIMATION_RADIUS, duration, animation -> {
            if (firstCircle != null) {
                firstCircle.setRadius(getDisplayPulseRadius((float) animation.getAnimatedValue()));
                firstCircle.setFillColor(Color.argb(
                        (int) (100 - (double) (float) animation.getAnimatedValue() / PULSATING_ANIMATION_RADIUS * 100) * 255 / 100,
                        255,
                        255,
                        255
                ));
            } else {
                firstCircle = googleMap.addCircle(new CircleOptions()
                        .center(position)
                        .radius(getDisplayPulseRadius((float) animation.getAnimatedValue()))
                        .strokeWidth(0)
                        .fillColor(getResources().getColor(R.color.white_50)));
            }
        });

        // The second ring repeats the first, starting half a period later, so the two rings
        // alternate.
        secondPulseRunnable = () -> {
            secondPulseAnimator = valueAnimate(PULSATING_ANIMATION_RADIUS, duration, animation -> {
                // Skips frames while the fragment has no context, since getResources would then
                // fail.
                if (getContext() == null) {
                    return;
                }

                if (secondCircle != null) {
                    secondCircle.setRadius(getDisplayPulseRadius((float) animation.getAnimatedValue()));
                    secondCircle.setFillColor(Color.argb(
                            (int) (100 - (double) (float) animation.getAnimatedValue() / PULSATING_ANIMATION_RADIUS * 100) * 255 / 100,
                            255,
                            255,
                            255
                    ));
                } else {
                    secondCircle = googleMap.addCircle(new CircleOptions()
                            .center(position)
                            .radius(getDisplayPulseRadius((float) animation.getAnimatedValue()))
                            .strokeWidth(0)
                            .fillColor(getResources().getColor(R.color.white_50)));
                }
            });
        };
        // Example: a duration of 2000 ms starts the second pulse 1000 ms after the first.
        handler.postDelayed(secondPulseRunnable, duration / 2);
    }

    /**
     * Adds a new marker at the start point and moves it linearly to the end over the given
     * duration, rotating it to face from the start toward its current position. The marker lives
     * only in this method's closure: setMarker and cancelAnimation do not remove it, and its
     * animator is not cancelled on pause.
     */
    @Override
    public void addAnimatedPin(ThankYouContract.PinValues pinValues) {
        double startLat = pinValues.getStartLat();
        double startLong = pinValues.getStartLong();
        double endLat = pinValues.getEndLat();
        double endLong = pinValues.getEndLong();
        int duration = pinValues.getAnimationDuration();
        int resId = pinValues.getIconId();

        final LatLng startPosition = new LatLng(startLat, startLong);
        final LatLng finalPosition = new LatLng(endLat, endLong);

        final Marker marker = googleMap.addMarker(new MarkerOptions()
                .icon(generateBitmapDescriptorFromRes(getContext(), resId))
                .position(startPosition));

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();

            // Linear interpolation: fraction 0.25 from (0, 0) to (4, 8) gives (1, 2).
            final LatLng position = new LatLng(
                    fraction * finalPosition.latitude + (1 - fraction) * startPosition.latitude,
                    fraction * finalPosition.longitude + (1 - fraction) * startPosition.longitude);

            marker.setPosition(position);
            marker.setAnchor(0.5f, 0.5f);
            marker.setRotation(getBearing(startPosition, position));
        });
        valueAnimator.start();
    }

    @Override
    public void zoomMapOut(float zoomLevel, int duration, int delay) {
        CameraUpdate cu = CameraUpdateFactory.zoomTo(zoomLevel);

        // This posted animation is not tracked, so cancelAnimation and onPause do not stop it;
        // both callbacks are empty.
        handler.postDelayed(() -> googleMap.animateCamera(cu, duration, new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        }), delay);
    }

    @Override
    public void openOrderDetailsUi(long orderId, String orderNumber) {
        // Opens the order detail screen as an active order, then finishes the host activity so
        // back does not return here.
        DetailOrderActivity.startActivity(getContext(), Long.valueOf(orderId), orderNumber, null, OrderListType.ACTIVE, false);
        getActivity().finish();
    }

    @Override
    public LatLngBounds getCurrentBounds() {
        return googleMap.getProjection().getVisibleRegion().latLngBounds;
    }

    /**
     * Reads order id, number, delivery type, address coordinates and the courier-icon flag from
     * the arguments. Without arguments it falls back to fixed values and an empty order number;
     * with arguments, a missing key yields 0, 0.0, false or a null order number.
     */
    private ThankYouPresenter createPresenter() {
        Bundle bundle = getArguments();
        long orderId;
        long deliveryTypeId;
        double lat;
        double lng;
        String orderNumber = "";
        boolean showCourierIcons;

        if (bundle == null) {
            orderId = 0L;
            deliveryTypeId = 6;
            lat = 55.723570D;
            lng = 37.651165D;
            showCourierIcons = false;
        } else {
            orderId = bundle.getLong("ORDER_ID");
            orderNumber = bundle.getString("ORDER_NAME");
            deliveryTypeId = bundle.getLong("VEHICLE_TYPE_ID");
            lat = bundle.getDouble("ADDRESS_LATITUDE");
            lng = bundle.getDouble("ADDRESS_LONGITUDE");
            showCourierIcons = bundle.getBoolean("SHOULD_SHOW_THANK_YOU_SCREEN_COURIER_ICONS");
        }

        return new ThankYouPresenter(orderId, orderNumber, deliveryTypeId, lat, lng, showCourierIcons);
    }

    /**
     * Returns a heading in degrees clockwise from north for moving from begin to end, treating the
     * degree differences as flat x and y. The quadrant picks the formula: with both differences 1,
     * moving north-east gives 45, south-east 135, south-west 225 and north-west 315. When only the
     * latitude difference is 0, lng / lat is infinite and atan gives 90, so due east yields 90 and
     * due west 270.
     */
    private float getBearing(LatLng begin, LatLng end) {
        double lat = Math.abs(begin.latitude - end.latitude);
        double lng = Math.abs(begin.longitude - end.longitude);

        if (begin.latitude < end.latitude && begin.longitude < end.longitude) {
            return (float) Math.toDegrees(Math.atan(lng / lat));
        } else if (begin.latitude >= end.latitude && begin.longitude < end.longitude) {
            return (float) ((90 - Math.toDegrees(Math.atan(lng / lat))) + 90);
        } else if (begin.latitude >= end.latitude && begin.longitude >= end.longitude) {
            return (float) (Math.toDegrees(Math.atan(lng / lat)) + 180);
        } else if ((begin.latitude < end.latitude) && begin.longitude >= end.longitude) {
            return (float) ((90 - Math.toDegrees(Math.atan(lng / lat))) + 270);
        }

        return -1;
    }

    /**
     * Draws the drawable at its intrinsic size into an ARGB_8888 bitmap for use as a marker icon;
     * the drawable needs positive intrinsic width and height, since Bitmap.createBitmap rejects
     * zero or negative sizes.
     */
    private BitmapDescriptor generateBitmapDescriptorFromRes(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    private float getDisplayPulseRadius(float animatedValue) {
        // meters per pixel at the current camera latitude and zoom
        final double diff = Math.cos(googleMap.getCameraPosition().target.latitude * Math.PI / 180.0) * 156543.03392 / Math.pow(2, googleMap.getCameraPosition().zoom);
        // Scales the animated value by four pixels' worth of meters, read from the camera on every
        // frame, so the ring keeps its on-screen size at any zoom. Example: at latitude 0 and zoom
        // 17 one pixel is about 1.19 m, so value 40 gives about 191 m.
        return (float) (animatedValue * (diff * 4));
    }

    /**
     * Starts an animator from 0 to the given value that restarts forever with the default
     * interpolator; it only stops through cancel, which is why callers keep the returned instance.
     */
    private ValueAnimator valueAnimate(float radiusInPixels,
                                       long duration,
                                       ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, radiusInPixels);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(animatorUpdateListener);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.start();

        return valueAnimator;
    }

}
