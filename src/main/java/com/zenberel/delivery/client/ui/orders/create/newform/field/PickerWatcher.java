/*
 * Forwards whatever a picker reports as selected straight to the data listener.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.field;

import com.zenberel.delivery.client.ui.orders.create.OrderFormField;
import com.zenberel.delivery.client.ui.orders.create.newform.OrderViewHolderDataListener;
import com.zenberel.delivery.client.ui.utils.pickers.OnItemSelectedListener;

public class PickerWatcher extends BaseFieldWatcher implements OnItemSelectedListener {

    public PickerWatcher(ItemIdProvider idProvider, OrderFormField orderFormField, OrderViewHolderDataListener orderViewHolderDataListener) {
        super(idProvider, orderFormField, orderViewHolderDataListener);
    }

    @Override
    public void onItemSelected(Object object) {
        // The object is passed on unchanged, so its type is whatever the picker supplies for this
        // field.
        notifyDataChanged(object);
    }

}
