/*
 * Screens a notification can target, each matched case-insensitively against its constant's wire
 * name, so "Order" gives ORDER, while an unknown or null name gives null.
 */
package com.zenberel.delivery.client.notifications.data;

public enum ScreenType {
    ORDER("order"),
    RECIPIENT_POINT("recipient_point");

    private String screenName;

    ScreenType(String screenName) {
        this.screenName = screenName;
    }

    public static ScreenType fromString(String screenName) {
        for (ScreenType screenType : values()) {
            if (screenType.screenName.equalsIgnoreCase(screenName)) {
                return screenType;
            }
        }
        return null;
    }
}
