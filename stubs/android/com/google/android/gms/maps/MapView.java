// Stands in for Google Maps' com.google.android.gms.maps.MapView (Play services maps are not on these machines).
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * An empty map view. It holds a bar of placeholder controls, as the real view does: zoom controls
 * (id 1) and the my-location button (id 2) in a RelativeLayout, both hidden until enabled in
 * UiSettings.
 */
public class MapView extends FrameLayout {
    final View zoomControls;
    final View myLocationButton;
    private GoogleMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RelativeLayout controls = new RelativeLayout(context);
        zoomControls = new View(context);
        zoomControls.setId(1);
        zoomControls.setVisibility(GONE);
        myLocationButton = new View(context);
        myLocationButton.setId(2);
        myLocationButton.setVisibility(GONE);
        controls.addView(zoomControls, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        controls.addView(myLocationButton, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Hands the map to the callback from the main looper, as the real view does once it is ready.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            map = new GoogleMap(this);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        if (map != null) {
            map.stopAnimation();
        }
    }

    public void onLowMemory() {
    }
}
