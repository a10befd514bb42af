/*
 * Implements View with methods that do nothing, plus a getCurrentBounds that returns null, so it
 * can be held where a non-null View is needed without touching any map.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.thank_you_screen;

import com.google.android.gms.maps.model.LatLngBounds;

public class ThankYouDummy implements ThankYouContract.View {

    @Override
    public void setLocation(double latitude, double longitude, int mapZoomLevel, int duration) {

    }

    @Override
    public void setMarker(double latitude, double longitude) {

    }

    @Override
    public void addPulsatingEffect(double latitude, double longitude, long duration) {

    }

    @Override
    public void addAnimatedPin(ThankYouContract.PinValues pinValues) {

    }

    @Override
    public void zoomMapOut(float zoomLevel, int duration, int delay) {

    }

    @Override
    public void openOrderDetailsUi(long orderId, String orderNumber) {

    }

    @Override
    public LatLngBounds getCurrentBounds() {
        // Callers of getCurrentBounds must expect null while this implementation is in use.
        return null;
    }

}
