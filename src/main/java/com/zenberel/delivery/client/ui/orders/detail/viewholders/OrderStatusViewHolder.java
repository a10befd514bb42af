/*
 * Holder that passes the current order to a status indicator view on every refresh; the indicator
 * does all rendering.
 */
package com.zenberel.delivery.client.ui.orders.detail.viewholders;

import android.content.Context;
import android.view.View;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.ui.orders.detail.OrderStatusIndicator;

public class OrderStatusViewHolder extends AbstractViewHolder {

    private OrderStatusIndicator orderStatusIndicator;

    public OrderStatusViewHolder(Context context, ViewType viewType, View rootView) {
        super(context, viewType, rootView);
        orderStatusIndicator = rootView.findViewById(R.id.orderStatus);
    }

    @Override
    public void refresh() {
        orderStatusIndicator.setOrder(order);
    }
}
