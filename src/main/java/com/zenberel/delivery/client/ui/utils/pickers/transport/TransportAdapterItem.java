package com.zenberel.delivery.client.ui.utils.pickers.transport;

import com.zenberel.delivery.client.ui.utils.pickers.segmented.AdapterItem;

/**
 * A vehicle type segment; it carries the id of the vehicle type it shows.
 */
public class TransportAdapterItem extends AdapterItem {
    private long vehicleId;

    public TransportAdapterItem(String title, long vehicleId, boolean selected) {
        super(title, selected);
        this.vehicleId = vehicleId;
    }

    public long getVehicleId() {
        return vehicleId;
    }
}
