/*
 * Hosts the onboarding screen and turns its two buttons into this activity's result. Creating an
 * order finishes with RESULT_OK and skipping finishes with RESULT_CANCELED, each with an empty
 * Intent. The fragment is shown from onCreate, while its listener is wired in onAttachFragment, so
 * a fragment the system re-attaches also gets the listener.
 */
package com.zenberel.delivery.client.ui.onboarding;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zenberel.delivery.client.ui.BaseActivity;

public class OnBoardingActivity extends BaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCurrentFragment(new OnBoardingFragment(), true, true, true);
    }

    @Override
    public void onAttachFragment(final Fragment fragment) {
        super.onAttachFragment(fragment);
        // Any other fragment attached to this activity gets no listener.
        if (fragment instanceof OnBoardingFragment) {
            final OnBoardingFragment onBoardingFragment = (OnBoardingFragment) fragment;
            onBoardingFragment.setListener(new OnBoardingFragment.Listener() {
                @Override
                public void onCreateOrderClicked() {
                    final Intent resultIntent = new Intent();
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }

                @Override
                public void onSkipClicked() {
                    final Intent resultIntent = new Intent();
                    setResult(RESULT_CANCELED, resultIntent);
                    finish();
                }
            });
        }
    }
}
