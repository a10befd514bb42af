// Stand-in for nlopez smartlocation, over Android's LocationManager: a one-time fix is the newest last
// known location of the GPS and network providers, or else the next single update of the preferred
// enabled provider (GPS first for high accuracy), delivered on the main thread. The caller must hold
// the location permission.
package io.nlopez.smartlocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import io.nlopez.smartlocation.location.config.LocationParams;

public class SmartLocation {
    private final Context context;

    private SmartLocation(Context context) {
        this.context = context;
    }

    public static SmartLocation with(Context context) {
        return new SmartLocation(context);
    }

    public LocationControl location() {
        return new LocationControl(context);
    }

    public static class LocationControl {
        private final Context context;
        private LocationParams params = LocationParams.NAVIGATION;

        LocationControl(Context context) {
            this.context = context;
        }

        /** A single fix is the only mode this stand-in has. */
        public LocationControl oneFix() {
            return this;
        }

        public LocationControl config(LocationParams params) {
            this.params = params;
            return this;
        }

        public void start(OnLocationUpdatedListener listener) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
            }
            if (best != null) {
                listener.onLocationUpdated(best);
                return;
            }
            String provider = params.isHighAccuracy() && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            manager.requestSingleUpdate(provider, listener::onLocationUpdated, Looper.getMainLooper());
        }
    }
}
