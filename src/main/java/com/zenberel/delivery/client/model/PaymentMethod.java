/*
 * Maps each payment method to the lower-case label used for it as text, and maps some methods to a
 * display title string resource. fromLabel resolves a label back to its constant, and
 * getTitleResForPaymentMethod chooses the title; both throw a RuntimeException instead of
 * returning a fallback.
 */
package com.zenberel.delivery.client.model;

import com.zenberel.delivery.client.R;

public enum PaymentMethod {

    CASH("cash"),
    QIWI("qiwi_split"),
    LEGAL_ENTITY("non_cash"),
    BANK_CARD("bank_card"),

    CASH_WITH_TAX("cash_with_tax_invoice"),
    CASH_WITHOUT_TAX("cash_without_tax_invoice"),
    CASH_BANK_CARD("cash_bank_card");
    private String label;

    PaymentMethod(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Linear, case-insensitive scan, so "CASH" and "cash" both give CASH; a null or unmatched
     * label matches nothing and reaches the exception.
     */
    public static PaymentMethod fromLabel(String label) {
        for (PaymentMethod method : PaymentMethod.values()) {
            if (method.label.equalsIgnoreCase(label))
                return method;
        }

        throw new RuntimeException("unknown payment method: " + label);
    }

    public static int getTitleResForPaymentMethod(PaymentMethod pm) {
        // QIWI shares the bank-card title with BANK_CARD. CASH_WITH_TAX, CASH_WITHOUT_TAX and
        // CASH_BANK_CARD fall to default and throw, and a null argument throws
        // NullPointerException at the switch.
        switch (pm) {
            case CASH:
                return R.string.payment_type_cash;
            case BANK_CARD:
            case QIWI:
                return R.string.payment_type_bank_card;
            case LEGAL_ENTITY:
                return R.string.payment_type_non_cash;
            default:
                throw new RuntimeException("unknown payment type");
        }
    }
}
