/*
 * Maps payment choices to string labels and converts from a label or from a PaymentMethod value.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment

import com.zenberel.delivery.client.model.PaymentMethod

enum class PaymentType(val label: String) {
    CASH("cash"),
    QIWI("qiwi_split"),
    LEGAL_ENTITY("non_cash"),
    BANK_CARD("bank_card"),
    CLIENT_PAYMENT_CASH_WITH_TAX("cash_with_tax_invoice"),
    CLIENT_PAYMENT_CASH_WITHOUT_TAX("cash_without_tax_invoice"),
    CLIENT_PAYMENT_CASH_BANK_CARD("cash_bank_card");

    companion object {
        /**
         * Case-insensitive search over the constants in declaration order that returns null when
         * nothing matches; for example "CASH" gives CASH and "card" gives null.
         */
        fun fromLabel(label: String): PaymentType? {
            return values().firstOrNull { it.label.equals(label, true) }
        }

        /**
         * This when has no else branch, so it must cover every PaymentMethod, and a new
         * PaymentMethod value will not compile until it is mapped here; each method maps to
         * exactly one type.
         */
        fun matchPaymentMethodToPaymentType(paymentMethod: PaymentMethod): PaymentType = when (paymentMethod) {
            PaymentMethod.BANK_CARD -> PaymentType.BANK_CARD
            PaymentMethod.CASH -> PaymentType.CASH
            PaymentMethod.QIWI -> PaymentType.QIWI
            PaymentMethod.LEGAL_ENTITY -> PaymentType.LEGAL_ENTITY
            PaymentMethod.CASH_WITH_TAX -> CLIENT_PAYMENT_CASH_WITH_TAX
            PaymentMethod.CASH_WITHOUT_TAX -> CLIENT_PAYMENT_CASH_WITHOUT_TAX
            PaymentMethod.CASH_BANK_CARD -> CLIENT_PAYMENT_CASH_BANK_CARD
        }
    }
}
