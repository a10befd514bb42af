/*
 * Courier meeting options, each paired with the text label that fromLabel parses.
 */
package com.zenberel.delivery.client.model.order

enum class CustomCourierMeetingType(val label: String) {
    HOUSE_TO_HOUSE("house_to_house"),
    DOOR_TO_DOOR("door_to_door"),
    NOT_DEFINED("not_defined"),
    UNKNOWN("unknown");

    companion object {
        /**
         * Matches labels ignoring case, so "Door_To_Door" gives DOOR_TO_DOOR. Any text that
         * matches no label falls back to UNKNOWN rather than failing.
         */
        fun fromLabel(label: String): CustomCourierMeetingType {
            values().forEach {
                if (it.label.equals(label, ignoreCase = true)) {
                    return it
                }
            }
            return UNKNOWN;
        }
    }
}
