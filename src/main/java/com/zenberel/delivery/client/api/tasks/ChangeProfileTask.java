/*
 * Saves edited profile fields by sending each changed field's key and value in one JSON body part.
 * A progress dialog shows during the call, and a message box appears on failure.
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
import com.zenberel.delivery.client.ui.profile.Field;

import java.util.HashMap;

import org.json.JSONObject;

public class ChangeProfileTask extends BaseTask {

    /**
     * Keys are profile fields, and getKey gives the JSON name under which each value is stored.
     */
    private HashMap<Field, Object> changedFields;

    public ChangeProfileTask(HashMap<Field, Object> changedFields, Context context) {
        super(context);
        this.changedFields = changedFields;
    }

    @Override
    protected Request getRequest() {
        Request request = new Request(Method.CHANGE_PERSON_PROFILE);
        JSONObject json = new JSONObject();

        String keyName;
        Object field;

        try {
            // Any exception stops the loop before addPart, so a partial set is never sent and the
            // request goes out with no body.
            for (Field key : changedFields.keySet()) {
                keyName = key.getKey();
                field = changedFields.get(key);
                json.put(keyName, field);
            }

            request.addPart(new Request.JsonPartDescription(json.toString()));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return request;
    }

    @Override
    protected ProgressDialog showProgressDialog() {
        return ProgressDialog.show(context, context.getResources().getString(R.string.saving_profile), "");
    }

    @Override
    protected void onTaskFinished(Response response) {
        // Only failure is shown to the user; success reaches the registered listeners.
        if (!response.isSuccess()) {
            MessageBox.show(R.string.error_saving_profile, Icon.NONE);
        }
    }
}
