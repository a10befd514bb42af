/*
 * Forwards the weight field's value to the data listener whenever WeightEditText reports a change.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.field;

import com.zenberel.delivery.client.ui.orders.create.OrderFormField;
import com.zenberel.delivery.client.ui.orders.create.newform.OrderViewHolderDataListener;
import com.zenberel.delivery.client.ui.utils.WeightEditText;

public class WeightEditTextWatcher extends BaseFieldWatcher implements WeightEditText.OnValueChangedListener {

    public WeightEditTextWatcher(ItemIdProvider idProvider, OrderFormField orderFormField, OrderViewHolderDataListener orderViewHolderDataListener) {
        super(idProvider, orderFormField, orderViewHolderDataListener);
    }

    @Override
    public void onValueChanged(String value) {
        // The value is passed on as the String received, with no parsing here.
        notifyDataChanged(value);
    }

}
