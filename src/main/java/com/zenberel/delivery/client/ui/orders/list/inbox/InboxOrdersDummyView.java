/*
 * Implements the inbox view with methods that do nothing. The presenter hands one out when no real
 * view is attached, so its callbacks can call the view without a null check.
 */
package com.zenberel.delivery.client.ui.orders.list.inbox;

import com.zenberel.delivery.client.api.Error;
import com.zenberel.delivery.client.ui.base.adapter.AbstractViewModel;

import java.util.List;

public class InboxOrdersDummyView implements InboxOrderContract.View {

    @Override
    public void showOrderList(List<AbstractViewModel> viewModelList) {
        //ignore
    }

    @Override
    public void showError(List<Error> error) {
        //ignore
    }

    @Override
    public void setLoadingState(boolean loading) {
        //ignore
    }

    @Override
    public void setLoadingMoreState(boolean isLoadingMore) {
        //ignore
    }
}
