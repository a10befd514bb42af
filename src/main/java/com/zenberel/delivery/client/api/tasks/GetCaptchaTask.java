/*
 * Asks the server for a captcha image address and passes it to an optional listener, showing a
 * progress dialog with no title or message while it waits. A failed call reports nothing.
 */
package com.zenberel.delivery.client.api.tasks;

import android.app.ProgressDialog;
import android.content.Context;

import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.ui.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCaptchaTask extends BaseTask {
	
	private CaptchaListener captchaListener;

	public GetCaptchaTask(Context context, CaptchaListener captchaListener) {
		super(context);
		this.captchaListener = captchaListener;
	}
	
	@Override
	protected Request getRequest(){
		return new Request(Method.CAPTHA_URL);
	}
	

	@Override
	protected ProgressDialog showProgressDialog(){
		return ProgressDialog.show(context, null, null);
	}
	
	@Override
	protected void onTaskFinished(Response response){
		if (response.isSuccess()){
			JSONObject json = response.getJson();
			String captchaUrl = null;
			// A missing "captcha_url" key is ignored here, so the listener then receives null.
			try {
				Object object = json.get("captcha_url");
				captchaUrl = ParseUtils.objToStr(object);
			} catch (JSONException e){
			}

			if (captchaListener != null) {
				captchaListener.onCaptchaUrlReceived(captchaUrl);
			}
		}
	}
	
	/**
	 * The value passed in can be null when the response lacked the field.
	 */
	public interface CaptchaListener {
		void onCaptchaUrlReceived(String captchaUrl);
	}
}
