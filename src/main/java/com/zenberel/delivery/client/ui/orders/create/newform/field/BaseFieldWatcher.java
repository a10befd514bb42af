/*
 * The base class for widget listeners. Each forwards a widget's new value to the data listener,
 * tagged with the item id and the form field it watches.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.field;

import com.zenberel.delivery.client.ui.orders.create.OrderFormField;
import com.zenberel.delivery.client.ui.orders.create.newform.OrderViewHolderDataListener;

class BaseFieldWatcher {

    private ItemIdProvider itemIdProvider;
    private OrderFormField orderFormField;
    private OrderViewHolderDataListener createDataListener;

    BaseFieldWatcher(ItemIdProvider itemIdProvider, OrderFormField orderFormField, OrderViewHolderDataListener orderViewHolderDataListener) {
        this.itemIdProvider = itemIdProvider;
        this.orderFormField = orderFormField;
        this.createDataListener = orderViewHolderDataListener;
    }

    /**
     * Nothing is sent while the provider reports shouldLockNotify or when no listener is set. The
     * item id is fetched on each call rather than stored.
     */
    void notifyDataChanged(Object object) {
        if (itemIdProvider.shouldLockNotify()) return;

        if (createDataListener != null) createDataListener.onViewHolderDataChanged(itemIdProvider.getId(), orderFormField, object);
    }
}
