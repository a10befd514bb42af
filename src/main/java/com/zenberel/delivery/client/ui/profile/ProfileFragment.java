/*
 * Builds the profile screen: onCreateView inflates the layout, wires the menu buttons to one
 * shared click handler, and fills the name, credentials and promo-code row from the signed-in user
 * and the remote config. While resumed, the fragment listens to the current User, so each finished
 * update reaches onUpdated, which redraws the balance block and stops the refresh spinner. This
 * includes updates started by pull-to-refresh. onClick either opens a ProfileActivity screen
 * chosen by a fragment type or runs the button's own action: region change, logout, a log report
 * e-mail, about or statistics. The listener is added in onResume and removed in onPause, so
 * updates that arrive while paused do not touch the views.
 */
package com.zenberel.delivery.client.ui.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenberel.delivery.client.DostavistaClientApplication;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.analytics.AnalyticsTracker;
import com.zenberel.delivery.client.localization.LocaleFactory;
import com.zenberel.delivery.client.localization.SimpleCurrencyFormatter;
import com.zenberel.delivery.client.model.UpdatableModel;
import com.zenberel.delivery.client.model.User;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.remoteconfig.ClientSideConfig;
import com.zenberel.delivery.client.ui.BaseFragment;
import com.zenberel.delivery.client.ui.MainActivity;
import com.zenberel.delivery.client.ui.alerts.Messenger;
import com.zenberel.delivery.client.ui.orders.edit.WebProfileActivity;
import com.zenberel.delivery.client.ui.service.ServiceActivity;
import com.zenberel.delivery.client.ui.statistics.StatisticsActivity;
import com.zenberel.delivery.client.ui.utils.ProfileButton;
import com.zenberel.utils.AdvancedLogger;
import com.zenberel.utils.Log;
import com.zenberel.utils.resource_wrapper.ResourceWrapperContract;

import dagger.android.support.AndroidSupportInjection;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

public class ProfileFragment extends BaseFragment implements View.OnClickListener, UpdatableModel.UpdateListener<User> {
    private ProfileButton personalDataButton;
    private ProfileButton passportDataButton;
    private ProfileButton orderSettingsButton;
    private ProfileButton serviceInfoButton;
    private ProfileButton aboutButton;
    private Button exitButton;
    private ProfileButton reportButton;
    private SwipeRefreshLayout containerSwipeRefreshLayout;
    private ProfileButton regionSelectButton;
    private View otherContainer;
    private View otherDivider;
    private TextView credentialsTextView;
    private TextView nameTextView;
    private View credentialsDivider;
    private TextView balanceTextView;
    private TextView balanceAvailableTextView;
    private View legalBalanceContainer;
    private View legalBalanceDivider;
    /**
     * Recipient of the report e-mail, used both in the mailto URI and in EXTRA_EMAIL.
     */
    private static final String FEEDBACK_EMAIL = "feedback@support.example";
    private View promoCodeDivider;
    private FrameLayout promoCodeContainerFrameLayoutLayout;
    private TextView promoCodeTextView;
    private ProfileButton statisticsButton;

    /**
     * Set by AndroidSupportInjection at the start of onCreateView; it must be in place before the
     * promo-code strings are read from it.
     */
    @Inject
    ResourceWrapperContract resourceWrapper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection runs before anything else so that resourceWrapper is non-null when the
        // promo-code label and web view title are fetched below.
        AndroidSupportInjection.inject(this);
        super.onCreateView(inflater, container, savedInstanceState);

        View contentView = inflater.inflate(R.layout.profile_fragment, container, false);

        personalDataButton = contentView.findViewById(R.id.personalDataButton);
        promoCodeDivider = contentView.findViewById(R.id.promoCodeDivider);
        promoCodeContainerFrameLayoutLayout = contentView.findViewById(R.id.promoCodeContainerFrameLayoutLayout);
        promoCodeTextView = contentView.findViewById(R.id.promoCodeTextView);
        passportDataButton = contentView.findViewById(R.id.passportDataButton);
        orderSettingsButton = contentView.findViewById(R.id.ordersSettingsButton);
        serviceInfoButton = contentView.findViewById(R.id.informationButton);
        statisticsButton = contentView.findViewById(R.id.statisticsButton);
        aboutButton = contentView.findViewById(R.id.aboutButton);
        exitButton = contentView.findViewById(R.id.exitButton);
        reportButton = contentView.findViewById(R.id.reportButton);
        regionSelectButton = contentView.findViewById(R.id.changeRegionButton);

        credentialsTextView = contentView.findViewById(mx.delivery.client.R.id.phoneTextView);
        nameTextView = contentView.findViewById(R.id.nameTextView);
        otherContainer = contentView.findViewById(R.id.otherContainer);
        otherDivider = contentView.findViewById(R.id.otherDivider);
        credentialsDivider = contentView.findViewById(R.id.credentialsDivider);
        balanceTextView = contentView.findViewById(R.id.balanceTextView);
        balanceAvailableTextView = contentView.findViewById(R.id.balanceAvailableTextView);
        legalBalanceContainer = contentView.findViewById(R.id.legalBalanceContainer);
        legalBalanceDivider = contentView.findViewById(R.id.legalBalanceDivider);
        // Every button shares this fragment as its listener, and onClick tells them apart by
        // comparing the clicked view with each field.
        personalDataButton.setOnClickListener(this);
        passportDataButton.setOnClickListener(this);
        orderSettingsButton.setOnClickListener(this);
        serviceInfoButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        regionSelectButton.setOnClickListener(this);
        statisticsButton.setOnClickListener(this);

        containerSwipeRefreshLayout = contentView.findViewById(mx.delivery.client.R.id.containerSwipeRefreshLayout);

        // These entries start hidden, and nothing in this class makes them visible again.
        passportDataButton.setVisibility(View.GONE);
        otherContainer.setVisibility(View.GONE);
        otherDivider.setVisibility(View.GONE);
        orderSettingsButton.setVisibility(View.GONE);
        reportButton.setVisibility(View.GONE);

        // A person is shown by a formatted phone number and gets no legal balance section. Any
        // other user is shown by e-mail and gets the legal balance container. With no signed-in
        // user, the whole identity header is hidden.
        if (AuthorizationManager.getInstance().getCurrentUser() != null) {
            User currentUser = AuthorizationManager.getInstance().getCurrentUser();
            if (currentUser.isPerson()) {
                credentialsTextView.setText(LocaleFactory.getInstance().getPhoneNumberUtils().toFormattedForm(currentUser.getPhone()));
                legalBalanceContainer.setVisibility(View.GONE);
            } else {
                credentialsTextView.setText(currentUser.getEmail());
                legalBalanceContainer.setVisibility(View.VISIBLE);
            }
            nameTextView.setText(currentUser.getName());
        } else {
            credentialsDivider.setVisibility(View.GONE);
            credentialsTextView.setVisibility(View.GONE);
            nameTextView.setVisibility(View.GONE);
        }

        // Pull-to-refresh forces a reload of the user. The spinner is turned off only in
        // onUpdated, which needs the listener that onResume registers.
        containerSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (AuthorizationManager.getInstance().getCurrentUser() != null) {
                AuthorizationManager.getInstance().getCurrentUser().update(true);
            }
        });

        // The promo-code row appears only for a non-null URL that URLUtil accepts. The click
        // lambda captures this same value, so a config change after inflation is only seen once
        // the view is rebuilt.
        String referralProgramUrl = ClientSideConfig.getInstance().getReferralProgramUrl();
        boolean hasPromoCode = (referralProgramUrl != null && URLUtil.isValidUrl(referralProgramUrl));
        promoCodeDivider.setVisibility(hasPromoCode ? View.VISIBLE : View.GONE);
        promoCodeContainerFrameLayoutLayout.setVisibility(hasPromoCode ? View.VISIBLE : View.GONE);
        promoCodeTextView.setText(resourceWrapper.getString(R.string.promo_code_profile_button));
        promoCodeContainerFrameLayoutLayout.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), WebProfileActivity.class);
            // The extra keys are plain strings, so WebProfileActivity has to read them under
            // exactly these names.
            intent.putExtra("TITLE_EXTRA_EXTRA", resourceWrapper.getString(R.string.promo_code_web_view_title));
            intent.putExtra("URL_EXTRA", referralProgramUrl);
            view.getContext().startActivity(intent);
            AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.PROFILE_PROMO_CODES_TAPPED);
        });
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers for user updates and draws the current data at once, so the balance shows
        // without waiting for a reload.
        if (AuthorizationManager.getInstance().getCurrentUser() != null) {
            AuthorizationManager.getInstance().getCurrentUser().addListener(this);
            refresh(AuthorizationManager.getInstance().getCurrentUser());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors the registration in onResume, so a paused fragment receives no update callbacks.
        if (AuthorizationManager.getInstance().getCurrentUser() != null) {
            AuthorizationManager.getInstance().getCurrentUser().removeListener(this);
        }
    }

    /**
     * Shows the legal balance block and its divider only for users who are not persons, then fills
     * both balance texts. If either balance is null, the method returns early and the previous
     * text stays in place. Balances are strings parsed with Double.valueOf: for example, "1250.5"
     * becomes 1250.5 before formatting, and a non-numeric string throws NumberFormatException.
     */
    private void refresh(User user) {
        if (user.isPerson()) {
            legalBalanceContainer.setVisibility(View.GONE);
            legalBalanceDivider.setVisibility(View.GONE);
        } else {
            legalBalanceContainer.setVisibility(View.VISIBLE);
            legalBalanceDivider.setVisibility(View.VISIBLE);
        }

        if (user.getBalance() == null || user.getBalanceAvailable() == null) {
            return;
        }

        balanceTextView.setText(SimpleCurrencyFormatter.getFormattedCurrency(Double.valueOf(user.getBalance())));
        balanceAvailableTextView.setText(SimpleCurrencyFormatter.getFormattedCurrency(Double.valueOf(user.getBalanceAvailable())));
    }

    @Override
    public String getTitle() {
        return getAppContext().getString(R.string.profile_title);
    }

    @Override
    public void onClick(View view) {
        // Only the four ProfileActivity entries set this; it stays null for buttons that act
        // directly, and the block at the end launches ProfileActivity only when it is set.
        ProfileActivity.ProfileFragmentType profileFragmentType = null;
        if (view.equals(personalDataButton))
            profileFragmentType = ProfileActivity.ProfileFragmentType.PERSONAL_DATA;
        else if (view.equals(passportDataButton))
            profileFragmentType = ProfileActivity.ProfileFragmentType.PASSPORT_DATA;
        else if (view.equals(orderSettingsButton))
            profileFragmentType = ProfileActivity.ProfileFragmentType.ORDERS_SETTINGS;
        else if (view.equals(serviceInfoButton))
            profileFragmentType = ProfileActivity.ProfileFragmentType.SERVICE_INFORMATION;
        else if (view.equals(regionSelectButton)) {
            // Region change works only when the host is MainActivity; under any other activity the
            // tap does nothing and is not tracked.
            if (getActivity() instanceof MainActivity) {
                AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.CHANGE_REGION_BUTTON_TAP);
                ((MainActivity) getActivity()).showSelectRegionDialog(false);
            }
        } else if (view.equals(exitButton)) {
            // Logout is confirmed first. Only the positive button calls logout; the negative
            // button has no listener and just closes the dialog.
            Messenger.MessageBuilder builder = new Messenger.MessageBuilder();
            builder.setMessage(R.string.are_you_sure_to_logout);
            builder.setTitle(R.string.logout);
            builder.setCancelable(true);
            builder.setNegativeButton(R.string.no, null);
            builder.setPositiveButton(R.string.logout, (dialogInterface, i) -> AuthorizationManager.getInstance().logout(getActivity(), null));
            builder.create().show();
        } else if (view.equals(reportButton)) {
            // A failure to build the log is logged and swallowed, so the e-mail is still offered,
            // only without an attachment.
            File attachmentLog = null;
            try {
                attachmentLog = AdvancedLogger.getCombinedLog(DostavistaClientApplication.getInstance());
            } catch (Exception ex) {
                Log.e("Cannot form log", ex);
            }

            // ACTION_SENDTO with a mailto URI targets e-mail apps; the same address is also put
            // into EXTRA_EMAIL.
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", FEEDBACK_EMAIL, null));
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{FEEDBACK_EMAIL});
            if (attachmentLog != null) {
                // Uri.fromFile turns the combined log into a file URI for the attachment.
                emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(attachmentLog));
            }
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, view.getContext().getResources().
                    getString(R.string.report));
            // Wrapped in a chooser, so the user picks the mail app each time.
            getActivity().startActivity(Intent.createChooser(
                    emailIntent, "Send email..."));
        } else if (view.equals(aboutButton)) {
            Intent serviceIntent = new Intent(getContext(), ServiceActivity.class);
            // The service type travels as its ordinal, so ServiceActivity must map it back using
            // the same enum order; reordering ServiceType would change what this button opens.
            serviceIntent.putExtra("SERVICE_TYPE", ServiceActivity.ServiceType.ABOUT.ordinal());
            getContext().startActivity(serviceIntent);
        } else if (view.equals(statisticsButton)) {
            Intent statisticsIntent = new Intent(getContext(), StatisticsActivity.class);
            getContext().startActivity(statisticsIntent);
        }

        // The type is also passed as an ordinal, so ProfileActivity decodes it by position in
        // ProfileFragmentType.
        if (profileFragmentType != null) {
            Intent intent = new Intent(getActivity(), ProfileActivity.class);
            intent.putExtra(ProfileActivity.PROFILE_FRAGMENT_TYPE, profileFragmentType.ordinal());
            startActivity(intent);
        }
    }

    /**
     * Nothing happens when an update starts; the swipe gesture itself shows the spinner.
     */
    @Override
    public void updateStarted(User object, boolean forceReload) {

    }

    /**
     * Runs on both success and failure. refresh redraws from whatever the user object now holds,
     * and the spinner is always stopped, so a failed reload still ends the pull-to-refresh
     * animation.
     */
    @Override
    public void onUpdated(User type, boolean success, List<com.zenberel.delivery.client.api.Error> errors) {
        refresh(type);
        containerSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected String getAnalyticsScreenName() {
        // Constant name under which this screen is reported to analytics.
        return "profile_screen";
    }
}
