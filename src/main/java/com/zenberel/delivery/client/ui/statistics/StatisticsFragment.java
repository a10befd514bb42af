/*
 * Shows the signed-in user's statistics as a pager with one page per StatisticsItem and a
 * scrollable tab strip. onCreate takes the Statistics model from AuthorizationManager and
 * registers this fragment as its update listener. onCreateView builds the TabLayout and the
 * empty-state view, then calls updateView to fill items. Each later onUpdated call runs updateView
 * again, which replaces items and refreshes the adapter. getCount, getTabTitle and
 * instantiateFragment all index into that same list, so pages and tab labels stay aligned.
 */
package com.zenberel.delivery.client.ui.statistics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.material.tabs.TabLayout;
import com.zenberel.delivery.client.DostavistaClientApplication;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.localization.LocaleFactory;
import com.zenberel.delivery.client.model.Statistics;
import com.zenberel.delivery.client.model.StatisticsItem;
import com.zenberel.delivery.client.model.UpdatableModel;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.ui.BaseFragment;
import com.zenberel.delivery.client.ui.ViewPagerFragment;
import com.zenberel.utils.ui.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class StatisticsFragment extends ViewPagerFragment<BaseFragment> implements UpdatableModel.UpdateListener<Statistics> {
    private final static String TAG = StatisticsFragment.class.getSimpleName();

    private TabLayout tabLayout;

    private Statistics statistics;
    /**
     * Pages in tab order. The list starts empty, so getCount returns 0 before any statistics are
     * applied.
     */
    private List<StatisticsItem> items = new ArrayList<>();
    private List<String> monthNames;
    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statistics = AuthorizationManager.getInstance().getStatistics();
        statistics.addListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        monthNames = LocaleFactory.getInstance().getMonthsNominativeNames();

        tabLayout = new TabLayout(getContext());
        // The tabs take their labels from the pager's adapter, so the TabLayout is bound first and
        // notifyDataSetChanged then makes both reflect the current items.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        adapter.notifyDataSetChanged();

        tabLayout.setSelectedTabIndicatorColor(getContext().getResources().getColor(R.color.main_color));
        tabLayout.setTabTextColors(getContext().getResources().getColor(R.color.greyish), getContext().getResources().getColor(R.color.main_color));

        // Inflated without a parent and added to the root, centered, only when the root is a
        // ViewGroup. updateView toggles its visibility either way.
        emptyView = inflater.inflate(R.layout.empty_statistics, null);
        if (view instanceof ViewGroup) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            ((ViewGroup) view).addView(emptyView, params);
        }

        // Pager swiping is switched off only when the locale reports bottom-navigation swiping as
        // enabled; otherwise the pager keeps its default behavior.
        if (LocaleFactory.getInstance().isBottomNavigationSwipeEnabled()) {
            viewPager.setAllowedSwipeDirection(CustomViewPager.SwipeDirection.NONE);
        }

        // Shows the data the model already holds without waiting for the first onUpdated call.
        updateView(statistics);

        return view;
    }

    private void updateView(Statistics statistics) {
        if (statistics == null) {
            return;
        }
        // The list is replaced rather than cleared. With empty statistics, the pager is hidden and
        // the adapter is refreshed with no pages.
        items = new ArrayList<>();
        if (!statistics.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            items.addAll(statistics.getAllItems());
            adapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected BaseFragment instantiateFragment(int position) {
        // position must be below getCount, which is items.size(). Each page gets the
        // StatisticsItem at the same index as its tab.
        return StatisticsMonthFragment.Companion.instantiateFragment(items.get(position));
    }

    @Override
    protected String getTabTitle(int position) {
        StatisticsItem item = items.get(position);
        // A negative year or month marks the summary item, which is labelled with the total
        // string. Otherwise, month 3 gives the name at monthNames index 2, followed by a space and
        // the year.
        if (item.getYear() < 0 || item.getMonth() < 0) {
            return DostavistaClientApplication.getAppContext().getResources().getString(R.string.total);
        }
        return String.format("%s %s", getMonthName(item.getMonth()), String.valueOf(item.getYear()));
    }

    /**
     * monthNames is set in onCreateView, so this works only after the view exists. Month 1 reads
     * index 0, and a month of 0 would ask for index -1.
     */
    private String getMonthName(int month) {
        // month is 1-based
        return monthNames.get(month - 1);
    }

    @Override
    protected int getCount() {
        return items.size();
    }

    @Override
    protected TabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public String getTitle() {
        return getAppContext().getString(R.string.statistics_title);
    }

    @Override
    public void updateStarted(Statistics statistics, boolean updateAll) {
        // do nothing
    }

    @Override
    public void onUpdated(Statistics statistics, boolean updateAll, List<com.zenberel.delivery.client.api.Error> errors) {
        // Errors passed with the update are not inspected; the view is rebuilt from the statistics
        // as given.
        updateView(statistics);
    }

    @Override
    public Integer getNavigationIcon() {
        return R.drawable.ic_close;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "statistics_screen";
    }
}
