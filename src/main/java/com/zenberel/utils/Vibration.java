/*
 * Vibrates the device once for the given milliseconds, passing the power value as amplitude on API
 * 26 and above.
 */
package com.zenberel.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class Vibration {
    public static void vibrate(Context context, long mills, int power) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // On API 26 and above, power is the one-shot amplitude and must be 1 to 255 or
        // VibrationEffect.DEFAULT_AMPLITUDE, else createOneShot throws; older devices ignore
        // power.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(mills, power));
        } else {
            //deprecated in API 26
            v.vibrate(mills);
        }
    }
}
