/*
 * Declares the two sides of the inbox order list screen. The view shows mapped rows, errors and
 * two separate loading indicators. The presenter receives refresh and load-more requests and is
 * bound to a view through the base presenter calls.
 */
package com.zenberel.delivery.client.ui.orders.list.inbox;

import com.zenberel.delivery.client.api.Error;
import com.zenberel.delivery.client.ui.base.adapter.AbstractViewModel;
import com.zenberel.delivery.client.ui.base.mvp.BasePresenter;
import com.zenberel.delivery.client.ui.base.mvp.BaseView;

import java.util.List;

public interface InboxOrderContract {

    interface View extends BaseView<Presenter> {

        void showOrderList(List<AbstractViewModel> viewModelList);

        void showError(List<Error> error);

        void setLoadingState(boolean loading);

        /**
         * Controls the paging indicator, which is separate from the full-refresh state above.
         */
        void setLoadingMoreState(boolean isLoadingMore);
    }

    interface Presenter extends BasePresenter<View> {

        void onRefreshListItems();

        void onLoadMoreItems();
    }
}
