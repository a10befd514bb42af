/*
 * Sends a phone number and password under VALIDATE_CHANGE_PASSWORD as one JSON part. No progress
 * dialog is returned and nothing is done with the response in this class.
 */
package com.zenberel.delivery.client.api.tasks;

import android.app.ProgressDialog;
import android.content.Context;

import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;

import org.json.JSONObject;

public class VerifyChangePasswordTask extends BaseTask {
    /**
     * Both values are sent as given; a null phone or password leaves its key out of the JSON
     * object.
     */
    private String phone;
    private String password;

    public VerifyChangePasswordTask(String phone, String password, Context context) {
        super(context);
        this.phone = phone;
        this.password = password;
    }

    @Override
    protected Request getRequest() {
        Request request = new Request(Method.VALIDATE_CHANGE_PASSWORD);

        JSONObject json = new JSONObject();
        try {
            json.put("phone", phone);
            json.put("password", password);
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
        // Null is returned in place of a dialog, unlike the tasks that create a ProgressDialog.
        return null;
    }
}
