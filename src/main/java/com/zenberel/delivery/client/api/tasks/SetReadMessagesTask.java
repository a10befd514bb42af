/*
 * Sends a SET_LAST_READ_MESSAGE_ID request for one order message, with no progress dialog and no
 * handling of the response. The JSON body always has message_id and adds order_id only when
 * getOrderId is nonzero.
 */
package com.zenberel.delivery.client.api.tasks;

import android.app.ProgressDialog;
import android.content.Context;

import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.model.order.OrderMessage;
import com.zenberel.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SetReadMessagesTask extends BaseTask {

	private OrderMessage message;

	public SetReadMessagesTask(Context context, OrderMessage message) {
		super(context);
		this.message = message;
	}

	@Override
	protected Request getRequest() {
		JSONObject json = new JSONObject();
		try {
			json.put("message_id", message.getMessageId());
			// An order id of 0 is left out, so such a message yields only {"message_id":…}, while
			// an order id of 7 adds "order_id":7.
			if (message.getOrderId() != 0)
				json.put("order_id", message.getOrderId());
		} catch (JSONException e) {
			Log.e("set-last-read-message error", e);
			e.printStackTrace();
		}
		// The request is built after the catch, so a JSON error still returns a part with whatever
		// keys were put before the failure.
		Request request = new Request(Method.SET_LAST_READ_MESSAGE_ID);
		Request.JsonPartDescription p = new Request.JsonPartDescription(json.toString());
		request.addPart(p);
		return request;
	}

	@Override
	protected void onTaskFinished(Response response) {

	}

	@Override
	protected ProgressDialog showProgressDialog() {
		return null;
	}
}
