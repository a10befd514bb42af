/*
 * Runs the Info tab's buttons in Robolectric against a local server that is started once for the
 * class and stopped after its last test. Each test goes through openInfo, which boots the app from
 * the splash screen, follows it into the main screen, taps the Info item in the bottom navigation
 * and waits for a resumed InfoFragment. open then taps one button and returns the activity that
 * tap started. Tests whose button hands off to another app read the started Intent from the
 * application's shadow instead. After each test the app is given time to settle, so background
 * work does not spill into the next test.
 */
package com.zenberel.delivery.client.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zenberel.delivery.client.AppHost;
import com.zenberel.delivery.client.DostavistaClientApplication;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.ui.MainActivity;
import com.zenberel.delivery.client.ui.SplashActivity;
import com.zenberel.delivery.client.ui.debug.TestActivity;
import com.zenberel.delivery.client.ui.onboarding.OnBoardingActivity;
import com.zenberel.delivery.client.ui.orders.create.newform.thank_you_screen.ThankYouFragment;
import com.zenberel.delivery.client.ui.profile.ProfileActivity;
import com.zenberel.delivery.client.ui.service.ServiceActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.Server;

/** The Info tab and the screens it opens (no login needed). */
@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest {
    /**
     * Static because JUnit's BeforeClass and AfterClass methods must be static, and one server
     * serves every test in the class.
     */
    private static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void letTheAppSettle() {
        // Runs after every test, so work queued by one test can finish before the next test boots
        // the app again.
        AppHost.waitUntilQuiet();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aboutShowsTheAppVersion() throws Exception {
        Activity about = open(R.id.aboutButton);
        assertTrue(about instanceof ServiceActivity);
        List<String> texts = AppHost.visibleTexts(about);
        // The whole text list is the failure message, so a failing run shows what the screen
        // actually displayed.
        assertTrue(texts.toString(), texts.contains("About") && texts.contains("Version 1.0"));
    }

    @Test
    public void serviceRulesOpenInTheBrowser() throws Exception {
        openInfo().getView().findViewById(R.id.termsAndConditionsButton).performClick();
        // The terms button leaves the app, so there is no activity to follow; the test reads the
        // next intent the application's shadow recorded. A path longer than one character rules
        // out a bare host or a lone slash.
        Intent intent = shadowOf(DostavistaClientApplication.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https", intent.getData().getScheme());
        assertTrue(intent.getData().getPath().length() > 1);
    }

    @Test
    public void referenceInformationOpensInProfileActivity() throws Exception {
        Activity info = open(R.id.informationButton);
        assertTrue(info instanceof ProfileActivity);
        assertTrue(AppHost.visibleTexts(info).contains("Reference information"));
    }

    @Test
    public void onboardingReplaysItsPages() throws Exception {
        Activity onboarding = open(R.id.onboardingButton);
        assertTrue(onboarding instanceof OnBoardingActivity);
        List<String> texts = AppHost.visibleTexts(onboarding);
        assertTrue(texts.toString(), texts.contains("Deliveries in the city"));
    }

    @Test
    public void feedbackWritesAnEmailWithTheLog() throws Exception {
        openInfo().getView().findViewById(R.id.feedbackButton).performClick();
        // The feedback button starts a chooser, and the real email intent sits inside it under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(DostavistaClientApplication.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        // The recipient in the mailto URI must equal the first EXTRA_EMAIL entry, so both places a
        // mail app may read the address agree.
        assertEquals(email.getData().getSchemeSpecificPart(), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The log travels as an attachment referenced by a file URI in EXTRA_STREAM.
        assertEquals("file", ((Uri) email.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void debugScreenShowsTheThankYouScreen() throws Exception {
        Activity debug = open(R.id.testActivityButton);
        assertTrue(debug instanceof TestActivity);
        boolean shown = false;
        // Several fragments may be attached; the flag becomes true if any one of them is a resumed
        // ThankYouFragment.
        for (Fragment f : ((TestActivity) debug).getSupportFragmentManager().getFragments()) {
            shown |= f instanceof ThankYouFragment && f.isResumed();
        }
        assertTrue(shown);
        assertEquals(View.VISIBLE, debug.findViewById(R.id.orderDetailsButtonFrameLayout).getVisibility());
    }

    private static InfoFragment openInfo() throws Exception {
        // Each call boots the app afresh from the splash screen, which then starts the main
        // screen; followNextActivity is given 15 seconds for that step.
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = (MainActivity) AppHost.followNextActivity(15000);
        main.findViewById(R.id.bottom_navigation_about).performClick();
        // One-element array, because the lambda below may only capture effectively final locals
        // but must still store the fragment it finds.
        InfoFragment[] found = new InfoFragment[1];
        // Polls for up to 5 seconds until an InfoFragment is both attached and resumed; only then
        // does it have a view whose buttons can be clicked.
        assertTrue(AppHost.waitUntil(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof InfoFragment && f.isResumed()) found[0] = (InfoFragment) f;
            }
            return found[0] != null;
        }, 5000));
        // The condition never holds, so the call can only end at its 300 ms limit, giving the
        // fragment a fixed pause to finish layout before a button is clicked.
        AppHost.waitUntil(() -> false, 300);
        return found[0];
    }

    private static Activity open(int button) throws Exception {
        // Every call opens a new Info tab, so tests that use open never share a screen.
        openInfo().getView().findViewById(button).performClick();
        Activity screen = AppHost.followNextActivity(5000);
        // The same fixed-pause pattern, 500 ms, lets the new screen fill in its texts before they
        // are read.
        AppHost.waitUntil(() -> false, 500);
        return screen;
    }
}
