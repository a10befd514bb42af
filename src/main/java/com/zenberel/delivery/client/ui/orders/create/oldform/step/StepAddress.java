/*
 * Holds an address chosen for a form step: its display text plus latitude and longitude. The
 * constructors fill these from plain text, an Android Address, raw values, or a RecentAddress. The
 * instance is never changed after construction.
 */
package com.zenberel.delivery.client.ui.orders.create.oldform.step;

import android.location.Address;

import com.zenberel.delivery.client.model.RecentAddress;

public class StepAddress {
    private String addressText;
    private double latitude;
    private double longitude;

    /**
     * Text-only form: latitude and longitude keep the double default of 0.0.
     */
    public StepAddress(String addressText) {
        this.addressText = addressText;
    }

    public StepAddress(Address address) {
        this.addressText = address.getAddressLine(0);
        this.latitude = address.getLatitude();
        this.longitude = address.getLongitude();
    }

    public StepAddress(String addressText, double lat, double lon) {
        this.addressText = addressText;
        this.latitude = lat;
        this.longitude = lon;
    }

    public StepAddress(RecentAddress recentAddress) {
        this.addressText = recentAddress.getAddress();
        this.latitude = recentAddress.getLatitude();
        this.longitude = recentAddress.getLongitude();
    }

    public String getAddressText() {
        return addressText;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Returns the bare address text, or null if the text given to the constructor was null.
     */
    @Override
    public String toString() {
        return addressText;
    }
}
