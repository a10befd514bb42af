/*
 * Shows an about screen with the installed app's version name and a company text view whose links
 * respond to taps. The version name is read from the package manager for the app's own package and
 * formatted into a localized string. Title, back-arrow icon and analytics screen name are supplied
 * for BaseFragment.
 */
package com.zenberel.delivery.client.ui.service;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.ui.BaseFragment;

public class AboutFragment extends BaseFragment {
    private TextView versionTextView;
    private TextView companyUrlTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.about_fragment, container, false);

        versionTextView = (TextView) view.findViewById(R.id.versionNumberTextView);
        companyUrlTextView = (TextView) view.findViewById(R.id.companyUrlTextView);

        // LinkMovementMethod lets link spans in this text be tapped; without it the links display
        // but do nothing.
        companyUrlTextView.setMovementMethod(LinkMovementMethod.getInstance());

        String versionName = "";
        try {
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        versionTextView.setText(String.format(getContext().getString(R.string.version_format_), versionName));

        return view;
    }

    @Override
    public String getTitle() {
        return getAppContext().getString(R.string.about_title);
    }

    @Override
    public Integer getNavigationIcon() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "about_screen";
    }
}
