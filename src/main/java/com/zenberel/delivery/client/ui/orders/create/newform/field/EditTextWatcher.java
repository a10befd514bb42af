/*
 * Forwards an edit field's text to the data listener each time it changes.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.field;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenberel.delivery.client.ui.orders.create.OrderFormField;
import com.zenberel.delivery.client.ui.orders.create.newform.OrderViewHolderDataListener;

public class EditTextWatcher extends BaseFieldWatcher implements TextWatcher {

    public EditTextWatcher(ItemIdProvider idProvider, OrderFormField orderFormField, OrderViewHolderDataListener orderViewHolderDataListener) {
        super(idProvider, orderFormField, orderViewHolderDataListener);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    
    }

    @Override
    public void onTextChanged(CharSequence value, int i, int i1, int i2) {
        // Runs on every edit and sends the whole current text as a String, not just the changed
        // part. The before and after callbacks do nothing.
        notifyDataChanged(value.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {
    
    }

}
