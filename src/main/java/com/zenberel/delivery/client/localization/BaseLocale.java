/*
 * Holds the per-country settings the client reads: feature switches, currency, limits and service
 * addresses, plus shared phone and number formatting helpers. The static checks compare the active
 * locale from LocaleFactory with enum values, so callers can branch per country without holding an
 * instance. The constructor builds the phone helper and reads twelve month names from the
 * application's string resources, so the application instance must exist before the first locale
 * is created. Subclasses supply the abstract country values and override the defaults where a
 * country differs.
 */
package com.zenberel.delivery.client.localization;

import android.content.Context;

import com.zenberel.delivery.client.DostavistaClientApplication;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.model.PaymentMethod;
import com.zenberel.delivery.client.model.VehicleTag;
import com.zenberel.delivery.client.ui.payment.BaseAddCardManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseLocale {
    private PhoneNumberUtils phoneNumberUtils;
    private List<String> monthsNominativeNames;
    protected DecimalFormat decimalFormat;

    public static boolean is(Locale locale) {
        return LocaleFactory.getInstance().getCurrentLocale() == locale;
    }

    public static boolean not(Locale locale) {
        return !is(locale);
    }

    /**
     * Stops at the first argument that matches the current locale; with no arguments the result is
     * false.
     */
    public static boolean isAny(Locale... args) {
        boolean result = false;
        for (Locale locale : args) {
            if (LocaleFactory.getInstance().getCurrentLocale() == locale) {
                result = true;
                break;
            }
        }
        return result;
    }

    public BaseLocale() {
        phoneNumberUtils = new PhoneNumberUtilsImpl();
        decimalFormat = new DecimalFormat();

        final Context context = DostavistaClientApplication.getInstance();
        // Names are stored in calendar order with January at index 0, so callers index the list by
        // a zero-based month number.
        monthsNominativeNames = new ArrayList<>();
        monthsNominativeNames.add(context.getResources().getString(R.string.january_nominative));
        monthsNominativeNames.add(context.getResources().getString(R.string.february_nominative));
        monthsNominativeNames.add(context.getResources().getString(R.string.march_nominative));
        monthsNominativeNames.add(context.getResources().getString(R.string.april_nominative));
        monthsNominativeNames.add(context.getResources().getString(R.string.may_nominative));
        monthsNominativeNames.add(context.getResources().getString(R.string.june_nominative));
        monthsNominativeNames.add(context.getResources().getString(R.string.july_nominative));
        monthsNominativeNames.add(context.getResources().getString(R.string.august_nominative));
        monthsNominativeNames.add(context.getResources().getString(R.string.september_nominative));
        monthsNominativeNames.add(context.getResources().getString(R.string.october_nominative));
        monthsNominativeNames.add(context.getResources().getString(R.string.november_nominative));
        monthsNominativeNames.add(context.getResources().getString(R.string.december_nominative));
    }

    /**
     * Any subclass that does not override this reports MX, and is(), not() and isAny() all depend
     * on this value.
     */
    public Locale getCurrentLocale() {
        return Locale.MX;
    }

    /**
     * The same DecimalFormat instance is reconfigured and returned on every call, so any setting a
     * caller changes on it lasts only until the next call. With these settings 1234.5 formats as
     * "1234.5" with no grouping, and 3.0 formats as "3".
     */
    public DecimalFormat getDecimalFormat() {
        decimalFormat.setGroupingUsed(false);
        decimalFormat.setMinimumFractionDigits(0);
        decimalFormat.setMaximumFractionDigits(2);
        return decimalFormat;
    }

    public PhoneNumberUtils getPhoneNumberUtils() {
        return phoneNumberUtils;
    }

    public BasePhoneFormat getPhoneFormat() {
        return phoneNumberUtils.getPhoneFormat();
    }

    public List<String> getMonthsNominativeNames() {
        return monthsNominativeNames;
    }

    public WeightUnit getWeightUnit() { return WeightUnit.WEIGHT_UNITS_KILOS; }

    /**
     * Substitutes an empty prefix into the fixed base and then appends the order id unchanged; a
     * null id puts the text "null" at the end.
     */
    public String getOrderEditUrl(String orderId) {
        return "https://{prefix}courier.example".replace("{prefix}", "") + "/order/edit/" + orderId;
    }

    public List<VehicleTag> getVehicleTypeTagListEligibleForHandlingOption() {
        return new ArrayList<>();
    }

    public boolean isOrderFormABTestEnabled() {
        return false;
    }

    public boolean doesSingleVehicleSubtypeReplacesVehicleType() {
        return false;
    }

    public boolean isDimensionsForTruckOrderEnabled() {
        return false;
    }

    /**
     * Null here and in getNonCashPaymentOption means the country has no card-adding flow or
     * non-cash option, so callers must handle null.
     */
    public BaseAddCardManager getAddCardManager() {
        return null;
    }

    public boolean isBottomNavigationSwipeEnabled() {
        return true;
    }

    public boolean isCODEnabled() {
        return true;
    }

    public boolean isCancelReasonWarningSupported() {
        return true;
    }

    public boolean isIntercomEnabled() {
        return true;
    }

    public boolean isApartmentNumberEnabled() {
        return false;
    }

    public boolean isInsuranceFieldEnabled() {
        return true;
    }

    public boolean isClientPaymentType() {
        return false;
    }

    public boolean isPaymentWithCardAvailableForCountry() {
        return false;
    }

    public PaymentMethod getNonCashPaymentOption() {
        return null;
    }

    public boolean isSelectPhoneFromContractEnabled() {
        return false;
    }

    /**
     * Subclasses must supply this and the values below, because there are no defaults for them.
     */
    public abstract boolean isCustomRegionSelectionEnabled();

    public abstract String getCityWaitingListEmail();
    public abstract String getCurrencySymbol();
    public abstract String getCurrencyCode();
    public abstract int getMaxInsuranceValue();
    public abstract int getMaxWeightValue();
    public abstract String getRefundUrl();
    public abstract String getServiceUrl();
    public abstract String getServiceRulesPath();

}
