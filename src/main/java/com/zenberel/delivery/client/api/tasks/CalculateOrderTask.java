/*
 * Asks the server to price an order and hands the result to a callback as an Order plus a list of
 * errors. The order data is serialized to JSON and sent as a single body part. The order is null
 * whenever the reply failed or had no parsable order object. Parameter warnings are always passed
 * on, and a taking-amount warning is promoted into an extra error.
 */
package com.zenberel.delivery.client.api.tasks;

import android.app.ProgressDialog;
import android.content.Context;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.api.Error;
import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.ParameterError;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.model.order.Order;
import com.zenberel.delivery.client.model.order.OrderData;
import com.zenberel.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CalculateOrderTask extends BaseTask {
    private OrderData orderData;
    private OrderCalculatedListener orderCalculatedListener;
    private boolean showProgress;

    /**
     * showErrors governs only the offline message from BaseTask.
     */
    public CalculateOrderTask(Context context, OrderData orderData, boolean showProgress, boolean showErrors, OrderCalculatedListener orderCalculatedListener) {
        super(context, showErrors);
        this.orderData = orderData;
        this.showProgress = showProgress;
        this.orderCalculatedListener = orderCalculatedListener;
    }

    /**
     * Defaults showErrors to false, whereas BaseTask's one-argument constructor leaves it true.
     */
    public CalculateOrderTask(Context context, OrderData orderData, boolean showProgress, OrderCalculatedListener orderCalculatedListener) {
        this(context, orderData, showProgress, false, orderCalculatedListener);
    }

    @Override
    protected Request getRequest() {
        Request orderReq = new Request(Method.CALCULATE_ORDER);
        // If serialization throws, the request is still returned, with no body part.
        try {
            JSONObject json = OrderData.getOrderJson(orderData);
            Log.e("calculation order: ");
            Log.logLongText(json.toString());
            orderReq.addPart(new Request.JsonPartDescription(json.toString()));
        } catch (JSONException e) {
            Log.e("Error during order calculation", e);
            e.printStackTrace();
        }
        return orderReq;
    }

    @Override
    protected void onTaskFinished(Response response) {
        Order order = null;

        // Only successful replies are parsed; a missing or malformed order object leaves order
        // null.
        if(response.isSuccess()) {
            JSONObject json = response.getJson();

            try {
                JSONObject orderObject = json.getJSONObject("order");
                order = new Order(orderObject, 0);
            } catch (JSONException e) {
                order = null;
                Log.e("Failed to parse server response", e);
            }
        } else {
            Log.e("error during calculation order");
        }

        Map<String, Object> parametersWarningsMap = response.getParameterWarningsMap();
        // Copied so that the added error does not change the Response's own list.
        List<Error> errors = new ArrayList<Error>(response.getErrors());

        // Checks warnings, not errors, so even a successful calculation can arrive with
        // TAKING_AMOUNT_LIMIT_EXCEEDED alongside a non-null order.
        if (ParameterError.findTakingError(parametersWarningsMap)) {
            errors.add(Error.TAKING_AMOUNT_LIMIT_EXCEEDED);
        }

        if (orderCalculatedListener != null)
            orderCalculatedListener.onOrderCalculated(order, errors, response.getParameterWarnings(), 0);
    }

    @Override
    protected ProgressDialog showProgressDialog() {
        // Returning null tells BaseTask to skip the dialog.
        if (showProgress) {
            return ProgressDialog.show(context, null, context.getResources().getString(R.string.calculating_order));
        }
        return null;
    }

}
