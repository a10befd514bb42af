/*
 * A saved delivery address with its contact person, phone, note and coordinates, stored in the
 * recent_addresses table. The JSON constructor reads every field through ParseUtils and saves the
 * row straight away. The no-argument constructor leaves fields at defaults so the generated filler
 * can load a row into them.
 */
package com.zenberel.delivery.client.model;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;
import com.zenberel.delivery.client.ui.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "recent_addresses")
public class RecentAddress extends Model {

    /**
     * Fields are package-private so the generated filler in this package can read and assign them
     * directly.
     */
    @Column(name = "address")
    String address;

    @Column(name = "phone")
    String phone;


    @Column(name = "note")
    String note;

    @Column(name = "contact_person")
    String contactPerson;


    @Column(name = "latitude")
    double latitude;

    @Column(name = "longitude")
    double longitude;

    public RecentAddress(){
        super();
    }

    /**
     * json.get throws JSONException for any absent key, and that exception is caught here. With
     * "note" missing, for example, address and phone are set, while note and contactPerson stay
     * null and the coordinates stay 0.0; the object is returned unsaved.
     */
    public RecentAddress(JSONObject json){
        super();
        try {
            address = ParseUtils.objToStr(json.get("address"));
            phone = ParseUtils.objToStr(json.get("phone"));
            note = ParseUtils.objToStr(json.get("note"));
            contactPerson = ParseUtils.objToStr(json.get("contact_person"));
            latitude = ParseUtils.objToDouble(json.get("latitude"));
            longitude = ParseUtils.objToDouble(json.get("longitude"));
            // Reached only when all six keys were read, so partial objects are never stored.
            save();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getAddress() {
        return address;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getNote() {
        return note;
    }

    public String getPhone() {
        return phone;
    }

    public String getContactPerson() {
        return contactPerson;
    }
}
