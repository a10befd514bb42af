/*
 * Lets the ActiveAndroid storage layer keep BackPaymentMethod values in a string column. serialize
 * writes the value's toString form, and deserialize looks the matching constant up again.
 */
package com.zenberel.utils.serializer;

import com.activeandroid.sebbia.serializer.TypeSerializer;
import com.zenberel.delivery.client.model.order.BackPaymentMethod;

public class BackPaymentTypeSerializer extends TypeSerializer {

    @Override
    public Class<?> getDeserializedType() {
        return BackPaymentMethod.class;
    }

    @Override
    public Class<?> getSerializedType() {
        return String.class;
    }

    @Override
    public Object serialize(Object data) {
        if (data instanceof BackPaymentMethod) {
           return data.toString();
        }
        return null;
    }

    @Override
    public Object deserialize(Object data) {
        if (data instanceof String) {
            BackPaymentMethod[] varProvArr = BackPaymentMethod.values();
            for (BackPaymentMethod varProv : varProvArr) {
                // Matching ignores case and compares against toString, the same form serialize
                // stores, so stored values round-trip. A string that matches no constant, or input
                // that is not a string, yields null.
                if (varProv.toString().equalsIgnoreCase(data.toString())) {
                    return varProv;
                }
            }
        }
         return null;
    }

}
