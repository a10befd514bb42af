/*
 * Notification action kinds, parsed from a label by case-insensitive name match, so "web_url"
 * gives WEB_URL; unknown or null labels give null.
 */
package com.zenberel.delivery.client.notifications.data;

public enum Action {
    WEB_URL,
    SCREEN_TYPE;

    public static Action fromString(String actionLabel) {
        for (Action action : values()) {
            if (action.toString().equalsIgnoreCase(actionLabel)) {
                return action;
            }
        }
        return null;
    }
}
