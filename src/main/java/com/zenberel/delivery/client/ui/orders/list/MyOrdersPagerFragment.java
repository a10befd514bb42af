/*
 * Hosts a three-page pager of active, completed and inbox order lists, building its own TabLayout
 * in onCreateView and exposing it to the base class through getTabLayout. The base class asks
 * instantiateFragment and getTabTitle for each position, and getCount fixes that at three, so any
 * other position throws. The selected page is kept in a static field, saved in onPause and
 * restored in onResume, so it carries over to later instances of this fragment. Selecting a tab
 * reports an analytics event naming the list type and hides the soft keyboard.
 */
package com.zenberel.delivery.client.ui.orders.list;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.tabs.TabLayout;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.analytics.AnalyticsTracker;
import com.zenberel.delivery.client.localization.BaseLocale;
import com.zenberel.delivery.client.localization.Locale;
import com.zenberel.delivery.client.ui.BaseFragment;
import com.zenberel.delivery.client.ui.ViewPagerFragment;
import com.zenberel.delivery.client.ui.orders.list.active.ActiveOrdersFragment;
import com.zenberel.delivery.client.ui.orders.list.completed.CompletedOrdersFragment;
import com.zenberel.delivery.client.ui.orders.list.inbox.InboxOrdersFragment;
import com.zenberel.utils.ui.CustomViewPager;

import dagger.android.support.AndroidSupportInjection;

public class MyOrdersPagerFragment extends ViewPagerFragment<BaseFragment> {
    private static final String SELECTED_TAB = "SELECTED_TAB";

    /**
     * Shared by every instance in the process and never written to a Bundle, so after a process
     * restart it starts again at the first page.
     */
    private static int selectedTab = 0;

    private TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // viewPager and adapter are inherited and used below, so the base view must be created
        // first.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Created in code rather than inflated and not attached to any view here; getTabLayout is
        // how it leaves this class.
        tabLayout = new TabLayout(getContext());
        // Links the tabs to the pager so tab titles follow the adapter's pages and selecting a tab
        // switches the page.
        tabLayout.setupWithViewPager(viewPager);

        // With three pages a limit of two on each side keeps all three list fragments alive while
        // switching tabs.
        viewPager.setOffscreenPageLimit(2);
        adapter.notifyDataSetChanged();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions follow instantiateFragment: 0 is active, 1 completed and 2 inbox,
                // reported as "incoming".
                switch (tab.getPosition()) {
                    case 0:
                        AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.ORDERS_SCREEN_TAB_SELECT, "orders_list_type", "active");
                        break;
                    case 1:
                        AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.ORDERS_SCREEN_TAB_SELECT, "orders_list_type", "completed");
                        break;
                    case 2:
                        AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.ORDERS_SCREEN_TAB_SELECT, "orders_list_type", "incoming");
                        break;
                }
                hideKeyboard();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        tabLayout.setSelectedTabIndicatorColor(getContext().getResources().getColor(R.color.main_color));
        tabLayout.setTabTextColors(getContext().getResources().getColor(R.color.greyish),
                getContext().getResources().getColor(R.color.main_color));

        // Outside the RU locale swiping is turned off, so the page changes only through tab
        // selection.
        if (BaseLocale.not(Locale.RU)) {
            viewPager.setAllowedSwipeDirection(CustomViewPager.SwipeDirection.NONE);
        }

        return view;
    }

    /**
     * Needs onCreateView to have run, since tabLayout is null before that; index 2 is the inbox
     * page.
     */
    public void setIncomingTabActive() {
        tabLayout.getTabAt(2).select();
    }

    private void hideKeyboard() {
        // Uses the tab strip's window token, and getActivity must be non-null, so this only works
        // while the fragment is attached.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tabLayout.getWindowToken(), 0);
    }

    @Override
    public String getTitle() {
        return getAppContext().getString(R.string.my_orders_title);
    }

    @Override
    public boolean isToolbarCollapsible() {
        return true;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "orders_screen";
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returns to the page last left, including one left by an earlier instance, because
        // selectedTab is static.
        viewPager.setCurrentItem(selectedTab);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Read after super.onPause, while the pager still holds its current page.
        selectedTab = viewPager.getCurrentItem();
    }


    @Override
    protected BaseFragment instantiateFragment(int position) {
        switch (position) {
            case 0:
                return new ActiveOrdersFragment();
            case 1:
                return new CompletedOrdersFragment();
            case 2:
                return new InboxOrdersFragment();
            default:
                // Not reachable through the pager, since getCount returns 3.
                throw new RuntimeException("invalid tab position: " + position);
        }
    }

    @Override
    protected int getCount() {
        return 3;
    }

    @Override
    protected String getTabTitle(int position) {
        switch (position) {
            case 0:
                return getContext().getString(R.string.orders_active);
            case 1:
                return getContext().getString(R.string.orders_completed);
            case 2:
                return getContext().getString(R.string.orders_inbox);
            default:
                throw new RuntimeException("invalid tab position: " + position);
        }
    }

    @Override
    protected TabLayout getTabLayout() {
        return tabLayout;
    }
}
