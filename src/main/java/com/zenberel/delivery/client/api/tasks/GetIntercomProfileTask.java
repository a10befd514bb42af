/*
 * Fetches the user's Intercom profile without showing a progress dialog. It copies the
 * "intercom_client" node into a flat key-value map and passes it to the listener together with a
 * copy of the response errors. The listener is reached on every path and is called without a null
 * check, so it must be set.
 */
package com.zenberel.delivery.client.api.tasks;

import android.app.ProgressDialog;
import android.content.Context;

import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetIntercomProfileTask extends BaseTask {

	private Listener listener;

	public GetIntercomProfileTask(Context context, Listener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	protected Request getRequest(){
		return new Request(Method.INTERCOM_PROFILE);
	}

	@Override
	protected ProgressDialog showProgressDialog () {
		return null;
	}

	@Override
	protected void onTaskFinished(Response response) {
		List<com.zenberel.delivery.client.api.Error> errors = new ArrayList<com.zenberel.delivery.client.api.Error>(response.getErrors());
		Map<String, Object> map = new HashMap<String, Object>();

		try {
			// isNull is true both for a missing key and for JSON null, so either case, like a
			// failed call, yields an empty map.
			if (response.isSuccess() && !response.getJson().isNull("intercom_client")) {
				JSONObject currentBindingNode = response.getJson().getJSONObject("intercom_client");
				Iterator<String> keys = currentBindingNode.keys();
				// Only top-level keys are copied; nested objects and arrays go into the map as the
				// JSON values themselves.
				while(keys.hasNext()) {
					String key = keys.next();
					map.put(key, currentBindingNode.get(key));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		listener.onTaskFinished(map, errors);
	}

	public interface Listener {
		void onTaskFinished(Map<String, Object> profile, List<com.zenberel.delivery.client.api.Error> errors);
	}
}
