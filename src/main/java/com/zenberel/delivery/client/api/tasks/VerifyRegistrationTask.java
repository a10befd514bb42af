/*
 * Completes a registration by sending phone, code, password and user_name in one JSON part under
 * VALIDATE_REGISTER_PERSON. No progress dialog is returned and the response is not handled here.
 */
package com.zenberel.delivery.client.api.tasks;

import android.app.ProgressDialog;
import android.content.Context;

import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;

import org.json.JSONObject;

public class VerifyRegistrationTask extends BaseTask {
    private String phone;
    private String password;
    private String code;
    private String userName;

    /**
     * Arguments come in the order phone, userName, code, password, which differs from the field
     * order. All four are strings, so a swapped argument still compiles and is sent under the
     * wrong key.
     */
    public VerifyRegistrationTask(String phone, String userName, String code, String password, Context context) {
        super(context);
        this.phone = phone;
        this.userName = userName;
        this.code = code;
        this.password = password;
    }

    @Override
    protected Request getRequest() {
    	Request request = new Request(Method.VALIDATE_REGISTER_PERSON);

        JSONObject json = new JSONObject();
        try {
            // A null value drops its key from the object rather than sending a JSON null.
            json.put("phone", phone);
            json.put("code", code);
            json.put("password", password);
            json.put("user_name", userName);
            Request.JsonPartDescription p = new Request.JsonPartDescription(json.toString());
            request.addPart(p);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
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
