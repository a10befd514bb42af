/*
 * Unbinds one saved bank card by sending its id as bank_card_id under UNBIND_BANK_CARD, with a
 * progress dialog that has a title and no message. The caller's Listener is notified only when the
 * response reports success; a failed response produces no callback.
 */
package com.zenberel.delivery.client.api.tasks;

import android.app.ProgressDialog;
import android.content.Context;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;

import org.json.JSONObject;

public class UnbindBankCardTask extends BaseTask {

    /**
     * Callback supplied by the caller and invoked from onTaskFinished only when the unbind
     * succeeds.
     */
    public interface Listener {
        public void onCardUnbound();
    }

    private int cardId;
    private Listener listener;

    public UnbindBankCardTask(Context context, int cardId, Listener listener) {
        super(context);
        this.cardId = cardId;
        this.listener = listener;
    }

    @Override
    protected Request getRequest() {
        Request request = new Request(Method.UNBIND_BANK_CARD);
        JSONObject json = new JSONObject();
        try {
            // The int id goes in as a JSON number, so card 15 is sent as {"bank_card_id":15}.
            json.put("bank_card_id", cardId);
            Request.JsonPartDescription p = new Request.JsonPartDescription(json.toString());
            request.addPart(p);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    @Override
    protected void onTaskFinished(Response response) {
        if (response.isSuccess())
            listener.onCardUnbound();
    }

    @Override
    protected ProgressDialog showProgressDialog() {
        final ProgressDialog dialog = ProgressDialog.show(context, context.getResources().getString(R.string.sending_unbind_bank_card), null);
        return dialog;
    }
}
