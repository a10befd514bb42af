package com.zenberel.delivery.client.ui.maintenance_dialog.provider

/**
 * Where the maintenance pop-up is asked for: at app start or when an order is about to be created.
 */
enum class UseCase {
    ON_START,
    ON_CREATE_ORDER
}
