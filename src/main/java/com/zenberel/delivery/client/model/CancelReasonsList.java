/*
 * Keeps the list of cancellation reasons, which UpdatableList refreshes with a CANCEL_REASONS
 * request and rebuilds from the response's reasons array.
 */
package com.zenberel.delivery.client.model;

import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.ui.utils.ParseUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Класс для списка причин отмены заказа.
 */
public class CancelReasonsList extends UpdatableList<CancelReason>{

    /**
     * Stays null until the first successful parse, and getItems hands it out as is.
     */
    private ArrayList<CancelReason> items;

    @Override
    public List<CancelReason> getItems() {
        return items;
    }

    @Override
    protected Request getUpdateRequest() {
        return new Request(Method.CANCEL_REASONS);
    }

    @Override
    protected void parseAndSave(Response response) throws JSONException {
        // The new list is built apart and assigned only after every element parses, so a
        // JSONException keeps the previous items in place.
        ArrayList<CancelReason> newItems = new ArrayList<CancelReason>();
        JSONArray reasonsJSON = ParseUtils.objToJSONArray(response.getJson().get("reasons"));
        for (int i = 0; i < reasonsJSON.length(); i++) {
            CancelReason reason = new CancelReason(reasonsJSON.getJSONObject(i));
            newItems.add(reason);
        }
        items = newItems;
    }

    @Override
    protected long getUpdatePeriod() {
        return 0;
    }
}
