/*
 * Sends a phone number and a new password as one JSON body part, with a progress dialog during the
 * call. Results reach only listeners registered on BaseTask, since onTaskFinished does nothing.
 */
package com.zenberel.delivery.client.api.tasks;

import android.app.ProgressDialog;
import android.content.Context;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;

import org.json.JSONObject;

public class ChangePersonPasswordTask extends BaseTask {
    private String password, phone;

    /**
     * Takes phone before password, which is the reverse of the order in the field declaration.
     */
    public ChangePersonPasswordTask(String phone, String password, Context context) {
        super(context);
        this.phone = phone;
        this.password = password;
    }

    @Override
    protected Request getRequest() {
        Request request = new Request(Method.CHANGE_PERSON_PASSWORD);
        JSONObject json = new JSONObject();
        try {
            json.put("phone", phone);
            json.put("password", password);
            request.addPart(new Request.JsonPartDescription(json.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    @Override
    protected ProgressDialog showProgressDialog() {
        // Unlike CancelOrderTask there is no null check here, so context must be non-null.
        return ProgressDialog.show(context, context.getResources().getString(R.string.changing_password), "");
    }

    @Override
    protected void onTaskFinished(Response response) {

    }
}
