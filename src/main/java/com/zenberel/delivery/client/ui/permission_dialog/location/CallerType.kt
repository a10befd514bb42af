/*
 * Marks which caller opened the location permission dialog; selects per-caller preference keys and
 * analytics trigger values.
 */
package com.zenberel.delivery.client.ui.permission_dialog.location

enum class CallerType {
    CREATE_ORDER_RECYCLER_FRAGMENT,
    CHOOSE_ON_MAP_FRAGMENT
}
