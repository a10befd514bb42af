/*
 * Google Maps version of the map address picker. A forward geocode of the address passed in the
 * arguments places the camera once both the geocode and the map are ready, whichever finishes
 * last; without one, the map opens on the current region's centre. Every camera change starts a
 * reverse geocode of the new centre and cancels the previous one. Its result fills the label and
 * replaces the shared address field that getSelectedAddress gives to the done button. MapView
 * lifecycle calls are forwarded from the fragment's own callbacks.
 */
package com.zenberel.delivery.client.ui.orders.address;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.ui.orders.create.oldform.step.StepAddress;
import com.zenberel.utils.DIP;
import com.zenberel.utils.Log;

import java.io.IOException;
import java.util.List;

public class ChooseOnGoogleMapFragment extends ChooseOnMapFragment implements OnMapReadyCallback,
        GoogleMap.OnCameraChangeListener {

    /**
     * Zoom used when centring on a geocoded point, instead of the region's own initial zoom.
     */
    private static final int INIT_ZOOM_LEVEL_FOR_KNOWN_ADDRESSES = 15;

    /**
     * Last geocoding result, written by both background tasks; null means nothing can be selected
     * yet.
     */
    private Address address;

    /**
     * Camera target kept when the forward geocode finishes before onMapReady; it is cleared once
     * applied so the camera moves there only once.
     */
    private LatLng initLatLng = null;

    private MapView mapView;
    private GoogleMap map;
    /**
     * Kept so that a newer camera change can cancel the running reverse geocode.
     */
    private GeocodingLatLonTask geocodingTask = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            String addressToShow = arguments.getString(FRAGMENT_ARGUMENT_ADDRESS, null);
            // A missing or empty address skips geocoding, so the map falls back to the region
            // centre.
            if (!TextUtils.isEmpty(addressToShow)) {
                new GeocodingAddressTask(getContext(), addressToShow).execute();
            }
        }
    }

    @Override
    protected StepAddress getSelectedAddress() {
        if (address != null) {
            // A null result makes the done button return nothing and only close the screen.
            return new StepAddress(address);
        } else {
            return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mapView = view.findViewById(R.id.mapView);

        // onMapReady arrives later on the main thread, so map stays null until then;
        // GeocodingAddressTask checks for that.
        mapView.getMapAsync(this);

        mapView.onCreate(savedInstanceState);

        return view;
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // включаем кнопки масштабирования
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setCompassEnabled(false);
        if (locationPermissionProvider.isLocationEnabled()) {
            enableMyLocationOnMap();
        } else {
            requestLocationPermissions();
        }
        // Не хотим, чтобы карта поворачивалась
        map.getUiSettings().setRotateGesturesEnabled(false);

        // Registered before the initial animation, so that animation also triggers a reverse
        // geocode and fills the label.
        map.setOnCameraChangeListener(this);

        // A geocoded argument address wins over the region centre, and both animate over 100 ms.
        // Example: the geocode finishes first, initLatLng holds the point, and the camera moves
        // there at zoom 15 before the field is reset.
        if (initLatLng != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(initLatLng,
                    INIT_ZOOM_LEVEL_FOR_KNOWN_ADDRESSES);
            map.animateCamera(cameraUpdate,
                    100, null);
            initLatLng = null;
        } else if (currentRegion != null) {
            LatLng location = new LatLng(currentRegion.getMapCenterLat(),
                    currentRegion.getMapCenterLon());
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(location,
                    currentRegion.getInitialZoom());
            map.animateCamera(cameraUpdate, 100, null);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (geocodingTask != null) {
            // cancel(true) may interrupt the running geocode, and a cancelled task never reaches
            // onPostExecute, so only the latest camera position updates the label.
            geocodingTask.cancel(true);
        }
        geocodingTask = new GeocodingLatLonTask(getContext(),
                cameraPosition.target.latitude,
                cameraPosition.target.longitude);
        geocodingTask.execute();
    }

    @Override
    protected void enableMyLocationOnMap() {
        try {
            // Throws SecurityException when location permission is missing; the exception is
            // logged and the map stays without the my-location layer.
            map.setMyLocationEnabled(true);
            map.getUiSettings().setMyLocationButtonEnabled(true);

            changeLocationButtonPosition();
        } catch (SecurityException e) {
            Log.e("Failed to enable my location on map: ", e);
        }
    }

    /**
     * Переносит кнопку My Location к нижнему краю карты с отступами справа и снизу.
     */
    private void changeLocationButtonPosition() {
        // кнопка ищется среди внутренних view MapView по их id
        View googleMapBars = ((View) mapView.findViewById(Integer.parseInt("1")).getParent());
        View locationButton = googleMapBars.findViewById(Integer.parseInt("2"));
        // The cast assumes the button sits in a RelativeLayout; if the map's view tree is
        // different, these lookups or the cast throw.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
        // Passing 0 removes the top alignment, so only the bottom rule is in effect.
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
                RelativeLayout.TRUE);
        rlp.setMargins(0, 0, DIP.toPx(8), DIP.toPx(50));
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view may never have been created, so mapView can still be null here.
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    private class GeocodingAddressTask extends AsyncTask<Void, Void, Address> {

        private Geocoder geocoder;
        private String addressToGeocode;

        public GeocodingAddressTask(Context context, String addressToGeocode) {
            geocoder = new Geocoder(context);
            this.addressToGeocode = addressToGeocode;
        }

        @Override
        protected Address doInBackground(Void... voids) {
            List<Address> addressList = null;

            try {
                // The region name is put in front to narrow the search. For example, region
                // "North" and address "Main St 5" give "North Main St 5"; with no region the query
                // starts with a space.
                String regionName = currentRegion != null ? currentRegion.getName() : "";
                addressList = geocoder.getFromLocationName(regionName + " " + addressToGeocode, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // An IOException leaves the list null, so no address is chosen and the map keeps its
            // default position.
            if (addressList == null) {
                return null;
            } else {
                // Writes the shared field, so the geocoded address can be returned even before any
                // camera change.
                address = addressList.isEmpty() ? null : addressList.get(0);
            }

            return address;
        }

        @Override
        protected void onPostExecute(Address address) {
            super.onPostExecute(address);

            // When the map is not ready yet, the point is kept in initLatLng and onMapReady moves
            // the camera there.
            if (address != null) {
                initLatLng = new LatLng(address.getLatitude(), address.getLongitude());
            }
            if (address != null && map != null) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(initLatLng,
                        INIT_ZOOM_LEVEL_FOR_KNOWN_ADDRESSES);
                map.animateCamera(cameraUpdate,
                        100, null);
                // Clearing it stops onMapReady from animating a second time.
                initLatLng = null;
            }
        }
    }

    /**
     * Reverse geocodes a camera target into the first address line shown in the label.
     */
    private class GeocodingLatLonTask extends AsyncTask<Void, Void, String> {

        private Geocoder geocoder;
        private double lat = -1.0;
        private double lon = -1.0;

        public GeocodingLatLonTask(Context context, double lat, double lon) {
            this.lat = lat;
            this.lon = lon;
            geocoder = new Geocoder(context);
        }

        @Override
        protected String doInBackground(Void... voids) {
            List<Address> addressList = null;

            try {
                addressList = geocoder.getFromLocation(lat, lon, 1);
            } catch (IOException e) {
                Log.d("geocoding exception: " + e.getMessage());
                e.printStackTrace();
            }

            // On IOException the label is cleared but the previous address field is kept, so the
            // done button can still return the last address found.
            if (addressList == null) {
                return "";
            } else {
                // An empty result clears the selection as well as the label.
                address = addressList.isEmpty() ? null : addressList.get(0);
            }
            if (address != null) {
                // Also stored in the base class's addressString.
                addressString = address.getAddressLine(0);
            } else {
                addressString = "";
            }
            return addressString;
        }

        @Override
        protected void onPostExecute(String address) {
            super.onPostExecute(address);
            // Runs on the main thread; here the parameter is the address text, not the Address
            // field.
            addressTextView.setText(address);
        }
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "map_select_screen";
    }

    @Override
    protected int getLayout() {
        return R.layout.choose_on_map_fragment;
    }
}
