/*
 * Builds a SEND_RECOVERY_EMAIL request whose single JSON part carries the given email. While the
 * request runs, a progress dialog shows the recovery-email text. The response is not inspected
 * here.
 */
package com.zenberel.delivery.client.api.tasks;

import android.app.ProgressDialog;
import android.content.Context;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;

import org.json.JSONObject;

public class SendRecoveryEmailTask extends BaseTask {
    private String email;
    private boolean doNotShowDialogs;

    public SendRecoveryEmailTask(String email, Context context) {
        super(context);
        this.email = email;
    }

    @Override
    protected Request getRequest() {
        Request request = new Request(Method.SEND_RECOVERY_EMAIL);
        JSONObject json = new JSONObject();
        try {
            // If email is null, org.json's put drops the key, so the part becomes the empty object
            // {}.
            json.put("email", email);
            Request.JsonPartDescription p = new Request.JsonPartDescription(json.toString());
            request.addPart(p);
        }
        catch (Exception e) {
            // On a JSON error the stack trace is printed and the request is returned with no part
            // attached.
            e.printStackTrace();
        }
        return request;
    }

    @Override
    protected void onTaskFinished(Response response) {

    }

    @Override
    protected ProgressDialog showProgressDialog() {
        // The title is empty and the localized text is shown as the dialog message.
        return ProgressDialog.show(context, "", context.getResources().getString(R.string.sending_email_recovery));
    }
}
