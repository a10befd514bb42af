/*
 * Declares the contract between the thank-you map screen and its presenter: View exposes camera
 * moves, a marker, a pulsing highlight, animated pins, navigation to order details and the visible
 * bounds, while Presenter receives button, back-press and map-ready events. PinValues bundles the
 * start and end coordinates, icon resource id and duration for one animated pin; its getters and
 * setters are package-private, so only this package can fill or read it.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.thank_you_screen;

import com.google.android.gms.maps.model.LatLngBounds;
import com.zenberel.delivery.client.ui.base.mvp.BasePresenter;
import com.zenberel.delivery.client.ui.base.mvp.BaseView;

public interface ThankYouContract {

    interface View extends BaseView<Presenter> {
        void setLocation(double latitude, double longitude, int mapZoomLevel, int duration);

        void setMarker(double latitude, double longitude);

        void addPulsatingEffect(double latitude, double longitude, long duration);

        void addAnimatedPin(PinValues pinValues);

        void zoomMapOut(float zoomLevel, int duration, int delay);

        void openOrderDetailsUi(long orderId, String orderNumber);

        LatLngBounds getCurrentBounds();
    }

    interface Presenter extends BasePresenter<View> {
        void onOrderDetailsClicked();

        void onViewBackPressed();

        /**
         * Signals that the map is ready; View methods that touch the map should only be called
         * after it.
         */
        void onMapActive();
    }

    /**
     * Unset fields stay 0, and addAnimatedPin reads every one of them. Each setter returns this,
     * so a pin can be filled in one chained expression.
     */
    class PinValues {
        private double startLat;

        private double startLong;

        private double endLat;

        private double endLong;

        private int iconId;

        private int animationDuration;

        double getStartLat() {
            return startLat;
        }

        PinValues setStartLat(double startLat) {
            this.startLat = startLat;

            return this;
        }

        double getStartLong() {
            return startLong;
        }

        PinValues setStartLong(double startLong) {
            this.startLong = startLong;

            return this;
        }

        double getEndLat() {
            return endLat;
        }

        PinValues setEndLat(double endLat) {
            this.endLat = endLat;

            return this;
        }

        double getEndLong() {
            return endLong;
        }

        PinValues setEndLong(double endLong) {
            this.endLong = endLong;

            return this;
        }

        int getIconId() {
            return iconId;
        }

        PinValues setIconId(int iconId) {
            this.iconId = iconId;

            return this;
        }

        int getAnimationDuration() {
            return animationDuration;
        }

        PinValues setAnimationDuration(int animationDuration) {
            this.animationDuration = animationDuration;

            return this;
        }
    }
}
