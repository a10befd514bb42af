/*
 * Shows a rate-the-app prompt and records two values in default shared preferences: when the
 * prompt was last shown and whether the user opted out. A caller checks shouldShowRateAppDialog
 * first, which reads both values, and then calls showRateAppDialog. Its buttons report the choice
 * to an optional Listener. The rate button opens the app's store page, and the never button sets
 * the opt-out flag. The show time is stored right after the dialog appears and again on cancel,
 * which keeps prompts at least seven days apart.
 */
package com.zenberel.delivery.client.ui.rateapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.ui.alerts.Messenger;

import java.util.concurrent.TimeUnit;

public class RateAppDialog {
    /**
     * Seven days in milliseconds (604,800,000), compared with the time since the last stored show.
     */
    private final static long MINIMUM_TIME_BETWEEN_SHOW = TimeUnit.DAYS.toMillis(7L);
    private final static String LAST_DIALOG_SHOWN_TIME_PREF = "LAST_DIALOG_SHOWN_TIME_PREF";
    private final static String FORCE_DISABLE_DIALOG_SHOW = "FORCE_DISABLE_DIALOG_SHOW";

    public interface Listener {
        void onOptionChosen(Option option);

        void onCancellation();
    }

    public enum Option {
        LATER,
        NEVER,
        RATE
    }

    public static void showRateAppDialog(final Context context, final Listener listener) {
        Messenger.MessageBuilder mb = new Messenger.MessageBuilder();
        mb.setTitle(R.string.rate_app_dialog_title);
        mb.setMessage(R.string.rate_app_dialog_message);
        mb.setPositiveButton(R.string.rate_app_ok, (d, which) -> {
            if (listener != null) {
                listener.onOptionChosen(Option.RATE);
            }

            // The market URI is handled by an installed store app. When no activity can handle it,
            // the catch below opens the web page for the same package id.
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                context.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + context.getPackageName())));
            }
        });
        mb.setNegativeButton(R.string.rate_app_never, (d, which) -> {
            if (listener != null) {
                listener.onOptionChosen(Option.NEVER);
            }
            // Stores the opt-out flag. After this, shouldShowRateAppDialog returns false no matter
            // how much time has passed.
            setDoNotShow(context);
        });
        // LATER writes nothing. The show time stored just after show already delays the next
        // prompt by seven days.
        mb.setNeutralButton(R.string.rate_app_later, (d, which) -> {
            if (listener != null) {
                listener.onOptionChosen(Option.LATER);
            }
        });

        mb.setOnCancelListener((d) -> {
            if (listener != null) {
                listener.onCancellation();
            }
            setLastShownTime(context);
        });

        mb.create().show();
        // Recorded as soon as the dialog is shown, so every outcome counts toward the seven-day
        // gap, not only cancellation.
        setLastShownTime(context);
    }

    private static void setLastShownTime(Context context) {
        Long now = System.currentTimeMillis();
        // commit writes synchronously, so the value is stored before the call returns.
        getAlertPreferences(context).edit().putLong(LAST_DIALOG_SHOWN_TIME_PREF, now).commit();
    }

    private static void setDoNotShow(Context context) {
        getAlertPreferences(context).edit().putBoolean(FORCE_DISABLE_DIALOG_SHOW, true).commit();
    }

    private static SharedPreferences getAlertPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean shouldShowRateAppDialog(Context context) {
        SharedPreferences prefs = getAlertPreferences(context);
        boolean forceDoNotShow = prefs.getBoolean(FORCE_DISABLE_DIALOG_SHOW, false);
        if (forceDoNotShow) {
            return false;
        }
        // With no stored time the default is 0, so a first check sees a huge elapsed time and
        // returns true. Example: shown at time T, a check at T plus 6 days returns false and at T
        // plus 8 days returns true. Exactly 7 days returns false because the comparison is strict.
        long lastShowTime = prefs.getLong(LAST_DIALOG_SHOWN_TIME_PREF, 0);
        return System.currentTimeMillis() - lastShowTime > MINIMUM_TIME_BETWEEN_SHOW;
    }
}
