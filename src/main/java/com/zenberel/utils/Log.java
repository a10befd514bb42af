package com.zenberel.utils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * App-wide logger. Every line goes to android.util.Log under one tag and is also kept in a bounded
 * in-memory buffer, which AdvancedLogger writes out for problem reports.
 */
public class Log {

    private static final String TAG = "DeliveryClient";

    /**
     * Only the newest lines are kept; older ones are dropped first.
     */
    private static final int MAX_BUFFERED_LINES = 2000;

    /**
     * android.util.Log cuts a single entry at about 4000 characters.
     */
    private static final int MAX_CHUNK_LENGTH = 4000;

    private static final ArrayDeque<String> buffer = new ArrayDeque<>();

    public static void d(String message) {
        android.util.Log.d(TAG, message);
        keep("D", TAG, message, null);
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
        keep("D", tag, message, null);
    }

    public static void d(String message, Throwable throwable) {
        android.util.Log.d(TAG, message, throwable);
        keep("D", TAG, message, throwable);
    }

    public static void i(String message) {
        android.util.Log.i(TAG, message);
        keep("I", TAG, message, null);
    }

    public static void e(String message) {
        android.util.Log.e(TAG, message);
        keep("E", TAG, message, null);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
        keep("E", tag, message, null);
    }

    public static void e(String message, Throwable throwable) {
        android.util.Log.e(TAG, message, throwable);
        keep("E", TAG, message, throwable);
    }

    /**
     * Logs text of any length at debug level in pieces short enough for one log entry each.
     */
    public static void logLongText(String text) {
        if (text == null) {
            return;
        }
        for (int start = 0; start < text.length(); start += MAX_CHUNK_LENGTH) {
            d(text.substring(start, Math.min(text.length(), start + MAX_CHUNK_LENGTH)));
        }
    }

    /**
     * A copy of the buffered lines, oldest first.
     */
    static List<String> getBufferedLines() {
        synchronized (buffer) {
            return new ArrayList<>(buffer);
        }
    }

    private static void keep(String level, String tag, String message, Throwable throwable) {
        String line = System.currentTimeMillis() + " " + level + "/" + tag + ": " + message
                + (throwable != null ? " " + android.util.Log.getStackTraceString(throwable) : "");
        synchronized (buffer) {
            if (buffer.size() >= MAX_BUFFERED_LINES) {
                buffer.removeFirst();
            }
            buffer.addLast(line);
        }
    }
}
