package com.zenberel.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Builds the log file attached to problem reports: app and device details followed by the lines
 * Log has kept.
 */
public class AdvancedLogger {

    private static final String LOG_FILE_NAME = "log.txt";

    /**
     * Writes the file anew on each call, into the external cache directory so that a mail app can
     * read it, or the internal one when there is no external storage.
     */
    public static File getCombinedLog(Context context) throws IOException {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        File file = new File(dir, LOG_FILE_NAME);

        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                writer.write("App: " + context.getPackageName() + " " + info.versionName + " (" + info.versionCode + ")\n");
            } catch (Exception e) {
                writer.write("App: " + context.getPackageName() + "\n");
            }
            writer.write("Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n");
            writer.write("Android: " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")\n\n");
            for (String line : Log.getBufferedLines()) {
                writer.write(line);
                writer.write('\n');
            }
        }
        return file;
    }
}
