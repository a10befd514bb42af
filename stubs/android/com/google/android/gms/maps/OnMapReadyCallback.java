// Stands in for Google Maps' com.google.android.gms.maps.OnMapReadyCallback (Play services maps are not on these machines).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
