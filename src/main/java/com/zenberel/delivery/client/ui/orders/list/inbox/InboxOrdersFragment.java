/*
 * Shows the inbox orders in a swipe-to-refresh recycler and sends user actions to an
 * InboxOrdersPresenter. Pulling to refresh and scrolling near the end call the presenter. The
 * presenter answers through the view methods, which swap in mapped rows, toggle the empty
 * placeholder, toast errors and drive the two loading indicators. The presenter is attached in
 * onResume and detached in onDestroy. The recycler's adapter and the layout manager lm are
 * installed only by the first showOrderList call. Tapping a row logs an event and opens the order
 * detail screen.
 */
package com.zenberel.delivery.client.ui.orders.list.inbox;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.analytics.AnalyticsTracker;
import com.zenberel.delivery.client.api.Error;
import com.zenberel.delivery.client.model.order.OrderListType;
import com.zenberel.delivery.client.ui.BaseFragment;
import com.zenberel.delivery.client.ui.base.adapter.AbstractViewModel;
import com.zenberel.delivery.client.ui.orders.detail.DetailOrderActivity;
import com.zenberel.delivery.client.ui.orders.list.OrdersAdapter;
import com.zenberel.delivery.client.ui.utils.ButtonPlus;
import com.zenberel.utils.Utils;

import java.util.List;

public class InboxOrdersFragment extends BaseFragment implements OrdersAdapter.OrderClickListener, InboxOrderContract.View {

    private SwipeRefreshLayout swipeContainer;
    private RecyclerView recyclerView;
    private LinearLayout emptyIncomingLinearLayout;
    private TextView emptyOrdersSubtitle;
    private ButtonPlus emptyOrdersNewOrderButtonPlus;

    /**
     * Built together with the fragment; the presenter's constructor registers its listeners on the
     * order list at once, before takeView is ever called.
     */
    private InboxOrderContract.Presenter presenter = new InboxOrdersPresenter();

    /**
     * Created up front so that setLoadingMoreState can reach it even before it is attached to the
     * recycler.
     */
    private OrdersAdapter adapter = new OrdersAdapter(null, this, null, null);
    private LinearLayoutManager lm;
    private int lastVisibleItem;
    private int totalItemCount;
    /**
     * The load-more check fires when the last visible position is within this many rows of the
     * end. With 20 items it fires once position 16 is visible, since 20 <= 16 + 4.
     */
    private int visibleThreshold = 4;

    /**
     * Created with the no-argument constructor, so the delayed hide runs on the looper of the
     * thread that builds the fragment.
     */
    private final Handler loadingHandler = new Handler();
    private final Runnable hideLoading = () -> swipeContainer.setRefreshing(false);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.complete_orders_fragment, container, false);

        swipeContainer = root.findViewById(R.id.swipeContainer);
        recyclerView = root.findViewById(R.id.recyclerContainer);
        emptyIncomingLinearLayout = root.findViewById(R.id.emptyIncomingLinearLayout);
        emptyOrdersSubtitle = root.findViewById(R.id.empty_orders_subtitle);
        // The empty-state subtitle is given the inbox wording here rather than taken from the
        // layout.
        emptyOrdersSubtitle.setText(R.string.orders_empty_inbox);
        emptyOrdersNewOrderButtonPlus = root.findViewById(R.id.emptyOrdersNewOrderButtonPlus);
        setListeners();

        return root;
    }

    private void setListeners() {
        swipeContainer.setOnRefreshListener(() -> {
            // Without a connection the refresh is not passed on, so the spinner started by the
            // swipe is stopped here. Otherwise the presenter stops it later through
            // setLoadingState(false).
            if (Utils.isInternetAvailable(getActivity())) {
                presenter.onRefreshListItems();
            } else {
                Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                swipeContainer.setRefreshing(false);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Runs on every scroll event, so onLoadMoreItems can be called many times near the
                // end. The presenter's isLoading flag and hasMore check turn that into at most one
                // page request at a time. A zero count never triggers it.
                totalItemCount = lm.getItemCount();
                lastVisibleItem = lm.findLastVisibleItemPosition();
                if (totalItemCount != 0 && totalItemCount <= lastVisibleItem + visibleThreshold) {
                    presenter.onLoadMoreItems();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume attaches again. The presenter loads data only on its first attach and
        // otherwise shows the items it already holds.
        presenter.takeView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After detaching, list callbacks no longer reach this fragment.
        presenter.dropView();
    }

    @Override
    public void showOrderList(List<AbstractViewModel> viewModelList) {
        // An empty list hides the recycler and shows the placeholder; any rows reverse this.
        recyclerView.setVisibility(viewModelList.isEmpty() ? View.GONE : View.VISIBLE);
        emptyIncomingLinearLayout.setVisibility(viewModelList.isEmpty() ? View.VISIBLE : View.GONE);

        // The first call installs the adapter and creates lm, which the scroll listener reads.
        // Later calls replace the items and redraw the whole list.
        if (recyclerView.getAdapter() == null) {
            adapter.setViewItems(viewModelList);
            recyclerView.setAdapter(adapter);
            lm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(lm);
        } else {
            adapter.setViewItems(viewModelList);
            adapter.notifyDataSetChanged();
            recyclerView.requestLayout();
        }
    }

    @Override
    public void showError(List<Error> error) {
        // A no-connection entry anywhere in the list wins. Any other list, including an empty one,
        // shows the generic error text.
        if (error.contains(Error.NO_CONNECTION)) {
            Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setLoadingState(boolean loading) {
        if (loading) {
            loadingHandler.removeCallbacks(hideLoading);
            swipeContainer.setRefreshing(true);
        } else {
            // The hide runs 200 ms later. A show that arrives inside that window cancels the
            // pending hide.
            loadingHandler.postDelayed(hideLoading, 200);
        }
    }

    @Override
    public void setLoadingMoreState(boolean isLoadingMore) {
        // The adapter shows or hides its own load-more row, separate from the swipe spinner.
        adapter.setLoading(isLoadingMore);
    }

    @Override
    public void onOrderClicked(long orderId, long addressId) {
        AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.INCOMING_ORDER_OPENED);
        DetailOrderActivity.startActivity(getContext(), orderId, null,
                addressId, OrderListType.INBOX, false);
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "completed_orders_screen_new";
    }
}
