package com.zenberel.delivery.client.ui.orders.create.newform.request;

/**
 * Receives the parsed result of one calculate or create request; the response may be null.
 */
public interface OnOrderRequestListener {
    void onOrderResponse(OrderResponse orderResponse);
}
