/*
 * Holds one earlier courier position, a latitude and longitude pair read from a server JSON
 * object.
 */
package com.zenberel.delivery.client.model.order;

import com.zenberel.delivery.client.ui.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CourierPreviousPoints {

    private double latitude;
    private double longitude;

    /**
     * A key that is absent or JSON null leaves its coordinate at 0.0, so a missing value reads the
     * same as zero.
     */
    CourierPreviousPoints(JSONObject json) throws JSONException {
        if (!json.isNull("latitude")) {
            latitude = ParseUtils.objToDouble(json.get("latitude"));
        }
        if (!json.isNull("longitude")) {
            longitude = ParseUtils.objToDouble(json.get("longitude"));
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
