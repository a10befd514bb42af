/*
 * Shows the completed orders list and acts as the presenter's view. onResume attaches it through
 * takeView and onDestroy detaches it through dropView, while pull-to-refresh, scrolling near the
 * end and search input are passed to the presenter. Rendered items arrive in showOrderList, which
 * switches between the RecyclerView and the empty-orders layout. Taps on order rows open the
 * detail or rating screens, and the create-order buttons go through the activity callback.
 */
package com.zenberel.delivery.client.ui.orders.list.completed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.analytics.AnalyticsTracker;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.model.order.OrderListType;
import com.zenberel.delivery.client.remoteconfig.FirebaseConfig;
import com.zenberel.delivery.client.ui.BaseFragment;
import com.zenberel.delivery.client.ui.MainActivity;
import com.zenberel.delivery.client.ui.base.adapter.AbstractViewModel;
import com.zenberel.delivery.client.ui.orders.detail.DetailOrderActivity;
import com.zenberel.delivery.client.ui.orders.list.ActivityCallback;
import com.zenberel.delivery.client.ui.orders.list.EmptyOrdersView;
import com.zenberel.delivery.client.ui.orders.list.OrdersAdapter;
import com.zenberel.delivery.client.ui.orders.list.viewholder.SearchViewHolder;
import com.zenberel.delivery.client.ui.service.ServiceActivity;
import com.zenberel.delivery.client.ui.utils.ButtonPlus;
import com.zenberel.utils.Utils;

import java.util.List;

/**
 * Fragment для списка заказов
 */
public class CompletedOrdersFragment extends BaseFragment implements SearchViewHolder.SearchListener,
        OrdersAdapter.OrderClickListener,
        OrdersAdapter.OrderMessageClickListener,
        OrdersAdapter.OrderRateClickListener,
        CompletedOrdersContract.View {
    private TextView noOrdersTextView;
    private EmptyOrdersView emptyOrdersView;
    /**
     * Both empty-state layouts are handed to EmptyOrdersView, which chooses between them in
     * updateVisibility.
     */
    private View oldEmptyOrdersView;
    private View newEmptyOrdersView;
    private TextView emptyOrdersSubtitle;
    private ButtonPlus emptyOrdersNewOrderButtonPlus;
    /**
     * Created together with the fragment, so the same presenter serves every onResume and
     * onDestroy pair.
     */
    private CompletedOrdersContract.Presenter presenter = new CompleteOrdersPresenter();

    private ActivityCallback activityCallback;
    private RecyclerView recyclerView;
    /**
     * The fragment serves as all four listeners the adapter takes.
     */
    private OrdersAdapter adapter = new OrdersAdapter(this, this, this, this);
    /**
     * Created on the first showOrderList together with the adapter, and null until then.
     */
    private LinearLayoutManager lm;

    private View simpleOrderButtonPlus;
    private View buyoutOrderButtonPlus;
    private View recipientButton;

    private int lastVisibleItem;
    private int totalItemCount;
    /**
     * The number of rows from the end at which loading more begins; see the scroll listener.
     */
    private int visibleThreshold = 4;
    private SwipeRefreshLayout swipeContainer;
    private final Handler loadingHandler = new Handler();
    /**
     * Kept as a single instance so that removeCallbacks in setLoadingState can cancel a hide
     * posted earlier.
     */
    private final Runnable hideLoading = () -> swipeContainer.setRefreshing(false);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activityCallback stays null for any other host, and each click handler below checks for
        // that before calling it.
        if (context instanceof MainActivity) {
            activityCallback = (ActivityCallback) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.complete_orders_fragment, container, false);

        swipeContainer = (SwipeRefreshLayout) v.findViewById(R.id.swipeContainer);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerContainer);
        emptyOrdersSubtitle = (TextView) v.findViewById(R.id.empty_orders_subtitle);
        simpleOrderButtonPlus = v.findViewById(R.id.createSimpleOrderButton);
        buyoutOrderButtonPlus = v.findViewById(R.id.createBuyoutOrderButton);
        recipientButton = v.findViewById(R.id.recipientButton);

        // The same completed-orders text goes to both empty-state labels.
        emptyOrdersSubtitle.setText(R.string.orders_empty_completed);
        emptyOrdersNewOrderButtonPlus = (ButtonPlus) v.findViewById(R.id.emptyOrdersNewOrderButtonPlus);
        oldEmptyOrdersView = v.findViewById(R.id.emptyListLinearLayout);
        newEmptyOrdersView = v.findViewById(R.id.emptyListNewLinearLayout);
        emptyOrdersView = new EmptyOrdersView(oldEmptyOrdersView, newEmptyOrdersView, emptyOrdersNewOrderButtonPlus,
                simpleOrderButtonPlus, buyoutOrderButtonPlus);
        noOrdersTextView = (TextView) v.findViewById(R.id.noOrdersTextView);
        noOrdersTextView.setText(R.string.orders_empty_completed);
        setListeners();
        return v;
    }

    private void setListeners() {
        swipeContainer.setOnRefreshListener(() -> {
            // Without a connection the presenter is not called, and the spinner started by the
            // swipe is stopped at once.
            if (Utils.isInternetAvailable(getActivity())) {
                presenter.onRefreshListItems();
            } else {
                Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                swipeContainer.setRefreshing(false);
            }
        });
        emptyOrdersNewOrderButtonPlus.setOnClickListener(view -> {
            if (activityCallback == null) return;
            activityCallback.newOrder();
        });
        simpleOrderButtonPlus.setOnClickListener(view -> {
            AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.SENDPACKAGE_BUTTON_TAP_COMPLETED);
            if (activityCallback == null) return;
            activityCallback.newOrderSimple();
        });
        buyoutOrderButtonPlus.setOnClickListener(view -> {
            AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.BUYFROMSTORE_BUTTON_TAP_COMPLETED);
            if (activityCallback == null) return;
            activityCallback.newOrderBuyout();
        });
        recipientButton.setOnClickListener(view -> {
            if (activityCallback == null) return;
            AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.RECIPIENT_BUTTON_TAP_COMPLETED);
            activityCallback.onRecipientClicked();
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 20 items, last visible position 16 and threshold 4, the test 20 <=
                // 20 holds, so load-more is requested; the presenter ignores repeats while a page
                // is loading.
                totalItemCount = lm.getItemCount();
                lastVisibleItem = lm.findLastVisibleItemPosition();
                // An empty adapter never triggers paging.
                if (totalItemCount != 0) {
                    if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        presenter.onLoadMoreItems();
                    }
                }
            }
        });
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "completed_orders_screen_new";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume; only the first call makes the presenter load, and later calls
        // re-register its listeners and redraw.
        presenter.takeView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the presenter's list listeners, so results that arrive after this go to the
        // no-op view.
        presenter.dropView();
        activityCallback = null;
    }


    @Override
    public void showOrderList(List<AbstractViewModel> items) {
        // An empty list, which the presenter sends when there are no orders and no keyword, hides
        // the RecyclerView and lets EmptyOrdersView show its empty state.
        recyclerView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        emptyOrdersView.updateVisibility(items.isEmpty(),
                AuthorizationManager.getInstance().getCurrentUser(),
                FirebaseConfig.getInstance().isBuyoutPrefillEnabled());
        // The adapter and the layout manager are set only once; later calls replace the items and
        // redraw the whole list.
        if (recyclerView.getAdapter() == null) {
            adapter.setViewItems(items);
            recyclerView.setAdapter(adapter);
            lm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(lm);
        } else {
            adapter.setViewItems(items);
            adapter.notifyDataSetChanged();
            recyclerView.requestLayout();
        }
    }

    @Override
    public void showError(List<com.zenberel.delivery.client.api.Error> errors) {
        // A missing connection gets its own message; any other error list, whatever it holds, gets
        // the generic one.
        if (errors.contains(com.zenberel.delivery.client.api.Error.NO_CONNECTION)) {
            Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void setLoadingState(boolean state) {
        if (state) {
            loadingHandler.removeCallbacks(hideLoading);
            swipeContainer.setRefreshing(true);
        } else {
            // Hiding is posted 400 ms later, while showing is immediate and cancels a pending
            // hide.
            loadingHandler.postDelayed(hideLoading, 400);
        }
    }

    @Override
    public void setLoadingMoreState(boolean state) {
        // The presenter turns this on before requesting a page and off when the page result
        // arrives.
        adapter.setLoading(state);
    }

    @Override
    public void onSearchEntered(String keyWord) {
        // Search text from the search row is sent to the presenter, which stores it on the list
        // and reloads.
        presenter.onSearchEntered(keyWord);
    }

    @Override
    public void onClearSearch() {
        InputMethodManager inputManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the swipe container's window token to hide the soft keyboard when the search is
        // cleared.
        inputManager.hideSoftInputFromWindow(swipeContainer.getWindowToken(), 0);
    }

    @Override
    public void onOrderRateClicked(long orderId, long providerId, int rating) {
        AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.TAP_RATE_ORDER);
        Intent rateIntent = new Intent(getContext(), ServiceActivity.class);
        // The service type is sent as its enum ordinal, so ServiceActivity must map the int back
        // using the same enum order.
        rateIntent.putExtra("SERVICE_TYPE", ServiceActivity.ServiceType.RATE_SERVICE.ordinal());
        rateIntent.putExtra("ORDER_ID", orderId);
        rateIntent.putExtra("RATING", rating);
        getContext().startActivity(rateIntent);
    }

    @Override
    public void onOrderMessageClicked(long orderId, long providerId) {
        // Opens the same detail screen as onOrderClicked and differs only in the final flag, true
        // here.
        DetailOrderActivity.startActivity(getContext(), orderId, null, providerId, OrderListType.COMPLETED, true);
    }

    @Override
    public void onOrderClicked(long orderId, long providerId) {
        DetailOrderActivity.startActivity(getContext(), orderId, null, providerId, OrderListType.COMPLETED, false);
    }
}
