/*
 * Provides a view that ignores every call, so a presenter can keep calling its view after the real
 * one is detached.
 */
package com.zenberel.delivery.client.ui.orders.list.active;

import com.zenberel.delivery.client.api.Error;
import com.zenberel.delivery.client.ui.base.adapter.AbstractViewModel;

import java.util.List;

/**
 * Holds no state, so a fresh instance on each call behaves the same as a shared one.
 */
public class ActiveOrdersDummyView implements ActiveOrdersContract.View {

    @Override
    public void showOrderList(List<AbstractViewModel> viewModels) {

    }

    @Override
    public void setLoadingState(boolean isLoading) {

    }

    @Override
    public void setLoadingMoreState(boolean isLoading) {

    }

    @Override
    public void openOrderUi(long orderId, long existingOrderId) {

    }

    @Override
    public void showError(List<Error> errors) {

    }
}
