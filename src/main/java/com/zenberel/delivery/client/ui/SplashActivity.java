/*
 * Shows the splash logo while startup data refreshes, then opens a single target screen. Remote
 * config, client-side config, translations, server settings and install-tracking data each set an
 * attempt flag when they finish or fail. Every such callback, the end of the logo fade-in and a
 * progress-bar timer call checkIfNextActivityShouldBeShown, which proceeds only once all flags are
 * set. A 10-second timer forces navigation regardless of the flags. The target comes from an app
 * link or an intent extra, and the launch intent's data and extras are copied to it.
 */
package com.zenberel.delivery.client.ui;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.install.InstallTracker;
import com.zenberel.delivery.client.model.OrderComposingInfo;
import com.zenberel.delivery.client.model.ServerSettings;
import com.zenberel.delivery.client.model.UpdatableList;
import com.zenberel.delivery.client.model.UpdatableModel;
import com.zenberel.delivery.client.model.VehicleTypesList;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.model.order.BoundBankCardList;
import com.zenberel.delivery.client.model.translations.Translate;
import com.zenberel.delivery.client.model.translations.TranslateList;
import com.zenberel.delivery.client.remoteconfig.ClientSideConfig;
import com.zenberel.delivery.client.remoteconfig.FirebaseConfig;
import com.zenberel.delivery.client.ui.maintenance_dialog.provider.MaintenanceProviderContract;
import com.zenberel.delivery.client.ui.orders.create.newform.OrderCreateRecyclerActivity;
import com.zenberel.delivery.client.ui.orders.create.newform.UseContext;
import com.zenberel.delivery.client.ui.permission_dialog.location.provider.LocationPermissionProviderContract;
import com.zenberel.delivery.client.ui.permission_dialog.notification.provider.PermissionProviderContract;
import com.zenberel.utils.Log;

import dagger.android.support.DaggerAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class SplashActivity extends DaggerAppCompatActivity {

    /**
     * Extra key that tells MainActivity to skip onboarding for certain install campaigns.
     */
    private static final String SHOULD_SKIP_ONBOARDING = "SHOULD_SKIP_ONBOARDING";
    final String TAG = SplashActivity.class.getName();
    /**
     * Extra key holding the canonical class name of the screen to open after the splash.
     */
    private static final String TARGET_DESTINATION = "TARGET_DESTINATION";
    /**
     * Static, so it stays true for the rest of the process once any splash instance has received a
     * remote config value.
     */
    private static boolean isInitialDataUpdateExecuted = false;

    @Inject
    PermissionProviderContract permissionProvider;
    @Inject
    LocationPermissionProviderContract locationPermissionProvider;
    @Inject
    MaintenanceProviderContract maintenanceProviderContract;

    /**
     * Written only inside the synchronized check; once true, later checks never start a second
     * activity.
     */
    volatile boolean isNextActivityConditionMet = false;
    /**
     * The *AttemptPassed flags record that a request has finished, whether it succeeded or not.
     */
    boolean isLogoAnimationFinished;
    private boolean firebaseConfigUpdateAttemptPassed;
    private boolean clientSideConfigUpdateAttemptPassed;
    private boolean serverSettingsUpdateAttemptPassed;
    private boolean translationUpdateAttemptPassed;
    private boolean appsFlyerUpdateAttemptPassed;

    /**
     * True while the progress bar must stay visible for its minimum of one second.
     */
    boolean shouldWaitForProgressBarMinDuration;
    Timer progressBarTimeoutCountdown;
    private Timer requestTimeoutCountdown;
    private Handler progressBarHandler;

    /**
     * Volatile because the check also runs on Timer threads.
     */
    private volatile boolean isInForeground;
    ProgressBar splashProgressBar;

    private String targetDestination;

    private CompositeDisposable compositeDisposable;

    public SplashActivity() {
        // Created in the constructor so onCreate and onDestroy always have a container to use and
        // clear.
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        splashProgressBar = findViewById(R.id.splashProgressBar);
        splashProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.main_color), android.graphics.PorterDuff.Mode.MULTIPLY);

        targetDestination = getTargetDestination();

        // Handles the first remote config value after a one-second delay. If none arrives within
        // 10 seconds, the error branch runs. Either branch marks the attempt as passed.
        compositeDisposable.add(FirebaseConfig.getInstance().getRemoteConfigUpdateSubject()
                .delay(1, TimeUnit.SECONDS)
                .timeout(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(config -> {
                            // Clearing disposes this very subscription, so only the first emission
                            // or error is handled.
                            compositeDisposable.clear();
                            firebaseConfigUpdateAttemptPassed = true;
                            Log.d(TAG, "firebaseConfigUpdateAttemptPassed = true");
                            checkIfNextActivityShouldBeShown(false);
                            // Set only on success; a timeout or error leaves the static flag
                            // untouched.
                            isInitialDataUpdateExecuted = true;
                        },
                        error -> {
                            compositeDisposable.clear();
                            firebaseConfigUpdateAttemptPassed = true;
                            Log.d(TAG, "firebaseConfigUpdateAttemptPassed = true");
                            checkIfNextActivityShouldBeShown(false);
                        }));

        // Each listener is registered before its forced update, so completion reaches the flag.
        ClientSideConfig.getInstance().addListener(clientSideConfigUpdateListener);
        ClientSideConfig.getInstance().update(true);

        TranslateList.getInstance().addListener(translateListUpdateListener);
        TranslateList.getInstance().update(true);

        requestTimeoutCountdown = new Timer();
        // Fallback: after 10 s the check runs with ignoreFlags set, so a request that never
        // completes cannot hold the splash forever. Any check that passes cancels this timer.
        requestTimeoutCountdown.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, "requestTimeoutCountdown run out of time");
                checkIfNextActivityShouldBeShown(true);
            }
        }, 10000);

        updateAppData();
    }

    // Resolves the activity class name to open from an app link path or the TARGET_DESTINATION extra
    private String getTargetDestination() {
        Intent intent = getIntent();
        Uri uri = intent.getData();

        String dest = null;
        // Links with any other path leave dest null and fall through to MainActivity. When a link
        // is present, the extra is ignored.
        if (uri != null){
            String encodedPath = uri.getEncodedPath();
            if (encodedPath != null) {
                switch (encodedPath){
                    case "/app-links/order_create":
                        dest = OrderCreateRecyclerActivity.class.getCanonicalName();
                        break;
                    case "/app-links":
                        dest = MainActivity.class.getCanonicalName();
                        break;
                }
            }
        }else {
            dest = getIntent().getStringExtra(TARGET_DESTINATION);
        }
        if (dest == null){
            dest = MainActivity.class.getCanonicalName();
        }

        return dest;
    }

    private void updateAppData() {

        // Completion of this update arrives through the remote config subject subscribed in
        // onCreate.
        FirebaseConfig.getInstance().update();

        ServerSettings serverSettings = ServerSettings.getInstance();
        if (serverSettings.getCurrentRegion() != null) {
            serverSettings.getCurrentRegion().update(true);
        }
        // The listener is added before update(true), so this completion is not missed.
        serverSettings.addListener(serverSettingsUpdateListener);
        serverSettings.update(true);

        VehicleTypesList vehicleTypesList = VehicleTypesList.getInstance();
        // These refreshes have no listener, so navigation does not wait for them.
        vehicleTypesList.update(true);
        BoundBankCardList.getInstance().update(true);
        OrderComposingInfo.getInstance().update(true);

        if (!TextUtils.isEmpty("YOUR_APPSFLYER_DEV_KEY")) {
            updateAppsFlyerData();
        } else {
            appsFlyerUpdateAttemptPassed = true;
        }

        updateAmplitudeUserProperties();
    }

    private void updateAmplitudeUserProperties() {
        // Records the current notification and location permission states as the strings enabled
        // or disabled.
        Identify identify = new Identify()
                .set("notifications_permission", permissionProvider.areNotificationsEnabled() ? "enabled" : "disabled")
                .set("location_permission", locationPermissionProvider.isLocationEnabled() ? "enabled" : "disabled");
        Amplitude.getInstance().identify(identify);
    }

    private UpdatableModel.UpdateListener<ClientSideConfig> clientSideConfigUpdateListener = new UpdatableModel.UpdateListener<ClientSideConfig>() {
        @Override
        public void onUpdated(ClientSideConfig model, boolean success, List<com.zenberel.delivery.client.api.Error> errors) {
            // Success and failure count the same; only completion matters for leaving the splash.
            clientSideConfigUpdateAttemptPassed = true;
            Log.d(TAG, "clientSideConfigUpdateAttemptPassed = true");
            checkIfNextActivityShouldBeShown(false);
        }

        @Override
        public void updateStarted(ClientSideConfig model, boolean forced) {
        }
    };

    private UpdatableModel.UpdateListener<ServerSettings> serverSettingsUpdateListener = new UpdatableModel.UpdateListener<ServerSettings>() {

        @Override
        public void onUpdated(ServerSettings model, boolean success, List<com.zenberel.delivery.client.api.Error> errors) {
            serverSettingsUpdateAttemptPassed = true;
            Log.d(TAG, "serverSettingsUpdateAttemptPassed = true");
            checkIfNextActivityShouldBeShown(false);
        }

        @Override
        public void updateStarted(ServerSettings model, boolean forced) {
        }
    };

    private UpdatableModel.UpdateListener<UpdatableList<Translate>> translateListUpdateListener = new UpdatableModel.UpdateListener<UpdatableList<Translate>>() {
        @Override
        public void onUpdated(UpdatableList<Translate> model, boolean success, List<com.zenberel.delivery.client.api.Error> errors) {
            translationUpdateAttemptPassed = true;
            Log.d(TAG, "translationUpdateAttemptPassed = true");
            checkIfNextActivityShouldBeShown(false);
        }

        @Override
        public void updateStarted(UpdatableList<Translate> model, boolean forced) {
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void updateAppsFlyerData() {
        // The listener is set before subscribe so the callback has a receiver. Both outcomes mark
        // the attempt passed and detach the listener.
        InstallTracker.getInstance().setListener(new InstallTracker.InstallConversionDataLoadedListener(){
            @Override
            public void onInstallConversionDataLoaded() {
                appsFlyerUpdateAttemptPassed = true;
                checkIfNextActivityShouldBeShown(false);

                InstallTracker.getInstance().removeListener();
                String utmCampaign = InstallTracker.getInstance().getUtmCampaign();
                // A non-empty campaign is stored as a user property in both analytics services.
                if (!TextUtils.isEmpty(utmCampaign)) {
                    Identify identify = new Identify().set("utm_campaign", utmCampaign);
                    Amplitude.getInstance().identify(identify);
                    FirebaseAnalytics.getInstance(SplashActivity.this).setUserProperty("utm_campaign", utmCampaign);
                }
            }

            @Override
            public void onInstallConversionDataFailure() {
                appsFlyerUpdateAttemptPassed = true;
                checkIfNextActivityShouldBeShown(false);
                InstallTracker.getInstance().removeListener();
            }
        });

        InstallTracker.getInstance().subscribe(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches from the singletons, which outlive this activity, and stops every pending
        // timer, handler post and subscription.
        ClientSideConfig.getInstance().removeListener(clientSideConfigUpdateListener);
        ServerSettings.getInstance().removeListener(serverSettingsUpdateListener);
        TranslateList.getInstance().removeListener(translateListUpdateListener);
        compositeDisposable.clear();
        requestTimeoutCountdown.cancel();
        if (progressBarTimeoutCountdown != null) {
            progressBarTimeoutCountdown.cancel();
        }
        if (progressBarHandler != null) {
            progressBarHandler.removeCallbacksAndMessages(null);
        }
        InstallTracker.getInstance().removeListener();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Navigation is allowed only while this is true; a check that passes in the background
        // sets nothing and waits for a later check.
        isInForeground = true;

        ImageView imageView = findViewById(R.id.splashImageView);
        imageView.setAlpha(0.0f);
        // Each resume replays the 400 ms fade-in, and its end starts another check.
        imageView.animate().alpha(1.0f).setDuration(400).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isLogoAnimationFinished = true;
                Log.d(TAG, "isLogoAnimationFinished = true");

                // Stops if the data is already in, so the progress bar never shows.
                if (checkIfNextActivityShouldBeShown(false)) {
                    return;
                }
                Handler h = new Handler();
                progressBarHandler = h;
                // If data is still missing 2 s after the fade-in, the bar is shown and must stay
                // at least 1 s. For example, if the last request finishes 2.5 s after the fade-in,
                // the bar appears at 2.0 s and navigation waits until 3.0 s.
                h.postDelayed(() -> {
                    if (isNextActivityConditionMet) {
                        return;
                    }
                    shouldWaitForProgressBarMinDuration = true;
                    splashProgressBar.setVisibility(View.VISIBLE);
                    Timer countdown = new Timer();
                    progressBarTimeoutCountdown = countdown;
                    countdown.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            countdown.cancel();
                            Log.d(TAG, "shouldWaitForProgressBarMinDuration = false");
                            shouldWaitForProgressBarMinDuration = false;
                            checkIfNextActivityShouldBeShown(false);
                        }
                    }, 1000);
                }, 2000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        isInForeground = false;
    }

    /**
     * Synchronized because it is called from the main thread and from Timer threads.
     */
    final synchronized boolean checkIfNextActivityShouldBeShown(boolean ignoreFlags) {

        // The local variable shadows the field. It means the conditions hold now, while the field
        // means navigation has already started.
        boolean isNextActivityConditionMet = ignoreFlags || (isLogoAnimationFinished && clientSideConfigUpdateAttemptPassed && serverSettingsUpdateAttemptPassed && translationUpdateAttemptPassed && firebaseConfigUpdateAttemptPassed && appsFlyerUpdateAttemptPassed && !shouldWaitForProgressBarMinDuration);

        if (isNextActivityConditionMet) {
            // Once the conditions pass, the forced timeout is no longer needed.
            requestTimeoutCountdown.cancel();

            if (isInForeground && !this.isNextActivityConditionMet) {
                this.isNextActivityConditionMet = true;
                startNextActivity();
            }

            // Returns true even when nothing was started because the activity is in the background
            // or already navigated.
            return true;
        }

        return false;
    }

    private void startNextActivity() {
        Class<?> next;
        try {
            // targetDestination is never null here, because getTargetDestination falls back to
            // MainActivity.
            next = Class.forName(targetDestination);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            next = MainActivity.class;
        }
        // Only the app's own screens, the ones BaseActivity sends back here, are opened from the extra.
        if (!BaseActivity.class.isAssignableFrom(next)) {
            next = MainActivity.class;
        }

        // With maintenance off, the order form opens through its own starter. The flag passed
        // reports whether a user is signed in.
        if (next == OrderCreateRecyclerActivity.class && !maintenanceProviderContract.isMaintenanceModeOn()) {
            OrderCreateRecyclerActivity.startActivity(SplashActivity.this,
                    null,
                    AuthorizationManager.getInstance().getCurrentUser() != null,
                    UseContext.Create.INSTANCE,
                    null);
            finish();
            return;
        }
        if (next == OrderCreateRecyclerActivity.class) {
            // Order creation is off: the main screen shows the maintenance dialog instead of the form.
            next = MainActivity.class;
        }

        Intent intent = new Intent(SplashActivity.this, next);
        // On first launch, the campaigns assignment and point_execution skip onboarding on the
        // main screen.
        if (next == MainActivity.class && InstallTracker.getInstance().isFirstLaunch()
                && InstallTracker.getInstance().getUtmCampaign() != null) {
            if (InstallTracker.getInstance().getUtmCampaign().equals("assignment") ||
                    InstallTracker.getInstance().getUtmCampaign().equals("point_execution")) {
                intent.putExtra(SHOULD_SKIP_ONBOARDING, true);
            }
        }
        if (getIntent() != null){
            if (getIntent().getData() != null){
                intent.setData(getIntent().getData());
            }
            if (getIntent().getExtras() != null) {
                // The extras are copied after SHOULD_SKIP_ONBOARDING is set; a launch extra with
                // the same key would replace it.
                intent.putExtras(getIntent().getExtras());
            }
        }

        startActivity(intent);
        finish();
    }

    /**
     * Lets other screens tell whether any splash has already received remote config in this
     * process.
     */
    public static boolean isInitialDataUpdateExecuted() {
        return isInitialDataUpdateExecuted;
    }


}
