/*
 * Builds a two-page login pager with tabs for individual and corporate clients. ViewPagerFragment
 * calls getCount, instantiateFragment and getTabTitle to build the pages. onCreateView makes a
 * TabLayout bound to the pager, and the host activity fetches it through getTabLayout. Any
 * position other than 0 or 1 throws.
 */
package com.zenberel.delivery.client.ui.authorization;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.ui.BaseFragment;
import com.zenberel.delivery.client.ui.ViewPagerFragment;

public class LoginFragment extends ViewPagerFragment<BaseFragment> {
    private TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);
        // The TabLayout is created in code rather than inflated, so it is not part of this
        // fragment's view. It stays null, and getTabLayout returns null, until onCreateView has
        // run.
        tabLayout = new TabLayout(getContext());
        // viewPager and adapter are set up by super.onCreateView, so this step must come after
        // that call.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(getContext().getResources().getColor(R.color.main_color));
        tabLayout.setTabTextColors(getContext().getResources().getColor(R.color.greyish), getContext().getResources().getColor(R.color.main_color));
        // Notifies the adapter after the tabs are bound, so the tab titles are read again from
        // getTabTitle.
        adapter.notifyDataSetChanged();
        return result;
    }

    @Override
    public String getTabTitle(int position) {
        String tabName = "";
        if (position == 0)
            tabName = getContext().getResources().getString(R.string.individual_client_login);
        else if (position == 1)
            tabName = getContext().getResources().getString(R.string.corporate_client_login);
        else
            throw new RuntimeException("wrong fragment position");
        return tabName;
    }

    @Override
    public BaseFragment instantiateFragment(int position) {
        BaseFragment f = null;
        if (position == 0)
            f = new PersonLoginFragment();
        else if (position == 1)
            f = new StoreLoginFragment();
        else
            throw new RuntimeException("wrong fragment position");
        return f;
    }

    @Override
    public int getCount() {
        // Must stay in step with the position branches in getTabTitle and instantiateFragment;
        // raising it without adding branches makes both throw.
        return 2;
    }

    @Override
    protected TabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    protected String getAnalyticsScreenName() {
        // Reports no screen name; PersonLoginFragment reports its own, "person_login_screen".
        return null;
    }

    @Override
    public Integer getNavigationIcon() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    public String getTitle() {
        return getAppContext().getString(R.string.login_title);
    }
}
