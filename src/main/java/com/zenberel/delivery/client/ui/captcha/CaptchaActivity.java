/*
 * Hosts the captcha fragment and relays its own lifecycle to an optional observer. onCreate
 * creates the fragment and installs it, so setCaptchaListener needs onCreate to have run, since it
 * forwards to that fragment. The back key first walks back through the fragment's web history and
 * falls through to the default handling only when there is none. Resume, pause and destroy are
 * each forwarded to the state listener, which is held weakly so this screen does not keep it
 * alive.
 */
package com.zenberel.delivery.client.ui.captcha;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zenberel.delivery.client.api.captcha.CaptchaListener;
import com.zenberel.delivery.client.ui.BaseActivity;

import java.lang.ref.WeakReference;

public class CaptchaActivity extends BaseActivity {

    private CaptchaFragment captchaFragment;
    /**
     * If the listener has been collected, the lifecycle callbacks are skipped without notice.
     */
    private WeakReference<CaptchaActivityStateListener> captchaActivityStateListener;
    private CaptchaListener captchaListener;

    public static void startCaptchaActivity(Activity activity) {
        Intent intent = new Intent(activity, CaptchaActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        captchaFragment = new CaptchaFragment();
        setCurrentFragment(captchaFragment, true, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && captchaFragment.canGoBack()) {
            captchaFragment.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both the reference and its referent are checked: no listener may have been set, or it
        // may have been collected.
        if (captchaActivityStateListener != null && captchaActivityStateListener.get() != null) {
            captchaActivityStateListener.get().onCaptchaActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (captchaActivityStateListener != null && captchaActivityStateListener.get() != null) {
            captchaActivityStateListener.get().onCaptchaActivityPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (captchaActivityStateListener != null && captchaActivityStateListener.get() != null) {
            captchaActivityStateListener.get().onCaptchaActivityDestroy();
        }
    }

    public void setCaptchaListener(CaptchaListener captchaListener) {
        captchaFragment.setCaptchaListener(captchaListener);
    }

    public void setOnCaptchaActivityStateListener(CaptchaActivityStateListener listener) {
        // Replaces any earlier listener; only the latest one is notified.
        captchaActivityStateListener = new WeakReference<>(listener);
    }

    public interface CaptchaActivityStateListener {

        void onCaptchaActivityResume();

        void onCaptchaActivityPause();

        void onCaptchaActivityDestroy();
    }
}
