/*
 * Sends an order creation request off the main thread and returns the parsed result to a listener
 * on the main thread. doInBackground builds the body with OrderJsonBuilder. It adds the UTM
 * campaign and source when they are non-empty, and appsflyer_device_id when it is non-null. The
 * body is posted as a CREATE_ORDER request through Api.execute. For a user who is not signed in,
 * the task records whether the server silently registered or logged them in. The reply is
 * converted with OrderResponse.fromResponse and passed, possibly null, to onOrderRequestListener
 * in onPostExecute.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.request;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.zenberel.delivery.client.analytics.AnalyticsTracker;
import com.zenberel.delivery.client.api.Api;
import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.ui.orders.create.newform.data.OrderData;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateOrderTask extends AsyncTask<Void, Void, OrderResponse> {

    private OrderData orderData;
    private String clientPhone;
    private OnOrderRequestListener onOrderRequestListener;
    private String utmCampaign;
    private String utmSource;
    private String appsflyerUserId;

    public CreateOrderTask(OrderData orderData, String clientPhone, String utmCampaign, String utmSource, String appsflyerUserId, OnOrderRequestListener onOrderRequestListener) {
        this.orderData = orderData;
        this.clientPhone = clientPhone;
        this.onOrderRequestListener = onOrderRequestListener;
        this.utmCampaign = utmCampaign;
        this.utmSource = utmSource;
        this.appsflyerUserId = appsflyerUserId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected OrderResponse doInBackground(Void... voids) {
        // Remains null when a JSONException is thrown, including one from getBoolean on an
        // is_user_created value that is not a boolean. The listener then receives null.
        OrderResponse orderResponse = null;
        try {
            Request request = new Request(Method.CREATE_ORDER);
            JSONObject jsonObject = OrderJsonBuilder.getOrderJson(orderData, clientPhone);
            // TextUtils.isEmpty covers both null and "", so neither UTM key is sent for an empty
            // value.
            if (!TextUtils.isEmpty(utmCampaign)) {
                jsonObject.put("utm_campaign", utmCampaign);
            }
            if (!TextUtils.isEmpty(utmSource)) {
                jsonObject.put("utm_source", utmSource);
            }
            if (appsflyerUserId != null) {
                jsonObject.put("appsflyer_device_id", appsflyerUserId);
            }
            com.zenberel.utils.Log.e("create order: ");
            com.zenberel.utils.Log.logLongText(jsonObject.toString());
            request.addPart(new Request.JsonPartDescription(jsonObject.toString()));
            Response response = Api.execute(request);
            // Tracking runs only when the response JSON has a non-null is_user_created field and
            // no user is currently signed in. A true value records REGISTRATION_SILENT and a false
            // value records LOGIN_SILENT.
            if (response.getJson() != null && !response.getJson().isNull("is_user_created") && AuthorizationManager.getInstance().getCurrentUser() == null) {
                AnalyticsTracker.trackEvent(null, response.getJson().getBoolean("is_user_created") ? AnalyticsTracker.AnalyticsEvent.REGISTRATION_SILENT : AnalyticsTracker.AnalyticsEvent.LOGIN_SILENT);
            }

            orderResponse = OrderResponse.fromResponse(response);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return orderResponse;
    }

    @Override
    protected void onPostExecute(OrderResponse orderResponse) {
        super.onPostExecute(orderResponse);
        if (onOrderRequestListener != null) {
            onOrderRequestListener.onOrderResponse(orderResponse);
        }
    }
}
