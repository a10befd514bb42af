/*
 * Shows a static reference-information screen inflated from a layout. It supplies a title from a
 * string resource, a back-arrow navigation icon and a fixed analytics screen name.
 */
package com.zenberel.delivery.client.ui.orders.create;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.ui.BaseFragment;

public class ReferenceInformationFragment extends BaseFragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.reference_information, container, false);

        return v;
    }

    @Override
    public String getTitle()
    {
        // The title is read through the application context on every call.
        return getAppContext().getString(R.string.reference_information_title);
    }

    @Override
    public Integer getNavigationIcon()
    {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected String getAnalyticsScreenName()
    {
        // Fixed name under which this screen is reported to analytics.
        return "reference_info_screen";
    }
}
