/*
 * Shows the active orders in a pull-to-refresh list and passes user input to an
 * ActiveOrdersPresenter that the fragment creates for itself. The presenter receives the fragment
 * as its view on each resume and loses it on destroy. Through the View methods it drives the list,
 * the refresh spinner, the load-more state and error toasts. Scrolling near the end asks for the
 * next page, and pulling down asks for a fresh load. Empty-state buttons forward to the hosting
 * activity's callback when one is attached.
 */
package com.zenberel.delivery.client.ui.orders.list.active;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.analytics.AnalyticsTracker;
import com.zenberel.delivery.client.api.Error;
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
import com.zenberel.delivery.client.ui.utils.ButtonPlus;
import com.zenberel.utils.Utils;

import java.util.List;

public class ActiveOrdersFragment extends BaseFragment implements ActiveOrdersContract.View,
        OrdersAdapter.OrderClickListener, OrdersAdapter.OrderMessageClickListener {

    private SwipeRefreshLayout swipeContainer;
    /**
     * Used only to post and cancel hideLoading, which turns the refresh spinner off after a delay.
     */
    private final Handler loadingHandler = new Handler();
    private final Runnable hideLoading = () -> swipeContainer.setRefreshing(false);
    private RecyclerView recyclerView;
    private TextView emptyOrdersSubtitle;
    private ButtonPlus emptyOrdersNewOrderButtonPlus;
    private View oldEmptyOrdersView;
    private View newEmptyOrdersView;
    private View simpleOrderButtonPlus;
    private View buyoutOrderButtonPlus;
    private View recipientButton;

    /**
     * Sets how close to the end a scroll must reach to request the next page. With 20 items, last
     * visible position 16 gives 20 <= 16 + 4 and requests a page, while position 15 gives 20 > 19
     * and does not.
     */
    private int visibleThreshold = 4;
    private int lastVisibleItem;
    private int totalItemCount;
    private LinearLayoutManager lm;
    private ActivityCallback activityCallBack;
    private TextView noOrdersTextView;
    private EmptyOrdersView emptyOrdersView;
    /**
     * Each fragment instance builds its own presenter, which is attached in onResume and detached
     * in onDestroy.
     */
    private ActiveOrdersContract.Presenter presenter = new ActiveOrdersPresenter();

    private OrdersAdapter adapter = new OrdersAdapter(null, this, this, null);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only a MainActivity host is taken as the callback, and the cast assumes it implements
        // ActivityCallback. With any other host the order buttons below do nothing.
        if (context instanceof MainActivity) {
            activityCallBack = (ActivityCallback) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.complete_orders_fragment, container, false);

        swipeContainer = view.findViewById(R.id.swipeContainer);
        recyclerView = view.findViewById(R.id.recyclerContainer);
        simpleOrderButtonPlus = view.findViewById(R.id.createSimpleOrderButton);
        buyoutOrderButtonPlus = view.findViewById(R.id.createBuyoutOrderButton);
        recipientButton = view.findViewById(R.id.recipientButton);

        emptyOrdersSubtitle = view.findViewById(R.id.empty_orders_subtitle);
        emptyOrdersSubtitle.setText(R.string.orders_empty_active);

        emptyOrdersNewOrderButtonPlus = view.findViewById(R.id.emptyOrdersNewOrderButtonPlus);

        oldEmptyOrdersView = view.findViewById(R.id.emptyListLinearLayout);

        newEmptyOrdersView = view.findViewById(R.id.emptyListNewLinearLayout);

        noOrdersTextView = view.findViewById(R.id.noOrdersTextView);
        emptyOrdersView = new EmptyOrdersView(oldEmptyOrdersView,
                newEmptyOrdersView,
                emptyOrdersNewOrderButtonPlus,
                simpleOrderButtonPlus,
                buyoutOrderButtonPlus);

        setListeners();

        float density = getResources().getDisplayMetrics().density;
        // The extra text shows only on screens with density above 1.5. For example, 2.0 shows it
        // and 1.5 hides it.
        noOrdersTextView.setVisibility(density > 1.5 ? View.VISIBLE : View.GONE);
        noOrdersTextView.setText(R.string.orders_empty_active);

        return view;
    }

    private void setListeners() {
        swipeContainer.setOnRefreshListener(() -> {
            // A refresh is requested only when a connection is available. Otherwise the spinner
            // the gesture started is stopped at once rather than through the delayed hide.
            if (Utils.isInternetAvailable(getActivity())) {
                presenter.onRefreshListItems();
            } else {
                Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                swipeContainer.setRefreshing(false);
            }
        });

        emptyOrdersNewOrderButtonPlus.setOnClickListener(view -> {
            // Each button checks the callback because it is null for hosts other than MainActivity
            // and after onDestroy.
            if (activityCallBack == null) return;
            activityCallBack.newOrder();
        });

        simpleOrderButtonPlus.setOnClickListener(view -> {
            // The analytics event is sent before the null check, so it is logged even when no
            // callback can handle the tap.
            AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.SENDPACKAGE_BUTTON_TAP_ACTIVE);
            if (activityCallBack == null) return;
            activityCallBack.newOrderSimple();
        });

        buyoutOrderButtonPlus.setOnClickListener(view -> {
            AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.BUYFROMSTORE_BUTTON_TAP_ACTIVE);
            if (activityCallBack == null) return;
            activityCallBack.newOrderBuyout();
        });

        recipientButton.setOnClickListener(view -> {
            AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.RECIPIENT_BUTTON_TAP_ACTIVE);
            if (activityCallBack == null) return;
            activityCallBack.onRecipientClicked();
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll step, so the same position can call onLoadMoreItems many
                // times. The presenter ignores these calls while a page is loading or when no more
                // pages remain.
                totalItemCount = lm.getItemCount();
                lastVisibleItem = lm.findLastVisibleItemPosition();
                if (totalItemCount != 0 && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    presenter.onLoadMoreItems();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching on every resume lets the presenter redraw the orders it already holds. Only
        // the first attach starts a load.
        presenter.takeView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.dropView();
        activityCallBack = null;
    }

    @Override
    public void showOrderList(List<AbstractViewModel> viewModels) {
        // An empty list hides the recycler. emptyOrdersView then picks which empty layout and
        // buttons to show, using the current user and the buyout prefill flag.
        recyclerView.setVisibility(viewModels.isEmpty() ? View.GONE : View.VISIBLE);
        emptyOrdersView.updateVisibility(viewModels.isEmpty(),
                AuthorizationManager.getInstance().getCurrentUser(),
                FirebaseConfig.getInstance().isBuyoutPrefillEnabled());

        // The adapter and layout manager are attached on the first call only. Later calls swap the
        // items in place and redraw.
        if (recyclerView.getAdapter() == null) {
            adapter.setViewItems(viewModels);
            recyclerView.setAdapter(adapter);
            lm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(lm);
        } else {
            adapter.setViewItems(viewModels);
            adapter.notifyDataSetChanged();
            recyclerView.requestLayout();
        }
    }

    @Override
    public void showError(List<Error> errors) {
        // A list that holds NO_CONNECTION among other errors still gets only the no-internet
        // message.
        if (errors.contains(Error.NO_CONNECTION)) {
            Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        if (isLoading) {
            loadingHandler.removeCallbacks(hideLoading);
            swipeContainer.setRefreshing(true);
        } else {
            // Turning the spinner on is immediate, but turning it off waits 200 ms. A show that
            // arrives inside that window cancels the pending hide.
            loadingHandler.postDelayed(hideLoading, 200);
        }
    }

    @Override
    public void setLoadingMoreState(boolean isLoading) {
        // The presenter sets this true when a page request starts and false when the page arrives.
        adapter.setLoading(isLoading);
    }

    @Override
    public void openOrderUi(long orderId, long existingOrderId) {
        // The last argument is false here and true in onOrderMessageClicked, which is the only
        // difference between the two ways of opening an order.
        DetailOrderActivity.startActivity(getContext(), orderId, null, existingOrderId, OrderListType.ACTIVE, false);
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "completed_orders_screen_new";
    }


    @Override
    public void onOrderMessageClicked(long orderId, long existingOrderId) {
        // Message taps bypass the presenter, so no order-tap analytics event is logged for them.
        DetailOrderActivity.startActivity(getContext(), orderId, null, existingOrderId, OrderListType.ACTIVE, true);
    }

    @Override
    public void onOrderClicked(long orderId, long existingOrderId) {
        presenter.onOrderClicked(orderId, existingOrderId);
    }
}
