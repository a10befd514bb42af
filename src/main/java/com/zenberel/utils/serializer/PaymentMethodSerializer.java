/*
 * Maps a PaymentMethod to its toString text for storage and back again, so the column holds
 * readable strings.
 */
package com.zenberel.utils.serializer;

import com.activeandroid.sebbia.serializer.TypeSerializer;
import com.zenberel.delivery.client.model.PaymentMethod;

public class PaymentMethodSerializer extends TypeSerializer {

    @Override
    public Class<?> getDeserializedType() {
        return PaymentMethod.class;
    }

    @Override
    public Class<?> getSerializedType() {
        return String.class;
    }

    @Override
    public Object serialize(Object data) {
        if (data instanceof PaymentMethod) {
           return data.toString();
        }
        return null;
    }

    @Override
    public Object deserialize(Object data) {
        if (data instanceof String) {
            PaymentMethod[] varProvArr = PaymentMethod.values();
            for (PaymentMethod varProv : varProvArr) {
                // The first constant whose toString equals the stored text, ignoring case, is
                // returned. Unknown text or non-string input yields null, so callers must handle a
                // missing value.
                if (varProv.toString().equalsIgnoreCase(data.toString())) {
                    return varProv;
                }
            }
        }
         return null;
    }

}
