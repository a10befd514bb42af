package com.zenberel.delivery.client;

import android.app.Activity;

import com.zenberel.delivery.client.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Server;

/**
 * The start command (README): the replacement server, then the launcher SplashActivity with the real
 * Application, pointed at that server; prints the screen that the splash reaches.
 * Run with: mvn -q test -Dtest=StartApp (surefire runs it only when named).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Server server = AppHost.startServer();
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            Activity reached = AppHost.followNextActivity(15000);
            System.out.println("Screen reached: " + (reached == null ? "none (still on SplashActivity)" : reached.getClass().getName()));
            if (reached != null) {
                AppHost.waitUntil(() -> false, 1500);
                for (String text : AppHost.visibleTexts(reached)) {
                    System.out.println("  " + text);
                }
            }
        } finally {
            server.stop();
        }
    }
}
