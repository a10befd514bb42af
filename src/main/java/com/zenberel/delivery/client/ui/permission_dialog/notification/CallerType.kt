package com.zenberel.delivery.client.ui.permission_dialog.notification

/**
 * Identifies the screen that opened the notifications dialog; picks the analytics trigger label and
 * the per-screen delay.
 */
enum class CallerType {
    MAIN_ACTIVITY,
    DETAILS_ORDERS_FRAGMENT
}
