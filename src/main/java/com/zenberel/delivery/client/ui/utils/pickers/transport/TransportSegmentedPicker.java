/*
 * Feeds a list of vehicle types into the segmented picker, one segment per type, labelled with the
 * type's override name. A type is marked selected when its vehicle id equals the id of the given
 * selected type; with a null selected type no segment starts selected.
 */
package com.zenberel.delivery.client.ui.utils.pickers.transport;

import android.content.Context;
import android.util.AttributeSet;

import com.zenberel.delivery.client.model.VehicleType;
import com.zenberel.delivery.client.ui.utils.pickers.segmented.Adapter;
import com.zenberel.delivery.client.ui.utils.pickers.segmented.SegmentedPicker;

import java.util.ArrayList;
import java.util.List;

public class TransportSegmentedPicker extends SegmentedPicker<TransportAdapterItem> {

    public TransportSegmentedPicker(Context context) {
        super(context);
        init();
    }

    public TransportSegmentedPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TransportSegmentedPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    public void setTransportTypes(List<VehicleType> transportTypes, VehicleType selectedTransportType) {
        Adapter<TransportAdapterItem> adapter = new Adapter<>();
        List<TransportAdapterItem> transportAdapterItems = new ArrayList<>();

        for (VehicleType transportType : transportTypes) {
            // Example: with a selected type of id 2 and types with ids 1, 2 and 3, only the second
            // segment starts selected.
            boolean selected = selectedTransportType != null && selectedTransportType.getVehicleId() == transportType.getVehicleId();
            transportAdapterItems.add(new TransportAdapterItem(VehicleType.getOverrideName(getContext(), transportType), transportType.getVehicleId(), selected));
        }

        adapter.setItems(transportAdapterItems);

        // Replaces all earlier segments with the new ones.
        setAdapter(adapter);
    }
}
