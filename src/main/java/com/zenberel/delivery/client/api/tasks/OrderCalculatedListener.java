package com.zenberel.delivery.client.api.tasks;

import com.zenberel.delivery.client.api.Error;
import com.zenberel.delivery.client.api.ParameterError;
import com.zenberel.delivery.client.model.order.Order;

import java.util.List;

/**
 * Result of calculating or creating an order. The order is null when the server returned none; the
 * last argument is the remaining free orders after a creation and 0 after a calculation.
 */
public interface OrderCalculatedListener {
    void onOrderCalculated(Order order, List<Error> errors, List<ParameterError> parameterErrors, int value);
}
