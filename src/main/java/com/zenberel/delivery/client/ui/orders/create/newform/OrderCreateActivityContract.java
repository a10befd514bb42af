/*
 * Declares what the order-creation host offers to its parts: the current order data, the request
 * provider and the last calculated order. It also declares calls to pre-calculate, reset, record a
 * chosen address and create the order.
 */
package com.zenberel.delivery.client.ui.orders.create.newform;

import com.zenberel.delivery.client.model.order.Order;
import com.zenberel.delivery.client.ui.orders.create.newform.data.OrderData;
import com.zenberel.delivery.client.ui.orders.create.newform.request.CreateOrderProvider;
import com.zenberel.delivery.client.ui.orders.create.oldform.step.StepAddress;

public interface OrderCreateActivityContract {

    CreateOrderProvider getCreateOrderProvider();

    OrderData getOrderData();

    Order getLastCalculatedOrder();

    void preCalculateOrder();

    void preCalculateOrderBeforeCreate();

    void resetOrderData();

    void addressSelected(String action, StepAddress address);

    void addressSelected(String action, StepAddress address, String comment);

    /**
     * This variant takes the address in parts. lat and lng are boxed Doubles, so null is a legal
     * value for both.
     */
    void addressSelected(String action,
                         String city,
                         String address1,
                         String address2,
                         String comment,
                         Double lat,
                         Double lng);

    void proceedToCreateOrder();

    void createOrder();
}
