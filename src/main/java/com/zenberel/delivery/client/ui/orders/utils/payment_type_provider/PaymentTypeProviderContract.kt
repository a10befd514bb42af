/*
 * Contract for saving and reading back the last used payment type and card id. clearData resets
 * both, and PaymentTypeProvider implements it.
 */
package com.zenberel.delivery.client.ui.orders.utils.payment_type_provider

import com.zenberel.delivery.client.model.PaymentMethod
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment.PaymentType

interface PaymentTypeProviderContract {
    fun saveLastUsedPaymentType(paymentMethod: PaymentMethod)
    fun getLastUsedPaymentType(): PaymentType?
    fun saveLastUsedCard(cardId: Int)
    fun getLastUsedCardId(): Int?
    fun clearData()
}
