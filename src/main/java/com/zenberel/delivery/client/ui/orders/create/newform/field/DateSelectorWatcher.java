/*
 * Forwards each date picked in a DatePicker to the data listener as a LocalDate.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.field;

import com.zenberel.delivery.client.ui.orders.create.OrderFormField;
import com.zenberel.delivery.client.ui.orders.create.newform.OrderViewHolderDataListener;
import com.zenberel.delivery.client.ui.utils.pickers.DatePicker;

import org.joda.time.LocalDate;

public class DateSelectorWatcher extends BaseFieldWatcher implements DatePicker.OnDateSelectedListener {

    public DateSelectorWatcher(ItemIdProvider idProvider, OrderFormField orderFormField, OrderViewHolderDataListener orderViewHolderDataListener) {
        super(idProvider, orderFormField, orderViewHolderDataListener);
    }

    @Override
    public void onDateSelected(LocalDate localDate) {
        // The converter writes this through toString and parses it back with LocalDate.parse for
        // ADDRESS_ARRIVE_DATE.
        notifyDataChanged(localDate);
    }

}
