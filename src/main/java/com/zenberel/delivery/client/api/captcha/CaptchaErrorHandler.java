/*
 * Coordinates the captcha screen as a process-wide singleton. When a captcha is demanded, it opens
 * CaptchaActivity over the current activity and later reports the outcome to Api. It attaches
 * itself as the listener of each CaptchaActivity that appears. The captchaShown flag is set on
 * resume and cleared on destroy or success, and it stops a second screen from being started.
 */
package com.zenberel.delivery.client.api.captcha;

import android.app.Activity;

import com.zenberel.delivery.client.DostavistaClientApplication;
import com.zenberel.delivery.client.api.Api;
import com.zenberel.delivery.client.ui.BaseActivity;
import com.zenberel.delivery.client.ui.captcha.CaptchaActivity;
import com.zenberel.utils.Log;

public class CaptchaErrorHandler implements BaseActivity.OnCurrentActivityChangedListener, CaptchaActivity.CaptchaActivityStateListener, CaptchaListener {
    private static CaptchaErrorHandler instance;
    private boolean captchaShown = false;

    private final String TAG = this.getClass().getSimpleName();

    private CaptchaErrorHandler() {
    }

    /**
     * Synchronized so that only one instance is created and subscribed to activity changes.
     */
    public static synchronized CaptchaErrorHandler getInstance() {
        if (instance == null) {
            instance = new CaptchaErrorHandler();
            instance.subscribe();
        }
        return instance;
    }

    public void subscribe() {
        BaseActivity.addOnCurrentActivityChangedListener(this);
    }

    /**
     * Does nothing while a captcha screen has already resumed or while the app is in the
     * background.
     */
    public void onCaptchaReceived() {
        if (!shouldShowCaptcha()) {
            return;
        }

        CaptchaActivity.startCaptchaActivity(BaseActivity.getCurrentActivity());
    }

    private boolean shouldShowCaptcha() {
        return (!captchaShown) &&
                DostavistaClientApplication.getInstance().isInForeground();
    }

    @Override
    public void onActivityDidAppear(Activity activity) {
        // The listeners are wired here so that the new screen reports back to this handler.
        if (activity instanceof CaptchaActivity) {
            CaptchaActivity captchaActivity = (CaptchaActivity) activity;
            captchaActivity.setCaptchaListener(this);
            captchaActivity.setOnCaptchaActivityStateListener(this);
        }
    }

    @Override
    public void onActivityDidDisappear() {
    }

    @Override
    public void onCaptchaActivityResume() {
        Log.d(TAG, "onCaptchaActivityResume");
        captchaShown = true;
    }

    @Override
    public void onCaptchaActivityPause() {
        Log.d(TAG, "onCaptchaActivityPause");
    }

    /**
     * Closing the screen without passing is reported to Api as not verified.
     */
    @Override
    public void onCaptchaActivityDestroy() {
        Log.d(TAG, "onCaptchaActivityDestroy");
        captchaShown = false;
        Api.onCaptchaNotVerified();
    }

    @Override
    public void onCaptchaPassed() {
        captchaShown = false;
        Api.onCaptchaVerified();
    }
}
