/*
 * Defines the two sides of the completed orders screen: the View receives rendered view items,
 * errors and two loading indicators, and the Presenter receives the user's paging, refresh and
 * search actions.
 */
package com.zenberel.delivery.client.ui.orders.list.completed;

import com.zenberel.delivery.client.ui.base.adapter.AbstractViewModel;
import com.zenberel.delivery.client.ui.base.mvp.BasePresenter;
import com.zenberel.delivery.client.ui.base.mvp.BaseView;

import java.util.List;

public interface CompletedOrdersContract {
    interface View extends BaseView<Presenter> {
        void showOrderList(List<AbstractViewModel> items);

        void showError(List<com.zenberel.delivery.client.api.Error> errors);

        void setLoadingState(boolean state);

        void setLoadingMoreState(boolean state);
    }

    interface Presenter extends BasePresenter<View> {
        void onLoadMoreItems();

        void onRefreshListItems();

        void onSearchEntered(String keyWord);
    }

}
