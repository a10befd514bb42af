/*
 * Sends a cancellation for one order, with the reason code under substatus. A progress dialog
 * shows while the call runs, and a message box appears if the server reports failure.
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

public class CancelOrderTask  extends BaseTask {
    private long orderId;
    private String reasonCode;


    public CancelOrderTask(long orderId, String reasonCode, Context context) {
        super (context);
        this.orderId = orderId;
        this.reasonCode = reasonCode;
    }


    @Override
    protected Request getRequest() {
        // The body is one JSON part holding order_id and substatus; if building it fails, the
        // request goes out with no part.
        Request request = new Request(Method.CANCEL_ORDER);
        JSONObject json = new JSONObject();
        try {
            json.put("order_id", this.orderId);
            json.put("substatus", this.reasonCode);
            request.addPart(new Request.JsonPartDescription(json.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    @Override
    protected ProgressDialog showProgressDialog() {
        // A null context skips the dialog instead of failing, since BaseTask treats a null dialog
        // as no dialog.
        if (context != null) {
            return ProgressDialog.show(context, context.getResources().getString(R.string.sending_cancel), "");
        }
        return null;
    }

    @Override
    protected void onTaskFinished(Response response) {
        // Success needs no handling here; listeners added through BaseTask still receive it.
        if (!response.isSuccess()) {
            MessageBox.show(R.string.error_send_cancel, Icon.NONE);
        }
    }
}
