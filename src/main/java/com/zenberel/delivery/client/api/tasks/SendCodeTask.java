/*
 * Asks the server to send an SMS code to a phone number. The number is normalized with the current
 * locale's phone utils, and the source tag comes from SmsRequestContext. Afterwards a message box
 * reports success, showing the formatted number, or shows a send error. setDoNotShowDialogs can
 * silence both boxes, but it only takes effect if called before the result is handled.
 */
package com.zenberel.delivery.client.api.tasks;

import android.app.ProgressDialog;
import android.content.Context;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.localization.LocaleFactory;
import com.zenberel.delivery.client.ui.alerts.Icon;
import com.zenberel.delivery.client.ui.alerts.MessageBox;

import org.json.JSONObject;

public class SendCodeTask extends BaseTask {

    private String  phone;
    private SmsRequestContext smsRequestContext;
    /**
     * False by default, so the message boxes appear unless the caller turns them off.
     */
    private boolean doNotShowDialogs;

	public SendCodeTask(String phone, Context context, SmsRequestContext smsRequestContext) {
		super(context);
		this.phone = phone;
        this.smsRequestContext = smsRequestContext;
	}

	@Override
	protected Request getRequest(){
		Request request = new Request(Method.SEND_PHONE_CODE);
		
		JSONObject json = new JSONObject();
		try {
            // The raw form of the number is what gets sent, while the success message formats the
            // original input with toFormattedForm.
            String phoneWithoutWhiteSpaces = LocaleFactory.getInstance().getPhoneNumberUtils().toRawForm(phone);
            json.put("phone", phoneWithoutWhiteSpaces);
            // smsRequestContext must not be null; otherwise the exception is caught and the
            // request goes out without a body.
            json.put("source", smsRequestContext.getName());

            Request.JsonPartDescription part = new Request.JsonPartDescription(json.toString());
			request.addPart(part);	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	@Override
	protected ProgressDialog showProgressDialog(){
		String msg = context.getResources().getString(R.string.sending_sms_code_request);
        return ProgressDialog.show(context, msg,"");
	}
	
	@Override
	protected void onTaskFinished(Response response){
		// This flag suppresses both the success and the failure box, not just one of them.
		if (doNotShowDialogs)
			return;
		if (response.isSuccess()){
			MessageBox.show(context.getString(R.string.sms_request_code_sent_success, LocaleFactory.getInstance().getPhoneNumberUtils().toFormattedForm(phone)), Icon.NONE);
		} else {
			MessageBox.show(R.string.error_send_sms_request, Icon.NONE);
		}
	}
	
	public void setDoNotShowDialogs(boolean doNotShowDialogs){
		this.doNotShowDialogs = doNotShowDialogs;
	}

    /**
     * Each constant carries the lowercase value sent as "source", e.g. RECOVER_PASSWORD sends
     * "recover_password". getName returns that value, unlike Enum.name(), which would give the
     * uppercase constant name.
     */
    public enum SmsRequestContext {
        SIGNUP("signup"), CREATE_ORDER("create_order"), RECOVER_PASSWORD("recover_password");

        private String name;
        private SmsRequestContext(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }



}
