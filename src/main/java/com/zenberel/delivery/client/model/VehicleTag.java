/*
 * Lists the vehicle kinds a vehicle type can be tagged with, each paired with its lowercase label;
 * fromString maps a tag string back to its constant.
 */
package com.zenberel.delivery.client.model;

public enum VehicleTag {
    WALK("walk"),
    CAR("car"),
    MOTORBIKE("motorbike"),
    TRUCK("truck"),
    PICKUP("pickup"),
    MINIVAN("minivan"),
    PORTER("porter"),
    VAN("van");

    String label;

    private VehicleTag(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Matching ignores case, so "Car" returns CAR, and unknown or null text returns null.
     */
    public static VehicleTag fromString(String text) {
        for (VehicleTag tag: VehicleTag.values()) {
            if (tag.label.equalsIgnoreCase(text))
                return tag;
        }

        return null;
    }

}
