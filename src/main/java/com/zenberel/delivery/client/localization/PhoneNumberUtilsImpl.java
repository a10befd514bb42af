/*
 * Phone rules for a ten-digit layout: the mask and the display format both have ten digit slots,
 * grouped two, four and four. Country-code filtering is off and the country code is null, so
 * masking sees the number as given. Only toRawFormNoCountryCode strips a leading "+52" or "52",
 * through formatContactPhoneNumber.
 */
package com.zenberel.delivery.client.localization;

import com.redmadrobot.inputmask.helper.Mask;

public class PhoneNumberUtilsImpl extends PhoneNumberUtils {

    private final String maskString;
    private final String[] prefixArray;
    private final int[] numberLength;
    private final String mobilePrefix;

    private BasePhoneFormat phoneFormat;
    private Mask mask;

    public PhoneNumberUtilsImpl() {
        maskString = "[00] [0000]-[0000]";
        phoneFormat = new BasePhoneFormat("** **** ****");
        mask = new Mask(maskString);
        prefixArray = new String[]{"+52", "52"};
        numberLength = new int[]{10};
        mobilePrefix = "";
    }

    @Override
    protected String getCountryCode() {
        return null;
    }

    @Override
    protected String getMobilePrefix() {
        return mobilePrefix;
    }

    @Override
    protected Mask getMask() {
        return mask;
    }

    @Override
    public String getMaskString() {
        return this.maskString;
    }

    @Override
    public BasePhoneFormat getPhoneFormat() {
        return phoneFormat;
    }

    @Override
    public String toRawFormNoCountryCode(String source) {
        // For example, "+52 55 1234 5678" gives "5512345678".
        return formatContactPhoneNumber(source, prefixArray, "", numberLength);
    }

    @Override
    protected boolean shouldFilterOutCountryCode() {
        return false;
    }
}
