/*
 * Four display states for the promo code button, from loading to inactive.
 */
package com.zenberel.delivery.client.ui.orders.create.newform

enum class PromoCodeButtonState {
    LOADING,
    APPLY,
    REMOVE,
    NOT_ACTIVE
}
