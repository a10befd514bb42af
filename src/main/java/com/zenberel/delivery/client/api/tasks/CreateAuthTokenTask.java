/*
 * Requests a new auth token with no parameters and shows an untitled progress dialog while it
 * runs. The token string from a successful reply is handed to a callback.
 */
package com.zenberel.delivery.client.api.tasks;

import android.app.ProgressDialog;
import android.content.Context;

import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.ui.utils.ParseUtils;
import com.zenberel.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateAuthTokenTask extends BaseTask {


    private AuthTokenListener authTokenListener;

    public CreateAuthTokenTask(Context context, AuthTokenListener authTokenListener) {
        super(context);
        this.authTokenListener = authTokenListener;

    }

    @Override
    protected Request getRequest() {
        return new Request(Method.CREATE_AUTH_TOKEN);
    }

    @Override
    protected ProgressDialog showProgressDialog() {
        return ProgressDialog.show(context, null, null);
    }

    @Override
    protected void onTaskFinished(Response response) {
        // Failed replies never reach this listener; only BaseTask listeners hear of them.
        if (response.isSuccess()) {
            JSONObject json = response.getJson();
            String authTokenStr = null;

            try {
                Object authToken = json.get("auth_token");
                authTokenStr = ParseUtils.objToStr(authToken);

            } catch (JSONException e) {
                Log.d("error during parsing auth token");
            }

            if (authTokenListener != null)
                authTokenListener.onAuthTokenReceived(authTokenStr);
        }
    }

    /**
     * Callback for the token string, which can be null when the reply lacks auth_token.
     */
    public interface AuthTokenListener {
        void onAuthTokenReceived(String authToken);
    }
}
