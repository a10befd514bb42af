/*
 * Drives the inbox list by observing the shared InboxOrdersList and turning its items into view
 * rows with InboxOrderViewItemMapper. A full refresh goes through update(true) and reports back to
 * the update listener, which clears the swipe spinner. A page request goes through loadNextPage
 * and reports to the pageable listener, which clears the load-more indicator. Both listeners
 * redraw the view from the sender's getItems(). Between dropView and the next takeView, getView
 * returns a do-nothing view, so callbacks arriving then are dropped.
 */
package com.zenberel.delivery.client.ui.orders.list.inbox;

import com.zenberel.delivery.client.api.Error;
import com.zenberel.delivery.client.model.PageableModel;
import com.zenberel.delivery.client.model.UpdatableInterface;
import com.zenberel.delivery.client.model.UpdatableModel;
import com.zenberel.delivery.client.model.inbox.InboxOrder;
import com.zenberel.delivery.client.model.inbox.InboxOrdersList;
import com.zenberel.delivery.client.ui.base.adapter.AbstractViewModel;
import com.zenberel.delivery.client.ui.orders.list.mapper.InboxOrderViewItemMapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InboxOrdersPresenter implements InboxOrderContract.Presenter {

    private InboxOrderContract.View view;
    private InboxOrderViewItemMapper viewItemMapper = new InboxOrderViewItemMapper();
    /**
     * Obtained from getInstance, so the items it holds can already be present when this presenter
     * starts.
     */
    private InboxOrdersList ordersList = InboxOrdersList.getInstance();

    private PageableModel.PageableListener pageableListener;
    private UpdatableModel.UpdateListener<UpdatableInterface> updateListener;
    /**
     * Keeps onLoadMoreItems from asking for another page while one is pending. It is cleared by
     * pageLoaded and by dropView.
     */
    private boolean isLoading;
    /**
     * True until the first takeView; it decides whether takeView loads data or only shows the held
     * items.
     */
    private boolean isFirstStart = true;

    public InboxOrdersPresenter() {
        // Listeners are added at construction. dropView removes them, and takeView adds them again
        // on later attaches.
        setObservers();
    }

    @Override
    public void takeView(InboxOrderContract.View view) {
        this.view = view;
        // Only the first attach loads data. Later attaches rebind the view and the listeners, and
        // show the items already held.
        if (isFirstStart) {
            isFirstStart = false;
            loadData();
        } else {
            ordersList.addPageableListener(pageableListener);
            ordersList.addListener(updateListener);
            // A recreated view holds no rows yet, so the current items are shown on it.
            if (ordersList.getItems() != null) {
                List<AbstractViewModel> items = new ArrayList<>();
                items.addAll(viewItemMapper.apply(ordersList.getItems()));
                getView().showOrderList(items);
            }
        }
    }

    @Override
    public void dropView() {
        // isLoading is cleared as well. The removed listener would never receive the pending
        // page's result, which would otherwise block load-more after the view is attached again.
        this.view = null;
        ordersList.removePageableListener(pageableListener);
        ordersList.removeListener(updateListener);
        isLoading = false;
    }

    @Override
    public InboxOrderContract.View getView() {
        // A new do-nothing view is returned on each call while detached.
        return view == null ? new InboxOrdersDummyView() : view;
    }

    @Override
    public void onLoadMoreItems() {
        // Skips while a page is in flight or when the list reports no further pages.
        if (!isLoading && ordersList.hasMore()) {
            isLoading = true;
            getView().setLoadingMoreState(true);
            ordersList.loadNextPage();
        }
    }

    @Override
    public void onRefreshListItems() {
        ordersList.reset();
        loadOrdersFromRemote();
    }

    private void loadData() {
        // An empty cache counts as no cache. Cached items are shown at once, and a remote update
        // is still requested so that onUpdated can replace them with fresh data.
        if (ordersList.getItems() == null || ordersList.getItems().isEmpty()) {
            //No data in cache --> load from remote
            loadOrdersFromRemote();
        } else {
            //Data in cache
            List<InboxOrder> orders = ordersList.getItems();
            List<AbstractViewModel> items = new ArrayList<>();
            items.addAll(viewItemMapper.apply(orders));
            getView().showOrderList(items);
            loadOrdersFromRemote();
        }
    }

    private void loadOrdersFromRemote() {
        // The spinner is shown before the request; onUpdated hides it whether the update succeeded
        // or failed.
        getView().setLoadingState(true);
        ordersList.update(true);
    }

    private void setObservers() {
        pageableListener = new PageableModel.PageableListener() {
            @Override
            public void pagingStarted(final PageableModel sender) {
                //ignore
            }

            @Override
            public void pageLoaded(final PageableModel sender, final boolean success, final List errors) {
                getView().setLoadingMoreState(false);
                isLoading = false;
                if (success) {
                    List<InboxOrder> newOrders = sender.getItems();
                    List<AbstractViewModel> items = new ArrayList<>();
                    items.addAll(viewItemMapper.apply(newOrders));
                    getView().showOrderList(items);
                } else {
                    getView().showError(errors);
                }
            }
        };

        updateListener = new UpdatableModel.UpdateListener<UpdatableInterface>() {
            @Override
            public void updateStarted(final UpdatableInterface sender, final boolean success) {
                //ignore
            }

            @Override
            public void onUpdated(final UpdatableInterface sender, final boolean success, final List<Error> errors) {
                // Only callbacks from an InboxOrdersList are handled. Any other sender is ignored
                // and the spinner stays as it is.
                if (sender instanceof InboxOrdersList) {
                    getView().setLoadingState(false);
                    if (success) {
                        List<InboxOrder> newOrders = ((InboxOrdersList) sender).getItems();
                        List<AbstractViewModel> items = new ArrayList<>();
                        items.addAll(viewItemMapper.apply(newOrders));
                        getView().showOrderList(items);
                    } else {
                        getView().showError(errors);
                    }
                }
            }
        };

        ordersList.addPageableListener(pageableListener);
        ordersList.addListener(updateListener);
    }

    /**
     * Returns true when timeStamp lies more than 300000 ms before the current time. For example, a
     * stamp 301000 ms old gives true, and one 300000 ms old gives false.
     */
    private boolean isCacheOutdated(long timeStamp) {
        Date currentDate = new Date();
        if ((currentDate.getTime() - timeStamp) > 300_000) {
            return true;
        }
        return false;
    }
}
