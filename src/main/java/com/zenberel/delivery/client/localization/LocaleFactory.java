/*
 * Creates the single locale on first use by loading LocaleImpl through reflection, then caches it
 * in a static field. If loading or construction fails, the error is logged and null is returned.
 * Because the field then stays null, the next call tries again.
 */
package com.zenberel.delivery.client.localization;

import com.zenberel.utils.Log;

public class LocaleFactory {
    private static BaseLocale locale;

    public static BaseLocale getInstance() {
        if (locale != null) {
            return locale;
        }
        try {
            Class<?> localeClass = Class.forName("com.zenberel.delivery.client.localization.LocaleImpl");
            locale = (BaseLocale) localeClass.newInstance();
        } catch (ClassNotFoundException e) {
            Log.e("Cannot find locale class " + e.getMessage());
            Log.e("Using default implementation " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("Cannot create locale instance " + e.getMessage());
            e.printStackTrace();
        }
        return locale;
    }
}
