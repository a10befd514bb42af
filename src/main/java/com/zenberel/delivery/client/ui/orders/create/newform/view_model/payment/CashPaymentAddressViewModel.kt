/*
 * Mutable pair of an address text and its relativeAddressItemId, both null until set.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment

class CashPaymentAddressViewModel {
    var relativeAddressItemId: String? = null
    var address: String? = null
}
