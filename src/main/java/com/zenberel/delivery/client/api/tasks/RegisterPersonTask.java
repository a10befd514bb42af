/*
 * Registers a new person by sending the phone, the SMS code, the password and the user name as one
 * JSON part. The progress dialog shows the registration string. onTaskFinished has an empty body,
 * so this class shows nothing on success or on failure.
 */
package com.zenberel.delivery.client.api.tasks;

import android.app.ProgressDialog;
import android.content.Context;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;

import org.json.JSONObject;

public class RegisterPersonTask extends BaseTask {
	
	private String phone, password, code, userName;

    /**
     * The argument order is phone, userName, code, password; because all four are strings, a
     * swapped argument still compiles, so callers must match this order.
     */
    public RegisterPersonTask(String phone, String userName, String code, String password, Context context) {
    	super(context);
		this.phone = phone;
		this.userName = userName;
		this.code = code;
		this.password = password;
    }
    
	@Override
	protected Request getRequest(){
		Request request = new Request(Method.REGISTER_PERSON);
        
        JSONObject json = new JSONObject();
        try {
        	// A null field makes org.json remove that key rather than send null.
        	json.put("phone", phone);
        	json.put("code", code);
        	json.put("password", password);
        	json.put("user_name", userName);
        	Request.JsonPartDescription part = new Request.JsonPartDescription(json.toString());
        	request.addPart(part);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        return request;
	}

	@Override
	protected ProgressDialog showProgressDialog(){
		String msg = context.getResources().getString(R.string.registration);
        return ProgressDialog.show(context, msg, "");
	}
	
	@Override
	protected void onTaskFinished(Response response){
		
	}
}
