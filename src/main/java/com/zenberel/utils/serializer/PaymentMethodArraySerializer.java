/*
 * Stores PaymentMethod arrays in a string column as Gson JSON and parses them back. Input of any
 * other type yields null in either direction.
 */
package com.zenberel.utils.serializer;

import com.activeandroid.sebbia.serializer.TypeSerializer;
import com.google.gson.Gson;
import com.zenberel.delivery.client.model.PaymentMethod;

public class PaymentMethodArraySerializer extends TypeSerializer {

    @Override
    public Class<?> getDeserializedType() {
        return PaymentMethod[].class;
    }

    @Override
    public Class<?> getSerializedType() {
        return String.class;
    }

    @Override
    public Object serialize(Object data) {
        if (data instanceof PaymentMethod[]) {
            return new Gson().toJson((PaymentMethod[]) data);
        }
        return null;
    }

    @Override
    public Object deserialize(Object data) {
        if (data instanceof String) {
            String serializedData = (String) data;
            // A fresh Gson is created on each call, so no parser state is shared between
            // conversions.
            return new Gson().fromJson(serializedData, PaymentMethod[].class);
        }
        return null;
    }

}
