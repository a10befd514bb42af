/*
 * Starts order calculation and creation requests for the new order form and broadcasts their
 * progress and results to registered OnOrderCreateRequestListener observers. Each public method
 * runs a task on the AppExecutors.networkIO() executor and gives it one of three callback lambdas,
 * which fan the OrderResponse out through the notify helpers. calculateOrderBeforeCreate signals a
 * start, and its callback signals the end before delivering the result. createOrder follows the
 * same start/end pattern and is guarded by the isInProgress flag.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.request;

import com.zenberel.delivery.client.DostavistaClientApplication;
import com.zenberel.delivery.client.analytics.AnalyticsTracker;
import com.zenberel.delivery.client.ui.orders.create.newform.data.OrderData;
import com.zenberel.utils.AppExecutors;
import com.zenberel.utils.Observer;

public class CreateOrderProvider extends Observer<OnOrderCreateRequestListener> {

    /**
     * Set when a creation request starts and cleared only in orderCreateListener, so a createOrder
     * call made before the response arrives is ignored. Calculation calls neither check nor change
     * it.
     */
    private boolean isInProgress;

    private OnOrderRequestListener orderCalculateListener = orderResponse -> {
        notifyOrderCalculated(orderResponse);
    };

    /**
     * Observers receive the end signal before the calculated order.
     */
    private OnOrderRequestListener orderCalculateBeforeCreateListener = orderResponse -> {
        notifyFinalCalculationEnd();
        notifyFinalOrderCalculated(orderResponse);
    };

    /**
     * Runs on the main thread from the task's onPostExecute. Observers get the end signal, then
     * the result, and only after both is the in-progress flag cleared.
     */
    private OnOrderRequestListener orderCreateListener = orderResponse -> {
        notifyOrderCreateEnd();
        notifyOrderCreate(orderResponse);

        isInProgress = false;

        // The buyout event fires only for a non-null order whose buyout amount exists and is not
        // zero. A null response, such as the one a task returns after a JSONException, skips
        // tracking.
        if (orderResponse != null &&
                orderResponse.getOrder() != null &&
                orderResponse.getOrder().getBuyoutAmount() != null &&
                !orderResponse.getOrder().getBuyoutAmount().isZero()) {
            AnalyticsTracker.trackEvent(DostavistaClientApplication.getInstance(), AnalyticsTracker.AnalyticsEvent.ORDER_CREATED_BUYOUT);
        }
    };

    public void createOrder(OrderData orderData, String phone, String utmCampaign, String utmSource, String appsflyerUserId) {
        if (isInProgress) {
            return;
        }

        isInProgress = true;
        notifyOrderCreateStart();
        CreateOrderTask createOrderTask = new CreateOrderTask(orderData, phone, utmCampaign, utmSource, appsflyerUserId, orderCreateListener);
        createOrderTask.executeOnExecutor(AppExecutors.networkIO());
    }

    /**
     * Plain calculation sends no start or end signal and ignores isInProgress, so it can overlap a
     * running creation.
     */
    public void calculateOrder(OrderData orderData, String phone, String appsflyerUserId) {
        CalculateOrderTask calculateOrderTask = new CalculateOrderTask(orderData, phone, appsflyerUserId, orderCalculateListener);
        calculateOrderTask.executeOnExecutor(AppExecutors.networkIO());
    }

    public void calculateOrderBeforeCreate(OrderData orderData, String phone, String appsflyerUserId) {
        notifyFinalCalculationStart();
        CalculateOrderTask calculateOrderTask = new CalculateOrderTask(orderData, phone, appsflyerUserId, orderCalculateBeforeCreateListener);
        calculateOrderTask.executeOnExecutor(AppExecutors.networkIO());
    }

    private void notifyOrderCalculated(OrderResponse orderResponse) {
        for (OnOrderCreateRequestListener listener : getListeners()) {
            listener.onOrderPreCalculated(orderResponse);
        }
    }

    private void notifyFinalOrderCalculated(OrderResponse orderResponse) {
        for (OnOrderCreateRequestListener listener : getListeners()) {
            listener.onFinalOrderCalculated(orderResponse);
        }
    }

    private void notifyFinalCalculationStart() {
        for (OnOrderCreateRequestListener listener : getListeners()) {
            listener.onFinalOrderCalculateStart();
        }
    }

    private void notifyFinalCalculationEnd() {
        for (OnOrderCreateRequestListener listener : getListeners()) {
            listener.onFinalOrderCalculateEnd();
        }
    }

    private void notifyOrderCreate(OrderResponse orderResponse) {
        for (OnOrderCreateRequestListener listener : getListeners()) {
            listener.onOrderCreated(orderResponse);
        }
    }

    private void notifyOrderCreateStart() {
        for (OnOrderCreateRequestListener listener : getListeners()) {
            listener.onOrderCreateStart();
        }
    }

    private void notifyOrderCreateEnd() {
        for (OnOrderCreateRequestListener listener : getListeners()) {
            listener.onOrderCreateEnd();
        }
    }

    public boolean isInProgress() {
        return isInProgress;
    }
}
