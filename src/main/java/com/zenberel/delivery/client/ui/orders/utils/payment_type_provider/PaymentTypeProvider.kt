/*
 * Remembers the last payment type and card the user chose by storing them in shared preferences,
 * so they survive restarts. A payment method is mapped to a payment type and saved by its label.
 * Reading turns the label back into a type, and clearData removes both keys.
 */
package com.zenberel.delivery.client.ui.orders.utils.payment_type_provider

import android.content.SharedPreferences
import com.zenberel.delivery.client.model.PaymentMethod
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment.PaymentType

class PaymentTypeProvider(private val sharedPreferences: SharedPreferences) : PaymentTypeProviderContract {

    companion object {
        private const val PAYMENT_TYPE = "payment_type"
        private const val CARD_ID = "card_id"
    }

    /**
     * Stores the label of the mapped type rather than the method itself, so getLastUsedPaymentType
     * can rebuild it with fromLabel.
     */
    override fun saveLastUsedPaymentType(paymentMethod: PaymentMethod) =
            sharedPreferences.edit().putString(PAYMENT_TYPE, matchPaymentMethodToPaymentType(paymentMethod).label).apply()

    override fun saveLastUsedCard(cardId: Int) =
            sharedPreferences.edit().putInt(CARD_ID, cardId).apply()

    override fun getLastUsedPaymentType(): PaymentType? {
        val lastUsed = sharedPreferences.getString(PAYMENT_TYPE, "")
        // When nothing is stored, the default fails the isNotEmpty check and null is returned
        // without calling fromLabel.
        return if (lastUsed!!.isNotEmpty()) PaymentType.fromLabel(lastUsed) else null
    }

    /**
     * Falls back to 0 when no card was saved, so this returns 0 rather than null.
     */
    override fun getLastUsedCardId(): Int? = sharedPreferences.getInt(CARD_ID, 0)

    override fun clearData() {
        sharedPreferences.edit().remove(CARD_ID).apply()
        sharedPreferences.edit().remove(PAYMENT_TYPE).apply()
    }

    private fun matchPaymentMethodToPaymentType(paymentMethod: PaymentMethod): PaymentType {
        return when (paymentMethod) {
            PaymentMethod.BANK_CARD -> PaymentType.BANK_CARD
            PaymentMethod.CASH -> PaymentType.CASH
            PaymentMethod.QIWI -> PaymentType.QIWI
            PaymentMethod.LEGAL_ENTITY -> PaymentType.LEGAL_ENTITY
            PaymentMethod.CASH_WITH_TAX -> PaymentType.CLIENT_PAYMENT_CASH_WITH_TAX
            PaymentMethod.CASH_WITHOUT_TAX -> PaymentType.CLIENT_PAYMENT_CASH_WITHOUT_TAX
            PaymentMethod.CASH_BANK_CARD -> PaymentType.CLIENT_PAYMENT_CASH_BANK_CARD
        }
    }

}
