/*
 * A View whose methods all do nothing; the presenter returns it from getView while no real view is
 * attached, so calls made then are dropped without null checks.
 */
package com.zenberel.delivery.client.ui.orders.list.completed;

import com.zenberel.delivery.client.ui.base.adapter.AbstractViewModel;

import java.util.List;

public class CompletedOrdersDummyView implements CompletedOrdersContract.View {
    @Override
    public void showOrderList(List<AbstractViewModel> items) {

    }

    @Override
    public void showError(List<com.zenberel.delivery.client.api.Error> errors) {

    }

    @Override
    public void setLoadingState(boolean state) {

    }

    @Override
    public void setLoadingMoreState(boolean state) {

    }

}
