package com.zenberel.delivery.client.ui.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads values taken from org.json objects, which may come as JSON null, as a string or as a
 * number. JSON null (or null) gives null, 0 or false. A string that is not a number throws
 * NumberFormatException.
 */
public class ParseUtils {

    public static String objToStr(Object obj) {
        if (isNull(obj)) {
            return null;
        }
        return obj.toString();
    }

    public static int objToInt(Object obj) {
        if (isNull(obj)) {
            return 0;
        }
        if (obj instanceof Number) {
            return ((Number) obj).intValue();
        }
        return (int) Double.parseDouble(obj.toString().trim());
    }

    public static long objToLong(Object obj) {
        if (isNull(obj)) {
            return 0;
        }
        if (obj instanceof Number) {
            return ((Number) obj).longValue();
        }
        String str = obj.toString().trim();
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            return (long) Double.parseDouble(str);
        }
    }

    public static double objToDouble(Object obj) {
        if (isNull(obj)) {
            return 0;
        }
        if (obj instanceof Number) {
            return ((Number) obj).doubleValue();
        }
        return Double.parseDouble(obj.toString().trim());
    }

    /**
     * true, a non-zero number, "true" or "1" give true; anything else gives false.
     */
    public static boolean objToBoolean(Object obj) {
        if (isNull(obj)) {
            return false;
        }
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        if (obj instanceof Number) {
            return ((Number) obj).doubleValue() != 0;
        }
        String str = obj.toString().trim();
        return str.equalsIgnoreCase("true") || str.equals("1");
    }

    /**
     * The JSON array itself; JSON null or any other value gives null.
     */
    public static JSONArray objToJSONArray(Object obj) {
        if (obj instanceof JSONArray) {
            return (JSONArray) obj;
        }
        return null;
    }

    private static boolean isNull(Object obj) {
        return obj == null || obj == JSONObject.NULL;
    }
}
