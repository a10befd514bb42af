/*
 * Stores one tag string for one vehicle type as a row of vehicle_tag_model. vehicleTypeId links
 * the row to its VehicleType, and the two-argument constructor fills both columns.
 */
package com.zenberel.delivery.client.model;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;

@Table(name = "vehicle_tag_model")
public class VehicleTagModel extends Model {
    @Column(name = "vehicleTypeId") public long vehicleTypeId;
    @Column(name = "tag") public String tag;

    public VehicleTagModel() {}

    public VehicleTagModel(long vehicleTypeId, String tag) {
        this.vehicleTypeId = vehicleTypeId;
        this.tag = tag;
    }
}
