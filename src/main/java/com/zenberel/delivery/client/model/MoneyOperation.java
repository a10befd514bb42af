/*
 * Lists three kinds of money operation, with helpers that give each one localized display text and
 * parse a name back into a constant.
 */
package com.zenberel.delivery.client.model;

import android.content.Context;

import com.zenberel.delivery.client.R;

public enum MoneyOperation {
    NO_OPERATION, TAKE_MONEY, BUYOUT;

    public static String textForMoneyOperation(Context context, MoneyOperation moneyOperation) {
        String text = null;
        // Switching on a null argument throws NullPointerException.
        switch (moneyOperation) {
            case BUYOUT:
                text = context.getString(R.string.buyout_money_operation);
                break;
            case TAKE_MONEY:
                text = context.getString(R.string.taking_money_operation);
                break;
            case NO_OPERATION:
                text = context.getString(R.string.no_money_operations);
                break;
        }
        return text;
    }

    /**
     * Matches constant names case-insensitively, so "buyout" gives BUYOUT; a string with no match,
     * or null, returns null.
     */
    public static MoneyOperation fromString(String str) {
        MoneyOperation[] values = values();
        for (MoneyOperation value : values) {
            if (value.toString().equalsIgnoreCase(str))
                return value;
        }

        return null;
    }
}
