/*
 * Converts phone numbers between user input, display text and server form by running them through
 * a country input mask that a subclass supplies, and also places calls. When
 * shouldFilterOutCountryCode allows it, toRawForm and toFormattedForm first replace a leading
 * country code with the mobile prefix before masking. formatContactPhoneNumber handles numbers
 * taken from contacts, which may carry their own prefixes and punctuation.
 */
package com.zenberel.delivery.client.localization;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.redmadrobot.inputmask.helper.Mask;
import com.redmadrobot.inputmask.model.CaretString;

import java.util.Arrays;

public abstract class PhoneNumberUtils {

    protected abstract String getCountryCode();

    protected abstract String getMobilePrefix();

    protected abstract Mask getMask();

    public abstract String getMaskString();

    public abstract BasePhoneFormat getPhoneFormat();

    public abstract String toRawFormNoCountryCode(String source);

    protected abstract boolean shouldFilterOutCountryCode();

    /**
     * Applies the mask without autocompletion; the number is valid only when the mask reports
     * every required slot filled.
     */
    public boolean isValidNumber(String number) {
        CaretString unmasked  = new CaretString(number, 0, CaretString.CaretGravity.FORWARD);
        Mask.Result masked = getMask().apply(unmasked, false);
        return masked.getComplete();
    }

    /**
     * Returns only the characters captured by the mask's slots, with no separators. Null or empty
     * input gives an empty string.
     */
    public String toServerForm(String number) {
        String result = "";

        if (number != null && !number.isEmpty()) {
            CaretString unmasked = new CaretString(number, 0, CaretString.CaretGravity.FORWARD);
            Mask.Result masked = getMask().apply(unmasked, false);
            result = masked.getExtractedValue();
        }

        return result;
    }

    public String toRawForm(String number) {
        String result = "";

        if (number != null && !number.isEmpty()) {
            String cutNumber = null;

            if (shouldFilterOutCountryCode()) {
                cutNumber = filterCountryCode(number);
            }
            
            CaretString value = new CaretString(cutNumber != null ? cutNumber : number, 0, CaretString.CaretGravity.FORWARD);
            Mask.Result masked = getMask().apply(value, false);
            result = masked.getExtractedValue();
        }

        return result;
    }

    /**
     * Inserts the mask's separators; with the mask in PhoneNumberUtilsImpl, "5512345678" becomes
     * "55 1234-5678".
     */
    public String toFormattedForm(String number) {
        String result = "";

        if (number != null && !number.isEmpty()) {
            String cutNumber = null;

            if (shouldFilterOutCountryCode()) {
                cutNumber = filterCountryCode(number);
            }

            CaretString value = new CaretString(cutNumber != null ? cutNumber : number, 0, CaretString.CaretGravity.FORWARD);
            Mask.Result masked = getMask().apply(value, false);
            result = masked.getFormattedText().getString();
        }

        return result;
    }

    /**
     * Приводит телефон из контактов к серверной форме: оставляет только цифры (и ведущий "+"),
     * отрезает найденный префикс, подставляя вместо него mobilePrefix, и обрезает номер
     * до наибольшей подходящей длины.
     *
     * @param number
     *            строка с телефонным номером
     * @param prefixes
     *            массив возможных в контакте префиксов
     * @param mobilePrefix
     *            префикс, подставляемый вместо отрезанного
     * @param mobileSymbolLengths
     *            список корректных длин номера без префикса
     */

    public String formatContactPhoneNumber(String number, String[] prefixes, String mobilePrefix, int[] mobileSymbolLengths) {

        if (number == null) {
            return "";
        }

        boolean plusFound = number.startsWith("+");
        String out = number.replaceAll("[^0-9]", "");

        if (plusFound) {
            out = "+" + out;
        }

        // Sorts the caller's array in place, so the loop below can try the longest length first.
        Arrays.sort(mobileSymbolLengths);

        // Prefixes are tried in array order and the first match wins. With prefixes {"+52","52"},
        // an empty mobile prefix and lengths {10}, "+52 (55) 1234-5678" becomes "+525512345678"
        // and matches "+52", so the 10 digits after it, "5512345678", are returned. A matching
        // number too short for any length, such as "5212345678", is returned unchanged.
        for (String prefix : prefixes) {
            if (out.startsWith(prefix)) {
                for (int i = mobileSymbolLengths.length; i > 0; i--) {
                    int l = mobileSymbolLengths[i - 1];
                    if (out.length() >= prefix.length() + l) {
                        return mobilePrefix + out.substring(prefix.length(), prefix.length() + l);
                    }
                }
                return out;
            }
        }

        // With no prefix match, the number is cut to the longest allowed length, so "551234567890"
        // becomes "5512345678". The lengths array must not be empty here.
        int l = mobileSymbolLengths[mobileSymbolLengths.length - 1];
        if(out.length() > l) {
            out = out.substring(0, l);
        }

        return out;

    }

    /**
     * Also returns true when it only requests the CALL_PHONE permission. No call is placed in that
     * case, so the caller has to call again after the permission is granted. Any exception while
     * building or starting the intent gives false.
     */
    public boolean call(Activity activity, CharSequence phone) {
        if (TextUtils.isEmpty(phone))
            return false;

        try {
            String formattedPhone = "tel:" + toFormattedForm(phone.toString());
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(formattedPhone));
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.CALL_PHONE }, 0);
                return true;
            }
            activity.startActivity(callIntent);
        } catch (Exception ignored) {
            return false;
        }
        return true;
    }

    /**
     * Swaps a leading country code for the mobile prefix. A null or empty code, or a source
     * shorter than the code, leaves the source unchanged.
     */
    private String filterCountryCode(String source) {
        String filteredNumber = source;

        String countryCode = getCountryCode();
        if (countryCode != null && !countryCode.isEmpty() && countryCode.length() <= source.length()) {
                if (source.substring(0, countryCode.length()).equals(countryCode)) {
                    String cutNumber = source.substring(countryCode.length());
                    cutNumber = getMobilePrefix() + cutNumber;
                    filteredNumber = cutNumber;
                }
        }

        return filteredNumber;
    }

}
