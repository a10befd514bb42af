package com.zenberel.delivery.client.ui.utils;

import android.graphics.Typeface;

import com.zenberel.delivery.client.DostavistaClientApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads typefaces from the app's assets, fonts/&lt;name&gt;.ttf, once per name. The name is the
 * value of a view's font attribute or one of the constants below.
 */
public class FontsManager {
    public static final String ROBOTO_REGULAR = "Roboto-Regular";
    public static final String ROBOTO_MEDIUM = "Roboto-Medium";

    private static final Map<String, Typeface> typefaces = new HashMap<>();

    public static synchronized Typeface getTypeface(String name) {
        Typeface typeface = typefaces.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(DostavistaClientApplication.getAppContext().getAssets(), "fonts/" + name + ".ttf");
            typefaces.put(name, typeface);
        }
        return typeface;
    }

    /**
     * Used by text views whose layout names no font.
     */
    public static Typeface getDefaultTypeface() {
        return getTypeface(ROBOTO_REGULAR);
    }
}
