/*
 * Forwards the transport option chosen in a segmented picker to the data listener.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.field;

import com.zenberel.delivery.client.ui.orders.create.OrderFormField;
import com.zenberel.delivery.client.ui.orders.create.newform.OrderViewHolderDataListener;
import com.zenberel.delivery.client.ui.utils.pickers.segmented.OnItemSelectedListener;
import com.zenberel.delivery.client.ui.utils.pickers.transport.TransportAdapterItem;

public class TransportTypeWatcher extends BaseFieldWatcher implements OnItemSelectedListener<TransportAdapterItem> {

    public TransportTypeWatcher(ItemIdProvider idProvider, OrderFormField orderFormField, OrderViewHolderDataListener orderViewHolderDataListener) {
        super(idProvider, orderFormField, orderViewHolderDataListener);
    }

    @Override
    public void onItemSelected(TransportAdapterItem transportAdapterItem) {
        // Only the vehicle id is sent, not the adapter item. The converter casts a VEHICLE_TYPE
        // value to long when saving.
        notifyDataChanged(transportAdapterItem.getVehicleId());
    }

}
