/*
 * Forwards a checkbox's checked state to the data listener as a boxed Boolean.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.field;

import android.widget.CompoundButton;

import com.zenberel.delivery.client.ui.orders.create.OrderFormField;
import com.zenberel.delivery.client.ui.orders.create.newform.OrderViewHolderDataListener;

public class CheckBoxWatcher extends BaseFieldWatcher implements CompoundButton.OnCheckedChangeListener {

    public CheckBoxWatcher(ItemIdProvider idProvider, OrderFormField orderFormField, OrderViewHolderDataListener orderViewHolderDataListener) {
        super(idProvider, orderFormField, orderViewHolderDataListener);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // The converter stores the boolean form fields as text and parses them back with
        // ParseUtils.objToBoolean.
        notifyDataChanged(checked);
    }
}
