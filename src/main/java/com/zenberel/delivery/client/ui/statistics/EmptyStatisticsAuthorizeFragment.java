/*
 * Shows the statistics tab to a user who is not signed in, with buttons that open the registration
 * or login screen. onCreateView inflates its own layout, finds both buttons and gives each a click
 * listener that starts the matching activity with an explicit Intent carrying no extras, while
 * this fragment stays in place. The title reuses the statistics_title string that the signed-in
 * statistics screen also shows.
 */
package com.zenberel.delivery.client.ui.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.ui.BaseFragment;
import com.zenberel.delivery.client.ui.authorization.LoginActivity;
import com.zenberel.delivery.client.ui.authorization.RegistrationActivity;

public class EmptyStatisticsAuthorizeFragment extends BaseFragment {

    private Button loginButton;
    private Button registerButton;

    public EmptyStatisticsAuthorizeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false, so container only supplies layout parameters and the fragment
        // framework attaches the returned view.
        View rootView = inflater.inflate(R.layout.not_authorized_statistics, container, false);
        registerButton = (Button) rootView.findViewById(R.id.registerButton);
        loginButton = (Button) rootView.findViewById(R.id.loginButton);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RegistrationActivity.class);
                startActivity(intent);
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });
        return rootView;
    }

    @Override
    public String getTitle() {
        return getAppContext().getString(R.string.statistics_title);
    }

    @Override
    protected String getAnalyticsScreenName() {
        // No analytics screen name is given for this fragment, unlike the signed-in statistics
        // screen.
        return null;
    }
}
