// Stands in for Google Maps' com.google.android.gms.maps.UiSettings (Play services maps are not on these machines).
package com.google.android.gms.maps;

import android.view.View;

/**
 * The map's control switches. Zoom controls and the my-location button are the MapView's
 * placeholder controls and are shown or hidden; the other switches are only kept.
 */
public final class UiSettings {
    private final MapView mapView;
    private boolean compassEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean allGesturesEnabled = true;
    private boolean mapToolbarEnabled = true;

    UiSettings(MapView mapView) {
        this.mapView = mapView;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mapView.zoomControls.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        mapView.myLocationButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }

    public boolean isMapToolbarEnabled() {
        return mapToolbarEnabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
