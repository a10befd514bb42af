/*
 * Defines the two sides of the active orders screen. The view draws rows, the refresh and
 * load-more spinners and errors, and opens an order. The presenter answers reaching the end of the
 * list, pull-to-refresh and order taps.
 */
package com.zenberel.delivery.client.ui.orders.list.active;

import com.zenberel.delivery.client.api.Error;
import com.zenberel.delivery.client.ui.base.adapter.AbstractViewModel;
import com.zenberel.delivery.client.ui.base.mvp.BasePresenter;
import com.zenberel.delivery.client.ui.base.mvp.BaseView;

import java.util.List;

public interface ActiveOrdersContract {

    interface View extends BaseView<Presenter> {

        void showOrderList(List<AbstractViewModel> viewModels);

        void setLoadingState(boolean isLoading);

        void setLoadingMoreState(boolean isLoading);

        /**
         * Both ids are passed through unchanged from the row that was tapped.
         */
        void openOrderUi(long orderId, long existingOrderId);

        void showError(List<Error> errors);

    }

    interface Presenter extends BasePresenter<View> {

        void onLoadMoreItems();

        void onRefreshListItems();

        void onOrderClicked(long orderId, long existingOrderId);

    }
}
