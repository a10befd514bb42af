// Stand-in for nlopez smartlocation: location request settings; NAVIGATION asks for the most accurate
// (GPS) fix.
package io.nlopez.smartlocation.location.config;

public class LocationParams {
    public static final LocationParams NAVIGATION = new LocationParams(true);

    private final boolean highAccuracy;

    private LocationParams(boolean highAccuracy) {
        this.highAccuracy = highAccuracy;
    }

    public boolean isHighAccuracy() {
        return highAccuracy;
    }
}
