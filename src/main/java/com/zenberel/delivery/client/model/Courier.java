/*
 * ActiveAndroid model for a courier, stored in the couriers table with userId unique and REPLACE
 * on conflict, so saving a courier whose userId is already stored replaces that row. The JSON
 * constructor parses the server fields and saves the row before it returns, while the empty
 * constructor serves the ORM. The generated filler reads and writes these package-private fields
 * directly, using the same column names.
 */
package com.zenberel.delivery.client.model;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;
import com.zenberel.delivery.client.ui.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Реализация модели курьера.
 */
@Table(name = "couriers")
public class Courier extends Model {
    @Column(name = "userId", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    long userId;

    @Column(name = "name")
    String name;

    @Column(name = "phone")
    String phone;

    @Column(name = "photo_url")
    String photoUrl;

    @Column(name = "is_deaf_mute")
    boolean isDeafMute;

    @Column(name = "vehicle_number")
    String vehicleNumber;

    @Column(name = "vehicle_region")
    String vehicleRegion;

    @Column(name = "latitude")
    double latitude;

    @Column(name = "longitude")
    double longitude;

    // default constructor для работы ActiveAndroid
    public Courier() {
    }

    public Courier(JSONObject object) {
        try {
            // user_id and name have no isNull check, so a missing key throws JSONException, which
            // is caught below; the object is then left partly filled and is never saved.
            this.userId = ParseUtils.objToLong(object.get("user_id"));
            this.name = ParseUtils.objToStr(object.get("name"));
            // Optional keys that are missing or null keep the Java defaults: null strings, false,
            // and 0.0 coordinates.
            if (!object.isNull("phone")) {
                this.phone = ParseUtils.objToStr(object.get("phone"));
            }
            if (!object.isNull("photo_url")) {
                this.photoUrl = ParseUtils.objToStr(object.get("photo_url"));
            }
            if (!object.isNull("is_deaf_mute")) {
                this.isDeafMute = ParseUtils.objToBoolean(object.get("is_deaf_mute"));
            }
            if (!object.isNull("vehicle_number")) {
                this.vehicleNumber = ParseUtils.objToStr(object.get("vehicle_number"));
            }
            if (!object.isNull("vehicle_region")) {
                this.vehicleRegion = ParseUtils.objToStr(object.get("vehicle_region"));
            }
            if (!object.isNull("latitude")) {
                this.latitude = ParseUtils.objToDouble(object.get("latitude"));
            }
            if (!object.isNull("longitude")) {
                this.longitude = ParseUtils.objToDouble(object.get("longitude"));
            }

            // Saving is reached only when every read above succeeded.
            save();
        } catch (JSONException e) {
            // A parse error is only printed, so the caller still gets an instance that was not
            // persisted.
            e.printStackTrace();
        }
    }

    public long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public boolean isDeafMute() {
        return isDeafMute;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public String getVehicleRegion() {
        return vehicleRegion;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
