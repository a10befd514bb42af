/*
 * Shows StatisticsFragment and hands its month TabLayout to the base activity.
 */
package com.zenberel.delivery.client.ui.statistics;

import android.os.Bundle;

import com.zenberel.delivery.client.ui.BaseActivity;

public class StatisticsActivity extends BaseActivity {
    private StatisticsFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new StatisticsFragment();
        setCurrentFragment(fragment, true, true);
        setTabLayout(fragment.getTabLayout());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment creates its TabLayout only in onCreateView, so it is read again on every
        // resume rather than relying on the value fetched in onCreate.
        setTabLayout(fragment.getTabLayout());
    }
}
