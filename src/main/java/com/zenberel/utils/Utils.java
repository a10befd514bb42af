/*
 * Grab-bag of static helpers: Java object serialization, date difference in days, e-mail format
 * check, string joining and capitalizing, soft-keyboard show and hide posted through one
 * main-thread Handler, a network check, view id generation with a fallback for old API levels, and
 * building the agreement text with a colored, underline-free span chosen by the current locale.
 * The Handler and the id counter are static state shared by all callers.
 */
package com.zenberel.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenberel.delivery.client.DostavistaClientApplication;
import com.zenberel.delivery.client.localization.BaseLocale;
import com.zenberel.delivery.client.ui.utils.NoUnderlineSpan;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mx.delivery.client.R;

public class Utils {

    /**
     * Uses standard Java serialization; any failure, such as a non-serializable field, is rethrown
     * as an unchecked RuntimeException.
     */
    public static byte[] serialize(Serializable obj) {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ObjectOutput o = new ObjectOutputStream(b);
            o.writeObject(obj);
            byte[] bytes = b.toByteArray();
            o.close();
            b.close();
            return bytes;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public static <T extends Serializable> T deserialize(byte[] bytes) {
        try {
            ByteArrayInputStream b = new ByteArrayInputStream(bytes);
            ObjectInput o = new ObjectInputStream(b);
            // The cast is unchecked, so a stored object of another type is only detected where the
            // caller assigns the result.
            T obj = (T) o.readObject();
            b.close();
            o.close();
            return obj;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public static int getDaysBetween(Date date1, Date date2) {
        // date1 minus date2, truncated toward zero: 36 hours apart gives 1, and date1 36 hours
        // earlier gives -1.
        return (int) TimeUnit.MILLISECONDS.toDays(date1.getTime() - date2.getTime());
    }

    private static Point screenSize;

    /**
     * Bound to the main looper at class load, so the keyboard helpers and other callers can post
     * to the UI thread from any thread.
     */
    private static Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    private static int miniumWidth;

    public static boolean isEmailValid(String email) {
        String EMAIL_REGEX = "^[a-zA-Z0-9._%-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,4}$";
        Pattern p = Pattern.compile(EMAIL_REGEX);
        Matcher m = p.matcher(email);
        return m.find();
    }


    /**
     * Joins two string with delimeter. If any String is empty THEN it's not included in result string.
     *
     * @param s1
     * @param s2
     * @param delimeter String between s1 and s2 in result string
     * @return Null if both String are empty, s1 if s2 is empty or s2 if s1 is empty or s1 and s2 joined with delimeter.
     */
    public static String join(String s1, String s2, String delimeter) {
        if (TextUtils.isEmpty(s1) && TextUtils.isEmpty(s2)) {
            return null;
        }
        if (TextUtils.isEmpty(s1)) {
            return s2;
        }
        if (TextUtils.isEmpty(s2)) {
            return s1;
        }

        return s1 + delimeter + s2;
    }

    /**
     * Shows keyboard for given view.
     *
     * @param editText Field to show keyboard for.
     */
    public static void showKeyboard(final View editText) {
        // Runs on the main thread after 200 ms; the view is captured, so it stays referenced until
        // the runnable runs.
        mainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }

    /**
     * Hides keyboard opened for given view's window token.
     *
     * @param editText Field that has keyboard opened and need to be closed.
     */
    public static void hideKeyboard(final View editText) {
        // Same posting pattern with a 100 ms delay; the window token is read when the runnable
        // runs, not when this is called.
        mainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }, 100);
    }


    public static String capitalize(String str) {
        if (!TextUtils.isEmpty(str)) {
            // The whole string is lower-cased first, so "iVAN" becomes "Ivan"; Locale.US keeps the
            // result independent of the device language. Null and empty input are returned
            // unchanged.
            str = str.toLowerCase(Locale.US);
            return Character.toUpperCase(str.charAt(0)) + str.substring(1);
        }
        return str;
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Null active network info counts as offline; connecting counts as available.
        return ni != null && ni.isConnectedOrConnecting();
    }

    public static Handler getMainThreadHandler() {
        return mainThreadHandler;
    }


    public static int generateViewId() {
        // Below API 17 the platform generator is not available, so ids come from the local counter
        // instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return allocateViewId();
        } else {
            return View.generateViewId();
        }
    }

    private static int allocateViewId() {
        // Compare-and-set loop: if another thread changed the counter between get and set, it
        // retries, so no two callers receive the same id. At 0x00FFFFFF the caller gets that value
        // and the counter restarts at 1.
        for (;;) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * Starts at 1, so the first locally generated id is 1.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    public static SpannableString formatAgreementString(String name) {
        Resources resources = DostavistaClientApplication.getInstance().getResources();
        String rawString = resources.getString(R.string.agreement_by_button_click);
        String capitalizedName = capitalize(name);
        // The capitalized name fills the format placeholder in the agreement resource string.
        String formattedString = String.format(rawString, capitalizedName);
        SpannableString spannableString = new SpannableString(formattedString);
        // For each listed locale the color span and NoUnderlineSpan cover the same range, from a
        // fixed start offset to the end of the text; IN uses the last 33 characters, TR and TH the
        // whole text, KO everything after the name's length. Locales not listed get no spans. The
        // formatted text must be at least as long as the start offset, or setSpan throws
        // IndexOutOfBoundsException.
        if (BaseLocale.is(com.zenberel.delivery.client.localization.Locale.RU)) {
            spannableString.setSpan(new ForegroundColorSpan(resources.getColor(R.color.main_color)), 35, spannableString.length(), 0);
            spannableString.setSpan(new NoUnderlineSpan(), 35, spannableString.length(), 0);
        } else if (BaseLocale.is(com.zenberel.delivery.client.localization.Locale.IN)) {
            spannableString.setSpan(new ForegroundColorSpan(resources.getColor(R.color.main_color)), spannableString.length() - 33, spannableString.length(), 0);
            spannableString.setSpan(new NoUnderlineSpan(), spannableString.length() - 33, spannableString.length(), 0);
        } else if (BaseLocale.is(com.zenberel.delivery.client.localization.Locale.MX)) {
            spannableString.setSpan(new ForegroundColorSpan(resources.getColor(R.color.main_color)), 54, spannableString.length(), 0);
            spannableString.setSpan(new NoUnderlineSpan(), 54, spannableString.length(), 0);
        } else if (BaseLocale.is(com.zenberel.delivery.client.localization.Locale.TR)) {
            spannableString.setSpan(new ForegroundColorSpan(resources.getColor(R.color.main_color)), 0, spannableString.length(), 0);
            spannableString.setSpan(new NoUnderlineSpan(), 0, spannableString.length(), 0);
        } else if (BaseLocale.is(com.zenberel.delivery.client.localization.Locale.ID)) {
            spannableString.setSpan(new ForegroundColorSpan(resources.getColor(R.color.main_color)), 40, spannableString.length(), 0);
            spannableString.setSpan(new NoUnderlineSpan(), 40, spannableString.length(), 0);
        } else if (BaseLocale.is(com.zenberel.delivery.client.localization.Locale.TH)) {
            spannableString.setSpan(new ForegroundColorSpan(resources.getColor(R.color.main_color)), 0, spannableString.length(), 0);
            spannableString.setSpan(new NoUnderlineSpan(), 0, spannableString.length(), 0);
        } else if (BaseLocale.is(com.zenberel.delivery.client.localization.Locale.PH)) {
            spannableString.setSpan(new ForegroundColorSpan(resources.getColor(R.color.main_color)), 35, spannableString.length(), 0);
            spannableString.setSpan(new NoUnderlineSpan(), 35, spannableString.length(), 0);
        } else if (BaseLocale.is(com.zenberel.delivery.client.localization.Locale.KO)) {
            spannableString.setSpan(new ForegroundColorSpan(resources.getColor(R.color.main_color)), capitalizedName.length(), spannableString.length(), 0);
            spannableString.setSpan(new NoUnderlineSpan(), capitalizedName.length(), spannableString.length(), 0);
        }
        return spannableString;
    }
}
