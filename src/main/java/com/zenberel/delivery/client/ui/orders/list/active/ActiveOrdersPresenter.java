/*
 * Keeps the active orders screen in step with the OrdersList for active orders. Listeners
 * registered in the constructor react to two events. A finished update becomes a spinner stop and
 * a new row list, and a finished page becomes an end to load-more and a new row list. The first
 * attached view starts a load, showing any cached orders first. Later attaches re-register the
 * listeners that dropView removed and redraw the held orders, and while detached, calls go to a
 * do-nothing view.
 */
package com.zenberel.delivery.client.ui.orders.list.active;

import com.zenberel.delivery.client.analytics.AnalyticsTracker;
import com.zenberel.delivery.client.api.Error;
import com.zenberel.delivery.client.model.PageableModel;
import com.zenberel.delivery.client.model.UpdatableInterface;
import com.zenberel.delivery.client.model.UpdatableModel;
import com.zenberel.delivery.client.model.order.Order;
import com.zenberel.delivery.client.model.order.OrderListType;
import com.zenberel.delivery.client.model.order.OrdersList;
import com.zenberel.delivery.client.ui.base.adapter.AbstractViewModel;
import com.zenberel.delivery.client.ui.orders.list.mapper.OrderViewItemMapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActiveOrdersPresenter implements ActiveOrdersContract.Presenter {

    private static final String ORDER_ID = "order_id";
    private static final String ORDER_SOURCE = "order_source";

    private OrdersList ordersList;
    private OrderViewItemMapper viewItemMapper;
    private ActiveOrdersContract.View view;
    private PageableModel.PageableListener pageableListener;
    private UpdatableModel.UpdateListener<UpdatableInterface> updateListener;
    /**
     * Prevents overlapping next-page requests. It is set when a request starts and cleared when a
     * page arrives or the view is dropped.
     */
    private boolean isLoading;
    /**
     * Only the first takeView triggers a load. Later attaches show the items already held.
     */
    private boolean isFirstStart = true;

    public ActiveOrdersPresenter() {
        viewItemMapper = new OrderViewItemMapper();
        ordersList = OrdersList.getInstance(OrderListType.ACTIVE);

        setObservers();
    }

    @Override
    public void takeView(ActiveOrdersContract.View view) {
        this.view = view;

        if (isFirstStart) {
            isFirstStart = false;
            loadData();
        } else {
            // dropView removed both listeners, so they are added back before anything is drawn.
            ordersList.addPageableListener(pageableListener);
            ordersList.addListener(updateListener);
            // A recreated view holds no rows yet, so the current items are shown on it.
            if (ordersList.getItems() != null) {
                List<AbstractViewModel> viewItems = new ArrayList<>();
                viewItems.addAll(viewItemMapper.apply(ordersList.getItems()));
                getView().showOrderList(viewItems);
            }
        }
    }

    @Override
    public void dropView() {
        view = null;
        // Cleared so that a page request cut off by detaching cannot block paging on the next
        // view.
        isLoading = false;
        ordersList.removePageableListener(pageableListener);
        ordersList.removeListener(updateListener);
    }

    @Override
    public ActiveOrdersContract.View getView() {
        // A new dummy is returned on each call while detached, so listener callbacks after
        // dropView have no effect.
        return view == null ? new ActiveOrdersDummyView() : view;
    }

    @Override
    public void onLoadMoreItems() {
        // Scroll events repeat, so this returns early while a page is in flight or the list
        // reports no more pages.
        if (isLoading || !ordersList.hasMore()) return;

        isLoading = true;
        getView().setLoadingMoreState(true);
        ordersList.loadNextPage();
    }

    @Override
    public void onRefreshListItems() {
        ordersList.reset();
        loadOrdersFromRemote();
    }

    @Override
    public void onOrderClicked(long orderId, long existingOrderId) {
        // The detail screen opens before logging, and it opens even when the order is missing from
        // the held list, in which case logOrderTap sends nothing.
        getView().openOrderUi(orderId, existingOrderId);
        logOrderTap(orderId);
    }

    private void logOrderTap(long orderId) {
        Order selectedOrder = ordersList.getOrderById(orderId);
        if (selectedOrder == null) {
            return;
        }

        String orderSourceApplicationType = selectedOrder.getOrderSourceApplicationType();
        Map<String, Object> map = new HashMap<>();
        map.put(ORDER_ID, String.valueOf(orderId));
        map.put(ORDER_SOURCE, orderSourceApplicationType);
        AnalyticsTracker.trackEvent(
                null,
                AnalyticsTracker.AnalyticsEvent.ORDER_LIST_ACTIVE_ORDER_TAPPED,
                map);
    }

    private void loadData() {
        // Cached orders are drawn at once and then refreshed from the server. A null or empty
        // cache only starts the server load, so the first rows appear when onUpdated runs.
        if (ordersList.getItems() != null && !ordersList.getItems().isEmpty()) {
            List<Order> orders = ordersList.getItems();
            List<AbstractViewModel> viewItems = new ArrayList<>();
            viewItems.addAll(viewItemMapper.apply(orders));
            getView().showOrderList(viewItems);
            loadOrdersFromRemote();
        } else {
            loadOrdersFromRemote();
        }
    }

    private void loadOrdersFromRemote(){
        // The spinner turned on here is turned off in onUpdated, on success and failure alike.
        getView().setLoadingState(true);
        ordersList.update(true);
    }

    private void setObservers() {
        pageableListener = new PageableModel.PageableListener() {
            @Override
            public void pageLoaded(PageableModel pageableModel, boolean success, List errors) {
                // The load-more state and the guard are reset before the success check, so a
                // failed page still lets scrolling try again.
                getView().setLoadingMoreState(false);
                isLoading = false;

                if (!success) {
                    getView().showError(errors);
                    return;
                }

                List<Order> orders = pageableModel.getItems();
                List<AbstractViewModel> viewItems = new ArrayList<>();
                viewItems.addAll(viewItemMapper.apply(orders));
                getView().showOrderList(viewItems);
            }

            @Override
            public void pagingStarted(PageableModel pageableModel) {
            }
        };
        updateListener = new UpdatableModel.UpdateListener<UpdatableInterface>() {
            @Override
            public void updateStarted(UpdatableInterface updatableInterface, boolean b) {
            }

            @Override
            public void onUpdated(UpdatableInterface updatableInterface, boolean success, List<Error> errors) {
                // Updates from sources other than an OrdersList are ignored.
                if (!(updatableInterface instanceof OrdersList)) return;

                getView().setLoadingState(false);

                if (!success) {
                    getView().showError(errors);
                    return;
                }

                List<Order> orders = ((OrdersList) updatableInterface).getItems();
                List<AbstractViewModel> viewItems = new ArrayList<>();
                viewItems.addAll(viewItemMapper.apply(orders));
                getView().showOrderList(viewItems);
            }
        };

        ordersList.addPageableListener(pageableListener);
        ordersList.addListener(updateListener);
    }

    // True when more than five minutes have passed since the given time
    private boolean isCacheOutdated(long lastFetchTime) {
        // For example, a fetch 360000 ms ago gives 360000 > 300000, so the result is true, while
        // exactly 300000 ms ago gives false.
        return new Date().getTime() - lastFetchTime > 300000L;
    }
}
