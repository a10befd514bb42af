// Stands in for Google Maps' com.google.android.gms.maps.Projection (Play services maps are not on these machines).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Web Mercator: at zoom z the world is 256 * 2^z dp wide; x and y run 0..1 over the world.
 */
public final class Projection {
    static final double WORLD_DP = 256;
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    private final CameraPosition camera;
    private final float widthDp;
    private final float heightDp;

    Projection(CameraPosition camera, float widthDp, float heightDp) {
        this.camera = camera;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /**
     * The library reports the region actually drawn, tilt and rotation included; this derives a
     * flat box from target, zoom and view size, capped at one world wide.
     */
    public VisibleRegion getVisibleRegion() {
        double scale = WORLD_DP * Math.pow(2, camera.zoom);
        double x = x(camera.target.longitude);
        double y = y(camera.target.latitude);
        double halfWidth = Math.min(0.5, widthDp / 2 / scale);
        double halfHeight = heightDp / 2 / scale;
        LatLng southwest = new LatLng(latitude(Math.min(1, y + halfHeight)), longitude(x - halfWidth));
        LatLng northeast = new LatLng(latitude(Math.max(0, y - halfHeight)), longitude(x + halfWidth));
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double x) {
        return x * 360 - 180;
    }

    static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh((0.5 - y) * 2 * Math.PI)));
    }
}
