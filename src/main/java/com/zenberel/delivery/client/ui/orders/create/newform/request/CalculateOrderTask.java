/*
 * Runs a price calculation request off the main thread and hands the parsed result back on the
 * main thread. doInBackground builds the order JSON with OrderJsonBuilder and adds the optional
 * appsflyer_device_id. It sends the body as a JSON part of a CALCULATE_ORDER request through
 * Api.execute and converts the reply with OrderResponse.fromResponse. onPostExecute then passes
 * that result, which may be null, to the listener.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.request;

import android.os.AsyncTask;

import com.zenberel.delivery.client.api.Api;
import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.ui.orders.create.newform.data.OrderData;

import org.json.JSONException;
import org.json.JSONObject;

public class CalculateOrderTask extends AsyncTask<Void, Void, OrderResponse> {

    private OrderData orderData;
    private String clientPhone;
    private String appsflyerUserId;
    private OnOrderRequestListener onOrderRequestListener;

    public CalculateOrderTask(OrderData orderData, String clientPhone, String appsflyerUserId, OnOrderRequestListener onOrderRequestListener) {
        this.orderData = orderData;
        this.clientPhone = clientPhone;
        this.appsflyerUserId = appsflyerUserId;
        this.onOrderRequestListener = onOrderRequestListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected OrderResponse doInBackground(Void... voids) {
        // Stays null if building the JSON throws JSONException, so the listener must accept a null
        // response.
        OrderResponse orderResponse = null;
        try {
            Request request = new Request(Method.CALCULATE_ORDER);
            JSONObject jsonObject = OrderJsonBuilder.getOrderJson(orderData, clientPhone);
            // Only a null id is skipped; an empty string is still sent.
            if (appsflyerUserId != null) {
                jsonObject.put("appsflyer_device_id", appsflyerUserId);
            }

            com.zenberel.utils.Log.e("calculation order: ");
            com.zenberel.utils.Log.logLongText(jsonObject.toString());
            request.addPart(new Request.JsonPartDescription(jsonObject.toString()));

            Response response = Api.execute(request);
            orderResponse = OrderResponse.fromResponse(response);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return orderResponse;
    }

    @Override
    protected void onPostExecute(OrderResponse orderResponse) {
        super.onPostExecute(orderResponse);
        // With no listener, the result is dropped.
        if (onOrderRequestListener != null) {
            onOrderRequestListener.onOrderResponse(orderResponse);
        }
    }
}
