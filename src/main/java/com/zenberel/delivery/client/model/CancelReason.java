/*
 * Holds one order-cancellation reason, read from a JSON object that carries a code and a name.
 */
package com.zenberel.delivery.client.model;

import com.zenberel.delivery.client.ui.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Класс для причин отмены заказа.
 */
public class CancelReason {
    private String code;
    private String name;

    public CancelReason(JSONObject obj) throws JSONException {

        // A key that is missing or JSON null leaves its field null rather than throwing.
        if (!obj.isNull("code")) {
            code = ParseUtils.objToStr(obj.get("code"));
        }
        if (!obj.isNull("name")) {
            name = ParseUtils.objToStr(obj.get("name"));
        }
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
