/*
 * Mutable holder of one card's id, title and expiry text; the id starts at 0.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment

class CardViewModel {
    var cardId: Int = 0
    var cardTitle: String? = null
    var cardExpirationDate: String? = null
}
