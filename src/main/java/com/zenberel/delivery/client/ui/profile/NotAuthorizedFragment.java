/*
 * Profile tab shown when no user is logged in. It displays the current region name and offers four
 * actions: change region, log in, register and create an order. Dependencies are injected at the
 * start of onCreateView. Click listeners are attached in onResume, and all of them are removed
 * before this screen leaves for another activity, so further taps do nothing until the next resume
 * attaches them again. The region label refreshes on each resume and on every ServerSettings
 * update received between onResume and onPause.
 */
package com.zenberel.delivery.client.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.analytics.AnalyticsTracker;
import com.zenberel.delivery.client.model.ServerSettings;
import com.zenberel.delivery.client.model.UpdatableModel;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.ui.BaseFragment;
import com.zenberel.delivery.client.ui.MainActivity;
import com.zenberel.delivery.client.ui.authorization.LoginActivity;
import com.zenberel.delivery.client.ui.authorization.RegistrationActivity;
import com.zenberel.delivery.client.ui.maintenance_dialog.MaintenanceDialogFragment;
import com.zenberel.delivery.client.ui.maintenance_dialog.provider.MaintenanceProviderContract;
import com.zenberel.delivery.client.ui.maintenance_dialog.provider.UseCase;
import com.zenberel.delivery.client.ui.orders.create.newform.OrderCreateRecyclerActivity;
import com.zenberel.delivery.client.ui.orders.create.newform.UseContext;
import com.zenberel.delivery.client.ui.utils.ButtonPlus;

import dagger.android.support.AndroidSupportInjection;

import java.util.List;

import javax.inject.Inject;

public class NotAuthorizedFragment extends BaseFragment implements UpdatableModel.UpdateListener<ServerSettings> {

    private TextView currentRegionTextView;
    private TextView loginTextView;
    private ButtonPlus createOrderButton;
    private LinearLayout currentRegionContainer;
    private LinearLayout createAccountContainer;
    @Inject
    MaintenanceProviderContract maintenanceProviderContract;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection runs before anything else, so maintenanceProviderContract is set before
        // onResume attaches the order button listener that uses it.
        AndroidSupportInjection.inject(this);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.not_authorized_profile_fragment, container, false);

        currentRegionTextView = view.findViewById(R.id.currentRegionTextView);
        loginTextView = view.findViewById(R.id.loginTextView);
        createOrderButton = view.findViewById(R.id.createOrderButton);
        currentRegionContainer = view.findViewById(R.id.currentRegionContainer);
        createAccountContainer = view.findViewById(R.id.createAccountContainer);

        return view;
    }

    private void setListeners() {
        // The region dialog exists only on MainActivity; under any other host the tap does
        // nothing, and the listeners stay attached.
        currentRegionContainer.setOnClickListener(v -> {
            if (getActivity() instanceof MainActivity) {
                if (getActivity() instanceof MainActivity) {
                    AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.CHANGE_REGION_BUTTON_TAP);
                    ((MainActivity) getActivity()).showSelectRegionDialog(false);
                }
            }
        });

        loginTextView.setOnClickListener(v -> {
            clearListeners();
            startActivity(new Intent(getActivity(), LoginActivity.class));
        });

        createAccountContainer.setOnClickListener(v -> {
            clearListeners();
            startActivity(new Intent(getActivity(), RegistrationActivity.class));
        });

        createOrderButton.setOnClickListener(v -> {
            // When maintenance applies to order creation, a dialog that cannot be cancelled is
            // shown instead, and the listeners stay so the button still works afterwards.
            if (maintenanceProviderContract.shouldShowPopUp(UseCase.ON_CREATE_ORDER)) {
                MaintenanceDialogFragment instance = MaintenanceDialogFragment.
                        Companion.newInstance(UseCase.ON_CREATE_ORDER);
                instance.setCancelable(false);
                instance.show(getActivity().getSupportFragmentManager(),
                        "location_permission_dialog_fragment");
            } else {
                clearListeners();
                AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.UNAUTHORIZED_SCREEN_ORDER_BUTTON_TAP);
                AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.ORDER_FORM_CREATION_OPEN);
                AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.METRICA_ORDER_FORM_CREATION_OPEN);
                // Login state is read live and passed on, not assumed to be logged out.
                boolean authorized = AuthorizationManager.getInstance().getCurrentUser() != null;
                OrderCreateRecyclerActivity.startActivity(getContext(), null, authorized, UseContext.Create.INSTANCE, null);
            }
        });
    }

    /**
     * Unhooks all four controls at once so no other action can start while the next activity
     * opens.
     */
    private void clearListeners() {
        currentRegionContainer.setOnClickListener(null);
        loginTextView.setOnClickListener(null);
        createAccountContainer.setOnClickListener(null);
        createOrderButton.setOnClickListener(null);
    }

    private void refresh() {
        // Before a region is known, the label keeps its current text.
        if (ServerSettings.getInstance().getCurrentRegion() != null) {
            currentRegionTextView.setText(ServerSettings.getInstance().getCurrentRegion().getName());
        }
    }

    @Override
    public String getTitle() {
        return getAppContext().getString(R.string.profile_title);
    }

    @Override
    public void onResume() {
        super.onResume();
        setListeners();
        refresh();
        // The listener is added only while resumed; updates missed while paused are covered by
        // refresh() on the next resume.
        ServerSettings.getInstance().addListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ServerSettings.getInstance().removeListener(this);
    }

    @Override
    public void updateStarted(ServerSettings model, boolean started) {
    }

    @Override
    public void onUpdated(ServerSettings model, boolean success, List<com.zenberel.delivery.client.api.Error> errors) {
        // Refreshes even after a failed update, which just rewrites the same region name.
        refresh();
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "not_authorized_screen";
    }
}
