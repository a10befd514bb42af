package com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment

/**
 * One payment option of the payment block. Texts are already resolved; the icon is a drawable id.
 */
class PaymentTypeViewModel {
    var title: String? = null
    var body: String? = null
    var bodySecond: String? = null
    var iconResourceId: Int? = null
    var paymentType: PaymentType? = null
    var isBodyVisible: Boolean = true
    var isBodySecondVisible: Boolean = true
}
