/*
 * Order form kinds, each paired with the label used to parse it.
 */
package com.zenberel.delivery.client.model.order

enum class OrderFormType(val label: String) {
    ASAP("asap"),
    BAPI("bapi"),
    COMMERCE("commerce"),
    RESTAURANT("restaurant"),
    STANDARD("standard");

    companion object {
        /**
         * Case-insensitive like the courier meeting lookup, but with no fallback: "ASAP" gives
         * ASAP, while "express" gives null.
         */
        fun fromLabel(label: String): OrderFormType? {
            OrderFormType.values().forEach {
                if (it.label.equals(label, ignoreCase = true)) {
                    return it
                }
            }
            return null;
        }
    }
}
