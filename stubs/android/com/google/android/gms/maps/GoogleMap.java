// Stands in for Google Maps' com.google.android.gms.maps.GoogleMap (Play services maps are not on these machines).
package com.google.android.gms.maps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A map that draws nothing: it keeps the camera, markers and circles, moves the camera as asked
 * (an animation ends after its duration on the main looper) and tells the camera listener.
 */
public final class GoogleMap {

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mapView;
    private final UiSettings uiSettings;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), Projection.MIN_ZOOM);
    private OnCameraChangeListener onCameraChangeListener;
    /**
     * This listener is kept but never called, because nothing is drawn that could be tapped;
     * Google Maps calls it when a marker is tapped.
     */
    private OnMarkerClickListener onMarkerClickListener;
    private Runnable animationEnd;
    private CancelableCallback animationCallback;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
        uiSettings = new UiSettings(mapView);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Projection getProjection() {
        return new Projection(cameraPosition, widthDp(), heightDp());
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition target = compute(update);
        stopAnimation();
        setCamera(target);
    }

    /**
     * Unlike Google Maps, the camera does not pass through in-between positions: getCameraPosition
     * keeps returning the old position until the delayed end runs, and then it jumps to the target
     * and tells the listener once.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        CameraPosition target = compute(update);
        stopAnimation();
        animationCallback = callback;
        animationEnd = () -> {
            animationEnd = null;
            animationCallback = null;
            setCamera(target);
            if (callback != null) {
                callback.onFinish();
            }
        };
        handler.postDelayed(animationEnd, durationMs);
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options, markers);
    }

    public Circle addCircle(CircleOptions options) {
        return new Circle(options, circles);
    }

    public void clear() {
        markers.clear();
        circles.clear();
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /**
     * Throws SecurityException when the app holds neither location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled
                && mapView.getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && mapView.getContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
    }

    /**
     * Cancels a running animation, telling its callback.
     */
    void stopAnimation() {
        if (animationEnd != null) {
            handler.removeCallbacks(animationEnd);
            CancelableCallback callback = animationCallback;
            animationEnd = null;
            animationCallback = null;
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    private CameraPosition compute(CameraUpdate update) {
        return update.move.apply(cameraPosition, widthDp(), heightDp(), density());
    }

    private void setCamera(CameraPosition position) {
        cameraPosition = position;
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(position);
        }
    }

    private float density() {
        return mapView.getResources().getDisplayMetrics().density;
    }

    // Before the first layout the map is taken to be as large as the screen.
    private float widthDp() {
        // Google Maps instead rejects a bounds update made before layout with an
        // IllegalStateException.
        int width = mapView.getWidth();
        return (width > 0 ? width : mapView.getResources().getDisplayMetrics().widthPixels) / density();
    }

    private float heightDp() {
        int height = mapView.getHeight();
        return (height > 0 ? height : mapView.getResources().getDisplayMetrics().heightPixels) / density();
    }
}
