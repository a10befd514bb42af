/*
 * Keeps one form item's field values in a map keyed by form field, next to the item's id.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.data;

import com.zenberel.delivery.client.ui.orders.create.OrderFormField;

import java.util.HashMap;

public class BaseDataItem {
    private HashMap<OrderFormField, Object> values = new HashMap<>();
    private String id;

    public BaseDataItem(String id) {
        this.id = id;
    }

    public void setValue(OrderFormField field, Object o) {
        values.put(field, o);
    }

    public Object getValue(OrderFormField field) {
        return values.get(field);
    }

    public void removeValue(OrderFormField field) {
        values.remove(field);
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the internal map itself, so edits made through it change this item directly.
     */
    public HashMap<OrderFormField, Object> getValues() {
        return values;
    }
}
