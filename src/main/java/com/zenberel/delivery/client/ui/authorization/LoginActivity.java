/*
 * Hosts the login screen. onCreate makes a LoginFragment and installs it as the current fragment,
 * and each onResume passes that fragment's tab layout to the activity.
 */
package com.zenberel.delivery.client.ui.authorization;

import android.os.Bundle;

import com.zenberel.delivery.client.ui.BaseActivity;

/**
 * Класс активиты авторизации
 */
public class LoginActivity extends BaseActivity {

    LoginFragment loginFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginFragment = new LoginFragment();

        setCurrentFragment(loginFragment, true, true);
    }

    @Override
    public void onResume(){
        super.onResume();
        setTabLayout(loginFragment.getTabLayout());
    }
}
