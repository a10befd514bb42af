/*
 * Supplies the values for the MX locale that BaseLocale reports by default: the peso symbol and
 * MXN code, an insurance cap of 50000, fixed service addresses and card payment as the non-cash
 * option. It turns off the insurance field, region selection and bottom-navigation swipe, and
 * allows picking a phone number from contacts.
 */
package com.zenberel.delivery.client.localization;

import android.os.Build;

import com.zenberel.delivery.client.localization.money.Currency;
import com.zenberel.delivery.client.model.PaymentMethod;
import com.zenberel.delivery.client.ui.payment.BaseAddCardManager;

import java.text.DecimalFormat;

public class LocaleImpl extends BaseLocale {
    @Override
    public boolean isCustomRegionSelectionEnabled() {
        return false;
    }

    @Override
    public boolean isSelectPhoneFromContractEnabled() {
        return true;
    }

    @Override
    public boolean isInsuranceFieldEnabled() {
        return false;
    }

    @Override
    public int getMaxWeightValue() {
        return 0;
    }

    @Override
    public String getCurrencySymbol() {
        return Currency.PESO.getSymbol();
    }

    @Override
    public String getCurrencyCode() { return "MXN"; }

    @Override
    public int getMaxInsuranceValue() {
        return 50000;
    }

    @Override
    public String getCityWaitingListEmail() {
        return "operators@courier.example";
    }

    @Override
    public String getServiceRulesPath() {
        return "https://courier.example/terms-and-conditions";
    }

    @Override
    public String getServiceUrl() {
        return "https://courier.example";
    }

    @Override
    public String getRefundUrl() {
        return "https://courier.example/terms-and-conditions";
    }

    @Override
    public boolean isPaymentWithCardAvailableForCountry() {
        // Card payment is offered only on API level 19 and above.
        return Build.VERSION.SDK_INT >= 19;
    }

    @Override
    public BaseAddCardManager getAddCardManager() {
        // Creates a new manager on each call, so no state carries over between callers.
        return new AddCardManager();
    }

    @Override
    public boolean isBottomNavigationSwipeEnabled() {
        return false;
    }

    @Override
    public DecimalFormat getDecimalFormat() {
        // Calls the base method first so grouping and the minimum digits are set, then drops
        // fractions. Under the default half-even rounding, 1234.56 formats as "1235".
        DecimalFormat decimalFormat = super.getDecimalFormat();
        decimalFormat.setMaximumFractionDigits(0);
        return decimalFormat;
    }

    @Override
    public PaymentMethod getNonCashPaymentOption() {
        return PaymentMethod.BANK_CARD;
    }
}
