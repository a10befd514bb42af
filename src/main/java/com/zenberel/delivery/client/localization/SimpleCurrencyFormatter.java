/*
 * Puts the current locale's currency symbol after the value, separated by one space. The Double
 * form first rounds to at most three fraction digits, using the default locale's decimal
 * separator.
 */
package com.zenberel.delivery.client.localization;

import java.text.DecimalFormat;

public class SimpleCurrencyFormatter {

    public static String getFormattedCurrency(String currencyValue) {
        return String.format("%s %s", currencyValue, LocaleFactory.getInstance().getCurrencySymbol());
    }

    public static String getFormattedCurrency(Double currencyValue) {
        String currencyValueString = new DecimalFormat("##.###").format(currencyValue);
        return String.format("%s %s", currencyValueString, LocaleFactory.getInstance().getCurrencySymbol());
    }


}
