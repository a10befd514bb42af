package com.zenberel.delivery.client.ui.orders.create.newform.field;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenberel.delivery.client.ui.orders.create.OrderFormField;
import com.zenberel.delivery.client.ui.orders.create.newform.OrderViewHolderDataListener;
import com.zenberel.delivery.client.ui.utils.MaskedEditText;

/**
 * Reports the unmasked text of a MaskedEditText, not the displayed text with mask characters.
 */
public class MaskedEditTextWatcher extends BaseFieldWatcher implements TextWatcher {

    private MaskedEditText editText;

    public MaskedEditTextWatcher(ItemIdProvider idProvider, OrderFormField orderFormField, OrderViewHolderDataListener orderViewHolderDataListener, MaskedEditText editText) {
        super(idProvider, orderFormField, orderViewHolderDataListener);
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Runs after the mask has reformatted the text, so the unmasked value is complete.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        notifyDataChanged(editText.getUnmaskedText());
    }
}
