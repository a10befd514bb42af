package com.zenberel.delivery.client.api.tasks;

import android.app.ProgressDialog;
import android.content.Context;

import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.localization.LocaleFactory;

import org.json.JSONObject;

/**
 * Checks the SMS code sent to a phone. It shows no progress dialog and no message; the listeners
 * report the result.
 */
public class VerifyPhoneTask extends BaseTask {
    private String phone;
    private String code;

    public VerifyPhoneTask(Context context, String phone, String code) {
        super(context);
        this.phone = phone;
        this.code = code;
    }

    @Override
    protected Request getRequest() {
        Request request = new Request(Method.VERIFY_PHONE);

        JSONObject json = new JSONObject();
        try {
            // The phone may come formatted, so it is sent in raw form as SendCodeTask sends it.
            json.put("phone", LocaleFactory.getInstance().getPhoneNumberUtils().toRawForm(phone));
            json.put("code", code);
            request.addPart(new Request.JsonPartDescription(json.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    @Override
    protected ProgressDialog showProgressDialog() {
        return null;
    }

    @Override
    protected void onTaskFinished(Response response) {

    }
}
