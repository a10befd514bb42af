/*
 * Asks the server to start linking a bank card and passes the returned form address and redirect
 * addresses to the listener. Success calls onBindingLinkReceived, and failure calls
 * onBindingLinkError only when the response carries errors. onPostExecute defers the base result
 * handling by 400 ms on the main thread. The listener is used without a null check, so it must be
 * set.
 */
package com.zenberel.delivery.client.api.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.api.Error;
import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.ui.utils.ParseUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBankCardBindingTask extends BaseTask {

	/**
	 * Required: both callbacks are invoked without a null check.
	 */
	private Listener listener;

	public RequestBankCardBindingTask(Context context, Listener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	protected Request getRequest(){
		return new Request(Method.REQUEST_BANK_CARD_BINDING);
	}

	@Override
	protected ProgressDialog showProgressDialog(){
		String msg = context.getResources().getString(R.string.sending_request_bank_card_binding);
		return ProgressDialog.show(context, msg, null);
	}

	@Override
	protected void onTaskFinished(Response response) {
		if (response.isSuccess()){
			JSONObject json = response.getJson();
			String bindingFormUrl = null;
			String bindingRedirectSuccessUrl = null;
			String bindingRedirectFailUrl = null;
			// The three fields are read in order. If one is missing, the ones before it keep their
			// values and the rest stay null, e.g. a missing "binding_redirect_fail_url" still
			// delivers the form and success addresses.
			try {
				Object object = json.get("binding_form_url");
				bindingFormUrl = ParseUtils.objToStr(object);

				object = json.get("binding_redirect_success_url");
				bindingRedirectSuccessUrl = ParseUtils.objToStr(object);

				object = json.get("binding_redirect_fail_url");
				bindingRedirectFailUrl = ParseUtils.objToStr(object);
			} catch (JSONException e){
				e.printStackTrace();
			}

			// Called even when parsing failed, so any of the three addresses can be null.
			listener.onBindingLinkReceived(bindingFormUrl, bindingRedirectSuccessUrl, bindingRedirectFailUrl);
		} else {
			final List<Error> errors = response.getErrors();
			// A failure with a null or empty error list produces no callback at all.
			if (errors != null && !errors.isEmpty()) {
				listener.onBindingLinkError(errors);
			}
		}
	}

	@Override
	protected void onPostExecute(final Response response) {
		// BaseTask.onPostExecute runs 400 ms later on the main looper, so everything it does with
		// the response happens after that delay.
		new Handler(Looper.getMainLooper()).postDelayed(() -> RequestBankCardBindingTask.super.onPostExecute(response), 400);
	}

	public interface Listener {
		void onBindingLinkReceived(String bindingLink, String redirectSuccessUrl, String redirectFailUrl);
		void onBindingLinkError(List<Error> errors);
	}
}
