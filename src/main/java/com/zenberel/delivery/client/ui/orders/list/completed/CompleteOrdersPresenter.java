/*
 * Turns the COMPLETED orders list into view items for the completed orders screen and passes user
 * actions to that list. Data reaches the screen along three paths: loadData shows the items
 * already held on the first attach, the update listener renders the results of a full reload, and
 * the pageable listener renders the list after a further page. Each path builds the same shape,
 * which is the mapped orders with a search row in front when a keyword is set or any order exists.
 * Screen calls go through getView, so they are dropped after dropView, and isLoading allows one
 * page request at a time.
 */
package com.zenberel.delivery.client.ui.orders.list.completed;

import android.text.TextUtils;

import com.zenberel.delivery.client.model.OrderComposingInfo;
import com.zenberel.delivery.client.model.PageableModel;
import com.zenberel.delivery.client.model.UpdatableInterface;
import com.zenberel.delivery.client.model.UpdatableModel;
import com.zenberel.delivery.client.model.order.OrderListType;
import com.zenberel.delivery.client.model.order.OrdersList;
import com.zenberel.delivery.client.ui.base.adapter.AbstractViewModel;
import com.zenberel.delivery.client.ui.orders.list.mapper.OrderViewItemMapper;
import com.zenberel.delivery.client.ui.orders.list.viewitem.EmptySearchResultViewItem;
import com.zenberel.delivery.client.ui.orders.list.viewitem.SearchViewItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Presenter for the completed orders screen. It renders the shared COMPLETED OrdersList as view
 * items and registers its list listeners in the constructor and on each later takeView.
 */
public class CompleteOrdersPresenter implements CompletedOrdersContract.Presenter {
    /**
     * With zero, any non-empty list passes the test items.size() > 0, so one order is enough to
     * show the search row; only an empty list with no keyword hides it.
     */
    private static final int MIN_ORDERS_COUNT_TO_ENABLE_SEARCH = 0;
    private CompletedOrdersContract.View view;
    private OrderViewItemMapper viewItemMapper = new OrderViewItemMapper();
    private PageableModel.PageableListener pageableListener;
    /**
     * Obtained through getInstance when the presenter is built; every read, request and listener
     * registration in this class goes to this one object.
     */
    private OrdersList ordersList = OrdersList.getInstance(OrderListType.COMPLETED);
    /**
     * True from the moment a next page is requested until pageLoaded or dropView clears it;
     * onLoadMoreItems requests nothing while it is set.
     */
    private boolean isLoading;
    private UpdatableModel.UpdateListener<UpdatableInterface> updateListener;
    /**
     * Separates the first takeView, which runs loadData, from later ones, which only re-register
     * the listeners and redraw.
     */
    private boolean isFirstStart = true;

    public CompleteOrdersPresenter() {
        // Listeners are added here. After dropView removes them, a later takeView adds them
        // again.
        setObservers();
    }

    @Override
    public void takeView(CompletedOrdersContract.View view) {
        this.view = view;
        // Only the first takeView loads data. Later calls, one per onResume, re-attach the view
        // and show the current items on it.
        if (isFirstStart) {
            isFirstStart = false;
            loadData();
        } else {
            ordersList.addPageableListener(pageableListener);
            ordersList.addListener(updateListener);
            // Redraws from the list's current items without a network request, because the
            // listeners were removed while the view was detached.
            showCurrentOrders();
        }
    }

    /**
     * Renders the same way as loadData, but with no emptiness check and no remote load; an empty
     * list with no keyword yields an empty item list.
     */
    private void showCurrentOrders() {
        List items = ordersList.getItems();
        List<AbstractViewModel> viewItems = new ArrayList<>();
        viewItems.addAll(viewItemMapper.apply(items));
        boolean hasSearchKeyWord = !TextUtils.isEmpty(ordersList.getSearchKeyWord());
        if (hasSearchKeyWord || items.size() > MIN_ORDERS_COUNT_TO_ENABLE_SEARCH) {
            addSearchItem(viewItems);
        }
        getView().showOrderList(viewItems);
    }

    @Override
    public void dropView() {
        // With the view cleared, getView hands out the no-op dummy, so any callback that still
        // arrives does nothing on screen.
        view = null;
        // Reset here because the page listener, which normally clears the flag, is unregistered
        // next; otherwise load-more would stay blocked after the next takeView.
        isLoading = false;
        ordersList.removePageableListener(pageableListener);
        ordersList.removeListener(updateListener);
    }

    @Override
    public CompletedOrdersContract.View getView() {
        // A new dummy is created on each call while no view is attached.
        return view != null ? view : new CompletedOrdersDummyView();
    }

    @Override
    public void onLoadMoreItems() {
        // Skips while a page request is pending or the list is empty, so the first items must come
        // from a full update rather than from paging.
        if ((!isLoading) && (ordersList.getItems().size() != 0)) {
            if (ordersList.hasMore()) {
                isLoading = true;
                getView().setLoadingMoreState(true);
                // The loading-more state is switched on before the request, and pageLoaded
                // switches it off on both success and failure.
                ordersList.loadNextPage();
            }
        }
    }

    @Override
    public void onRefreshListItems() {
        // Order matters: the list is reset and the keyword cleared before the reload, so the
        // refreshed result is rendered with an empty keyword and its search row gets
        // shouldClearInput.
        ordersList.reset();
        ordersList.setSearchKeyWord("");
        OrderComposingInfo.getInstance().update(true);
        loadOrdersFromRemote();
    }

    @Override
    public void onSearchEntered(String keyWord) {
        // The keyword is stored on the list before the reload, and the listeners read it back when
        // they decide on the search row and on the empty-result placeholder.
        ordersList.setSearchKeyWord(keyWord);
        loadOrdersFromRemote();
    }

    /**
     * Shows whatever the list already holds at once, then always asks for a fresh update; with a
     * null or empty list only the remote load happens.
     */
    private void loadData() {
        if ((ordersList.getItems() != null) && (!ordersList.getItems().isEmpty())) {
            List items = ordersList.getItems();
            List<AbstractViewModel> viewItems = new ArrayList<>();
            viewItems.addAll(viewItemMapper.apply(items));
            boolean hasSearchKeyWord = !TextUtils.isEmpty(ordersList.getSearchKeyWord());
            boolean isSearchOptionAvailableForOrderAmount = !items.isEmpty() && items.size() > MIN_ORDERS_COUNT_TO_ENABLE_SEARCH;
            boolean shouldEnableSearch = hasSearchKeyWord || isSearchOptionAvailableForOrderAmount;
            if (shouldEnableSearch) {
                addSearchItem(viewItems);
            }
            getView().showOrderList(viewItems);
            loadOrdersFromRemote();
        } else {
            loadOrdersFromRemote();
        }
    }

    /**
     * Turns the refresh indicator on before asking the list to update; in this class the indicator
     * is turned off only in onUpdated.
     */
    private void loadOrdersFromRemote() {
        getView().setLoadingState(true);
        ordersList.update(true);
    }

    /**
     * Builds both listeners once and registers them; takeView and dropView later add and remove
     * these same instances, so the fields must not be replaced.
     */
    private void setObservers() {
        pageableListener = new PageableModel.PageableListener() {
            @Override
            public void pagingStarted(PageableModel model) {
            }

            @Override
            public void pageLoaded(PageableModel model, boolean success, List errorList) {
                // Turned off first, so a failed page does not leave the footer spinner showing.
                getView().setLoadingMoreState(false);
                if (!success) {
                    getView().showError(errorList);
                    isLoading = false;
                    return;
                }
                // model.getItems() is the whole list rather than only the new page, so the full
                // set is rendered again.
                List items = model.getItems();
                List<AbstractViewModel> viewItems = new ArrayList<>();
                viewItems.addAll(viewItemMapper.apply(items));
                boolean isSearchOptionAvailableForOrderAmount = !items.isEmpty() && items.size() > MIN_ORDERS_COUNT_TO_ENABLE_SEARCH;
                boolean hasSearchKeyWord = !TextUtils.isEmpty(ordersList.getSearchKeyWord());
                boolean shouldEnableSearch = hasSearchKeyWord || isSearchOptionAvailableForOrderAmount;
                if (shouldEnableSearch) {
                    addSearchItem(viewItems);
                }
                getView().showOrderList(viewItems);
                isLoading = false;
            }
        };

        updateListener = new UpdatableModel.UpdateListener<UpdatableInterface>() {
            @Override
            public void updateStarted(UpdatableInterface updatable, boolean progressDialog) {
                getView().setLoadingState(true);
            }

            @Override
            public void onUpdated(UpdatableInterface updatable, boolean success, List<com.zenberel.delivery.client.api.Error> errors) {
                // Updates from any other updatable are ignored, including for the loading
                // indicator.
                if (updatable instanceof OrdersList) {
                    getView().setLoadingState(false);
                    if (!success) {
                        getView().showError(errors);
                        return;
                    }
                    // Example: keyword "abc" with zero orders gives [search], of size 1, so the
                    // placeholder is appended; no keyword with zero orders skips the search row
                    // and leaves the list empty.
                    List items = ((OrdersList) updatable).getItems();
                    List<AbstractViewModel> viewItems = new ArrayList<>();
                    viewItems.addAll(viewItemMapper.apply(items));
                    boolean hasSearchKeyword = !TextUtils.isEmpty(ordersList.getSearchKeyWord());
                    boolean isSearchOptionAvailableForOrderAmount = !items.isEmpty() && items.size() > MIN_ORDERS_COUNT_TO_ENABLE_SEARCH;
                    boolean shouldEnableSearch = hasSearchKeyword || isSearchOptionAvailableForOrderAmount;
                    if (shouldEnableSearch) {
                        addSearchItem(viewItems);
                        // Only the search item present: show the empty search result placeholder
                        if (viewItems.size() == 1) {
                            viewItems.add(new EmptySearchResultViewItem());
                        }
                    }
                    getView().showOrderList(viewItems);
                }
            }
        };
        ordersList.addPageableListener(pageableListener);
        ordersList.addListener(updateListener);
    }

    /**
     * Example: with updateTime 301000 ms in the past, the difference exceeds 300000 ms (60 * 1000
     * * 5) and the method returns true; exactly 300000 ms returns false.
     */
    private boolean isCacheOutdated(long updateTime) {
        long cacheLifetimeMs = 60 * 1000 * 5;//5 min
        return (new Date().getTime() - updateTime) > cacheLifetimeMs;
    }

    /**
     * Inserts at index 0, so the search row always comes first; with no keyword stored it is
     * marked to clear its input, so a reset list does not show the old text.
     */
    private void addSearchItem(List<AbstractViewModel> viewItems) {
        SearchViewItem filterViewItem = new SearchViewItem();
        if (TextUtils.isEmpty(ordersList.getSearchKeyWord())) {
            filterViewItem.setShouldClearInput(true);
        }
        viewItems.add(0, filterViewItem);
    }

}
