/*
 * Tags an add-card entry with one of two kinds, AUTHORIZED or UNAUTHORIZED.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment

class AddCardViewModel(val type: Type) {
    enum class Type {
        AUTHORIZED, UNAUTHORIZED
    }
}
