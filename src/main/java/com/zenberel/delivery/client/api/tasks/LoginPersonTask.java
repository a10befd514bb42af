/*
 * Logs a person in with a phone number and a password. getRequest puts both into one JSON object
 * and attaches it as the request body. onTaskFinished only shows an error box when the call fails
 * and does nothing here on success. While the call runs, the progress dialog shows the login
 * title.
 */
package com.zenberel.delivery.client.api.tasks;

import android.app.ProgressDialog;
import android.content.Context;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.ui.alerts.Icon;
import com.zenberel.delivery.client.ui.alerts.MessageBox;

import org.json.JSONObject;

public class LoginPersonTask extends BaseTask {
	private String password, phone;

    //Конструктор должен принимать Context, который передаем в конструктор родителя
    public LoginPersonTask(Context context, String phone, String password) {
    	super(context);
    	this.phone = phone;
    	this.password = password;
    }
    
	@Override
	protected Request getRequest(){
		Request request = new Request(Method.LOGIN_PERSON);
		
		JSONObject json = new JSONObject();
		try {
			// With org.json, putting a null value removes the key, so a null phone or password is
			// simply absent from the body.
			json.put("phone", phone);
			json.put("password", password);
			
			Request.JsonPartDescription part = new Request.JsonPartDescription(json.toString());
			request.addPart(part);	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	

	@Override
	protected void onTaskFinished(Response response){
		// The same generic login error text is shown for every failure, whatever the server
		// reported.
		if (!response.isSuccess()){
			MessageBox.show(R.string.error, R.string.error_login, Icon.NONE);
		}
	}
	
	@Override
	protected ProgressDialog showProgressDialog(){
		String msg = context.getResources().getString(R.string.login_title);
        return ProgressDialog.show(context, msg, "");
	}
}
