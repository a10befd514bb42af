/*
 * Callback through which a form row reports a changed value along with its view id and field.
 */
package com.zenberel.delivery.client.ui.orders.create.newform;

import com.zenberel.delivery.client.ui.orders.create.OrderFormField;

public interface OrderViewHolderDataListener {
    void onViewHolderDataChanged(String viewId, OrderFormField orderFormField, Object data);
}
