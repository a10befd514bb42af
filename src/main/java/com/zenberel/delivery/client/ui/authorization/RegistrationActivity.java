/*
 * Hosts the person registration screen. After recreation it reuses the fragment saved in the
 * bundle under "fragment"; otherwise it creates a new one, and in both cases shows it with
 * setCurrentFragment.
 */
package com.zenberel.delivery.client.ui.authorization;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zenberel.delivery.client.ui.BaseActivity;
import com.zenberel.delivery.client.ui.BaseFragment;

public class RegistrationActivity extends BaseActivity {

    Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            fragment = getSupportFragmentManager().getFragment(savedInstanceState, "fragment");
        } else {
            fragment = new PersonRegistrationFragment();
        }

        setCurrentFragment((BaseFragment) fragment, true, true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the fragment under the same key that onCreate reads back.
        getSupportFragmentManager().putFragment(outState, "fragment", fragment);
    }
}
