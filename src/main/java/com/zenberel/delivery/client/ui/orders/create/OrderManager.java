/*
 * Declares what an order-form host exposes: the list of steps and the order data they fill,
 * validation of steps into fill errors, and order calculation and creation with listener
 * registration. It also stores the calculated order, exposes backpayment, buyout and taking
 * amounts, and receives field values keyed by OrderFormField.
 */
package com.zenberel.delivery.client.ui.orders.create;

import com.zenberel.delivery.client.api.ParameterError;
import com.zenberel.delivery.client.api.tasks.OrderCalculatedListener;
import com.zenberel.delivery.client.localization.money.Money;
import com.zenberel.delivery.client.model.order.BackPaymentMethod;
import com.zenberel.delivery.client.model.order.Order;
import com.zenberel.delivery.client.model.order.OrderData;
import com.zenberel.delivery.client.ui.orders.create.oldform.step.FillErrors;
import com.zenberel.delivery.client.ui.orders.create.oldform.step.Step;

import java.util.List;
import java.util.Map;

public interface OrderManager
{
    public List<Step> getSteps();

    public void setSteps(List<Step> steps);

    public void setCalculatedOrder(Order calculatedOrder);

    /**
     * Errors are computed for whichever steps are passed in, not necessarily those held by the
     * manager.
     */
    public FillErrors getFillErrors(List<Step> steps);

    void addOrderCalculatedListener(OrderCalculatedListener listener);

    void removeOrderCalculatedListener(OrderCalculatedListener listener);

    public void createOrder();

    public void calculateOrder(boolean canPromptForPassword, boolean showCreatePasswordIfUnauthorized);

    public OrderData getOrderData();

    public void initSteps();

    public BackPaymentMethod getBackpaymentMethod();

    public Money getBackpaymentAmount();

    public Money getBuyoutAmount();

    public Money getTakingAmount();

    /**
     * General errors and per-parameter errors arrive as two separate lists.
     */
    void showError(List<com.zenberel.delivery.client.api.Error> errors, List<ParameterError> parameterErrors);

    public Order getCalculatedOrder();

    /**
     * Values come keyed by OrderFormField together with the request code that produced them.
     */
    void returnValue(int requestCode, Map<OrderFormField, Object> data);
}
