package com.zenberel.delivery.client.ui.orders.create.newform;

/**
 * An order-form row that reports its field changes to a data listener.
 */
public interface OrderCreateViewholder {
    void setOnDataChangedListener(OrderViewHolderDataListener listener);

    void removeOnDataChangedListener();
}
