/*
 * Info screen fragment that inflates a column of buttons and routes each tap to another screen or
 * an external app. The service-information, about and terms buttons share one onClick, which tells
 * them apart by comparing the tapped view with the stored button fields. The onboarding, feedback
 * and test-screen buttons use their own lambdas. Feedback gathers the app's combined log file,
 * attaches it when one could be built, and opens an email chooser addressed to the fixed feedback
 * address.
 */
package com.zenberel.delivery.client.ui.info;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenberel.delivery.client.DostavistaClientApplication;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.localization.LocaleFactory;
import com.zenberel.delivery.client.ui.BaseActivity;
import com.zenberel.delivery.client.ui.BaseFragment;
import com.zenberel.delivery.client.ui.debug.TestActivity;
import com.zenberel.delivery.client.ui.onboarding.OnBoardingActivity;
import com.zenberel.delivery.client.ui.orders.create.address_selection.SelectAddressFragment;
import com.zenberel.delivery.client.ui.orders.create.newform.UseContext;
import com.zenberel.delivery.client.ui.profile.ProfileActivity;
import com.zenberel.delivery.client.ui.service.ServiceActivity;
import com.zenberel.delivery.client.ui.utils.ProfileButton;
import com.zenberel.utils.AdvancedLogger;
import com.zenberel.utils.Log;

import java.io.File;

public class InfoFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Used both as the mailto: recipient in the intent's URI and in EXTRA_EMAIL.
	 */
	private static final String FEEDBACK_EMAIL = "support@feedback.example";

	ProfileButton serviceInfoButton;

	private ProfileButton aboutButton;

	private ProfileButton termsAndConditionsButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View v = inflater.inflate(R.layout.info_fragment, container, false);

		// These three views are kept in fields because onClick identifies the tapped button by
		// comparing the view against them.
		serviceInfoButton = (ProfileButton) v.findViewById(R.id.informationButton);
		aboutButton = (ProfileButton) v.findViewById(R.id.aboutButton);
		termsAndConditionsButton = (ProfileButton) v.findViewById(R.id.termsAndConditionsButton);

		serviceInfoButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
		termsAndConditionsButton.setOnClickListener(this);
		v.findViewById(R.id.onboardingButton).setOnClickListener(this::openOnBoarding);
		v.findViewById(R.id.feedbackButton).setOnClickListener(button -> sendReport(button.getContext()));
		v.findViewById(R.id.testActivityButton).setOnClickListener(this::openTestActivity);

		return v;
	}

	private void openTestActivity(View view) {
		startActivity(new Intent(getContext(), TestActivity.class));
	}

	private void openOnBoarding(View view) {
		startActivity(new Intent(getContext(), OnBoardingActivity.class));
	}

	private void addCard(View view) {
		LocaleFactory.getInstance().getAddCardManager()
				.addCard((BaseActivity) getActivity(), true, BaseActivity.TransactionType.REPLACE);
	}

	private void selectAddress(View view) {
		((BaseActivity) getActivity()).setCurrentFragment(SelectAddressFragment.Companion.newItem("", "", 0, UseContext.Create.INSTANCE), true, false, SelectAddressFragment.class.getSimpleName());
	}

	@Override
	public String getTitle() {
		return getAppContext().getString(R.string.info_title);
	}

	@Override
	public void onClick(View v) {
		// ft stays null in the about and terms branches, which start their own activities
		// directly. Only the service-information branch sets it and so reaches the ProfileActivity
		// launch below.
		ProfileActivity.ProfileFragmentType ft = null;
		if (v.equals(serviceInfoButton)) {
			ft = ProfileActivity.ProfileFragmentType.SERVICE_INFORMATION;
		} else if (v.equals(aboutButton)) {
			Intent intent = new Intent(getContext(), ServiceActivity.class);
			// The service type travels as an enum ordinal, so the value sent depends on the
			// declaration order of ServiceType constants.
			intent.putExtra("SERVICE_TYPE", ServiceActivity.ServiceType.ABOUT.ordinal());
			getContext().startActivity(intent);
		} else if (v.equals(termsAndConditionsButton)) {
			// Opens the locale-specific rules address in whatever app handles ACTION_VIEW for that
			// URI.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(LocaleFactory.getInstance().getServiceRulesPath())));
		}

		// Open activity with fragment
		if (ft != null) {
			Intent intent = new Intent(getActivity(), ProfileActivity.class);
			// Passed as the enum ordinal, so the number depends on ProfileFragmentType's
			// declaration order.
			intent.putExtra(ProfileActivity.PROFILE_FRAGMENT_TYPE, ft.ordinal());
			startActivity(intent);
		}
	}

	private void sendReport(Context context) {
		// Log collection failures are caught and logged so the email is still offered, just
		// without an attachment; combinedLog then stays null.
		File combinedLog = null;
		try {
			DostavistaClientApplication app = DostavistaClientApplication.getInstance();
			combinedLog = AdvancedLogger.getCombinedLog(app);
		} catch (Exception e) {
			Log.e("Cannot form log", e);
		}

		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", FEEDBACK_EMAIL, null));
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{FEEDBACK_EMAIL});
		if (combinedLog != null) {
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(combinedLog));
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.report));
		// Wrapping the intent in a chooser lets the user pick the mail app each time instead of a
		// default being used.
		getActivity().startActivity(Intent.createChooser(intent, "Send email..."));
	}

	@Override
	protected String getAnalyticsScreenName() {
		return "info_screen";
	}
}
