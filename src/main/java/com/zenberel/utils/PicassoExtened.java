/*
 * Supplies one shared Picasso image loader whose downloader opens each URL itself, adding
 * timeouts, the current session header and a user-agent string built from the app package and
 * device data. Both static methods synchronize on the class, so the lazy creation of the Picasso
 * instance and of the cached user-agent cannot race.
 */
package com.zenberel.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.zenberel.delivery.client.DostavistaClientApplication;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class PicassoExtened {

    private static String userAgent;

    private static Picasso picasso;

    /**
     * Builds one shared Picasso instance on the first call and reuses it, and every image request
     * through it carries the session and user-agent headers.
     */
    public static synchronized Picasso with(Context context) {
        if (picasso == null) {
            // The application context is kept instead of the caller's, so the long-lived singleton
            // holds no activity.
            Context appContext = context.getApplicationContext();
            picasso = new Picasso.Builder(appContext)
                .downloader(new UrlConnectionDownloader(appContext) {
                    @Override
                    protected HttpURLConnection openConnection(Uri path) throws IOException {
                        HttpURLConnection connection = (HttpURLConnection) new URL(path.toString()).openConnection();
                        connection.setConnectTimeout(15000);
                        connection.setReadTimeout(20000);
                        connection.setDoInput(true);
                        // The session is read on every request, so a session set or cleared later
                        // applies to the next image download without rebuilding Picasso; the
                        // header is omitted while the session is null or empty.
                        if (!TextUtils.isEmpty(AuthorizationManager.getInstance().getSession()))
                            connection.setRequestProperty("X-Dostavista-Session", AuthorizationManager.getInstance().getSession());
                        connection.setRequestProperty("user-agent", getUserAgent());
                        return connection;
                    }
                }).build();
        }
        return picasso;
    }

    /**
     * Built once and cached in userAgent, including the fallback value after a failure.
     */
    public static synchronized String getUserAgent() {
        String ua = userAgent;
        if (ua == null) {
            try {
                Context context = DostavistaClientApplication.getAppContext();
                String packageName = context.getPackageName();
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                String appVersionName = info.versionName + " (" + info.versionCode + ")";
                String deviceName = Build.MANUFACTURER + " " + Build.MODEL;
                String appVersion = context.getPackageName();
                String os = Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")";
                // With versionName 1.2, versionCode 12, Android 9 on SDK 28, the result is
                // "dostavista/" + package name + "(1.2 (12);9(28);" + manufacturer + " " + model +
                // ")"; appVersion holds the package name, not the version.
                ua = "dostavista/" + appVersion + "(" + appVersionName + ";" + os + ";" + deviceName + ")";
            } catch (Exception ignored) {
                ua = "dostavista/unknown android";
            }
            userAgent = ua;
        }
        return ua;
    }
}
