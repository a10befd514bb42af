/*
 * Ways of returning money, each pairing a text label used on the wire with a string resource for
 * its display title. fromLabel turns a received label back into a constant.
 */
package com.zenberel.delivery.client.model.order;

import android.content.Context;

import com.zenberel.delivery.client.R;

public enum BackPaymentMethod {
    VIRTUAL_MONEY("virtual", R.string.backpayment_method_vitual_money),
    CREDIT_CARD("bank", R.string.backpayment_method_credit_card),
    BUYOUT("buyout", R.string.backpayment_method_buyout),
    COURIER("courier", R.string.backpayment_method_courier);

    private String label;
    private int titleRes;
    private BackPaymentMethod(String label, int titleRes) {
        this.label = label;
        this.titleRes = titleRes;
    }

    /**
     * The title is resolved through the given Context, so it follows the current app locale.
     */
    public String getTitle(Context context) {
        return context.getString(titleRes);
    }
    public String getLabel() {
        return label;
    }

    /**
     * Matching ignores case, so "BANK" and "bank" both give CREDIT_CARD. An unknown or null label
     * matches nothing and returns null.
     */
    public static BackPaymentMethod fromLabel(String label) {
        for (BackPaymentMethod method : BackPaymentMethod.values()) {
            if (method.getLabel().equalsIgnoreCase(label)) {
                return method;
            }
        }
        return null;
    }
}
