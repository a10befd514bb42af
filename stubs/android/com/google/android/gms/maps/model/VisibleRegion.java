// Stands in for Google Maps' com.google.android.gms.maps.model.VisibleRegion (Play services maps are not on these machines).
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
