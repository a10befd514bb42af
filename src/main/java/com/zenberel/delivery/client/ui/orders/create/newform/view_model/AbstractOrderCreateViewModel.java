/*
 * Base model for rows of the order creation form. Each row keeps an optional id, a map of error
 * texts per form field, a set of fields marked visited, and a sequence number set once at
 * construction. Subclasses choose in setAllFieldsVisible which fields to mark. hasError and
 * isVisited read back what addError and addVisitedField stored.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.view_model;

import com.zenberel.delivery.client.ui.base.adapter.AbstractViewModel;
import com.zenberel.delivery.client.ui.orders.create.OrderFormField;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public abstract class AbstractOrderCreateViewModel extends AbstractViewModel {
    protected HashMap<OrderFormField, String> errors = new HashMap<>();
    /**
     * Shared by all instances. Each constructor takes the current value and then advances it, so
     * the first model gets 0, the next 1, and so on.
     */
    private static long stableViewIdCount = 0L;
    protected Set<OrderFormField> visitedOrderFormFields = new HashSet<>();
    protected String id;
    private long stableViewId;

    public AbstractOrderCreateViewModel(String id) {
        this.id = id;
        stableViewId = stableViewIdCount;
        // A model that takes Long.MAX_VALUE sets the counter back to 0 instead of overflowing, so
        // numbers repeat after that.
        if (stableViewId == Long.MAX_VALUE) {
            stableViewIdCount = 0L;
        } else {
            stableViewIdCount++;
        }
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the map itself, so a caller that edits it edits this model's errors.
     */
    public HashMap<OrderFormField, String> getErrors() {
        return  errors;
    }

    public void resetErrors() {
        errors.clear();
    }

    public void addError(OrderFormField orderFormField, String errorText) {
        errors.put(orderFormField, errorText);
    }

    /**
     * True only when the field has an entry whose text matches ignoring case, e.g. stored
     * "Required" matches "required".
     */
    public boolean hasError(OrderFormField orderFormField, String errorText) {
        return errors.containsKey(orderFormField) && errors.get(orderFormField).equalsIgnoreCase(errorText);
    }

    public boolean hasAnyError(OrderFormField orderFormField) {
        return errors.containsKey(orderFormField);
    }

    public void addVisitedField(OrderFormField orderFormField) {
        visitedOrderFormFields.add(orderFormField);
    }

    public boolean isVisited(OrderFormField orderFormField) {
        return visitedOrderFormFields.contains(orderFormField);
    }

    public abstract void setAllFieldsVisible();

    public long getStableViewId() {
        return stableViewId;
    }
}
