package com.zenberel.delivery.client.ui.orders.create.newform.request;

/**
 * Events of CreateOrderProvider: live calculation, the final calculation before creation, and
 * creation itself.
 */
public interface OnOrderCreateRequestListener {
    void onOrderPreCalculated(OrderResponse response);

    void onFinalOrderCalculateStart();

    void onFinalOrderCalculated(OrderResponse response);

    void onFinalOrderCalculateEnd();

    void onOrderCreateStart();

    void onOrderCreated(OrderResponse response);

    void onOrderCreateEnd();
}
