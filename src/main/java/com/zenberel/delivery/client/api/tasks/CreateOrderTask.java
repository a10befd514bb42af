/*
 * Sends a new order to the server and hands the outcome to an optional listener. getRequest turns
 * the OrderData into JSON, adds the optional campaign tags and attaches the result as a single
 * JSON part. On success, onTaskFinished builds an Order from the "order" node, adds it to the
 * active orders list and asks AuthorizationManager to refresh its auth state. The listener is
 * called whether or not the call succeeded; on failure the order stays null and the count stays 0.
 */
package com.zenberel.delivery.client.api.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.api.Error;
import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.ParameterError;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.model.order.Order;
import com.zenberel.delivery.client.model.order.OrderData;
import com.zenberel.delivery.client.model.order.OrderListType;
import com.zenberel.delivery.client.model.order.OrdersList;
import com.zenberel.delivery.client.ui.utils.ParseUtils;
import com.zenberel.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateOrderTask extends BaseTask {
	
	private OrderData orderData;

	private OrderCalculatedListener orderCreatedListener;
	
	/**
	 * Optional tracking tags; a null or empty value is left out of the request body rather than
	 * sent as an empty field.
	 */
	private String utmSource, utmCampaign;
	
	//Конструктор должен принимать Context, который передаем в конструктор родителя
	public CreateOrderTask(Context context, OrderData orderData, String utmCampaign, String utmSource,OrderCalculatedListener orderCreatedListener) {
		super(context);
		this.orderData = orderData;
		this.utmCampaign = utmCampaign;
		this.utmSource = utmSource;
		this.orderCreatedListener = orderCreatedListener;
	}
	
	@Override
	protected Request getRequest(){
		Request request = new Request(Method.CREATE_ORDER);
		try {
			
			JSONObject orderJsonData = OrderData.getOrderJson(orderData);
			
			if (!TextUtils.isEmpty(utmSource))
				orderJsonData.put("utm_source", utmSource);
			
			if (!TextUtils.isEmpty(utmCampaign))
				orderJsonData.put("utm_campaign", utmCampaign);
			
			Log.e("create order: ");
			Log.logLongText(orderJsonData.toString());
			
			Request.JsonPartDescription part = new Request.JsonPartDescription(orderJsonData.toString());
			request.addPart(part);
			
			
		} catch (JSONException e) {
			// If building the JSON throws, the request is still returned, but without a body part.
			Log.e("Error during order creation", e);
			e.printStackTrace();
		}
		return request;
	}

	@Override
	protected void onTaskFinished(Response response){
		Order order = null;
		int remainingFreeOrders = 0;

		if (response.isSuccess()){
			JSONObject json = response.getJson();
			try {
				// A missing "order" or "created_orders_count" key throws here, so order stays null
				// and the listener gets null even though the response itself succeeded.
				JSONObject orderNode = json.getJSONObject("order");
				remainingFreeOrders = ParseUtils.objToInt(json.get("created_orders_count"));
				order = new Order(orderNode, OrderListType.ACTIVE.getType());
				OrdersList.getInstance(OrderListType.ACTIVE).addOrder(order);

				AuthorizationManager.getInstance().updateAuthState();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Log.e("error during order create ");
		}

		// The errors are copied into a new list so the taking-limit error can be appended without
		// touching the response's own list.
		final Map<String, Object> parameterErrors = response.getParameterErrorsMap();
		List<Error> errors = new ArrayList<>(response.getErrors());
		if (ParameterError.findTakingError(parameterErrors)) {
			errors.add(Error.TAKING_AMOUNT_LIMIT_EXCEEDED);
		}

		// With no listener the order is still added to the active list, but nobody is notified.
		if (orderCreatedListener != null)
			orderCreatedListener.onOrderCalculated(order, errors, response.getParameterWarnings(), remainingFreeOrders);

	}
	
	@Override
	protected ProgressDialog showProgressDialog(){
		String msg = context.getResources().getString(R.string.creating_order);
		return ProgressDialog.show(context, msg, "");
	}

}
