/*
 * Wraps one api Error so order-request errors and warnings share a type; the value is fixed at
 * construction.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.request.errors;

import com.zenberel.delivery.client.api.Error;

public class OrderRequestError {

    private Error error;

    public OrderRequestError(Error error) {
        this.error = error;
    }

    public Error getError() {
        return error;
    }

}
