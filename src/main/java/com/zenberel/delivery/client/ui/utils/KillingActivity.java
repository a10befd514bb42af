package com.zenberel.delivery.client.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import dagger.android.support.DaggerAppCompatActivity;

/**
 * Closes the app. It is started as the only activity of a cleared task and finishes at once,
 * which leaves the task empty.
 */
public class KillingActivity extends DaggerAppCompatActivity {

    public static void startKillingActivity(Context context) {
        Intent intent = new Intent(context, KillingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
