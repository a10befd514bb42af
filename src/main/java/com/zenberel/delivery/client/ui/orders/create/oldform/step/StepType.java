package com.zenberel.delivery.client.ui.orders.create.oldform.step;

/**
 * Kind of a form step: the pickup point, a delivery point, or the final page with the order-wide
 * fields.
 */
public enum StepType {
    DEPARTURE,
    DESTINATION,
    DELIVERY
}
