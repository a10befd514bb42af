// Stand-in for the Facebook SDK: the application context, taken from the running app.
package com.facebook;

import android.app.ActivityThread;
import android.content.Context;

public class FacebookSdk {
    public static Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }
}
