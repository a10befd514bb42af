/*
 * Lists vehicle types from the shared VehicleTypesList in a dialog and reports the chosen one to
 * the listener given to the constructor. Only types that allow order creation appear, filtered
 * when the dialog is created from whatever the list holds at that moment.
 */
package com.zenberel.delivery.client.ui.utils.pickers.transport;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.model.VehicleType;
import com.zenberel.delivery.client.model.VehicleTypesList;
import com.zenberel.delivery.client.ui.utils.pickers.BaseDialogAdapter;
import com.zenberel.delivery.client.ui.utils.pickers.BaseListPickerDialog;
import com.zenberel.delivery.client.ui.utils.pickers.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class TransportTypePickerDialog extends BaseListPickerDialog<VehicleType> {


    public class TransportTypeAdapter extends BaseDialogAdapter<VehicleType> {

        TransportTypeAdapter(Context context, List<VehicleType> list) {
            super(context, list);
        }

        @Override
        protected void bindView(VehicleType item, View view) {
            TextView textView = (TextView)view.findViewById(R.id.text1);
            // Each row shows the type's name in the TextView with the id text1.
            textView.setText(item.getName());
        }
    }


    public TransportTypePickerDialog(Context context, OnItemSelectedListener<VehicleType> listener) {
        super(context, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The filtered list keeps the shared list's order; if no type allows order creation, the
        // dialog shows an empty list.
        List<VehicleType> availableTypes = new ArrayList<>();
        for (VehicleType vt : VehicleTypesList.getInstance().getItems()){
            if(vt.getCreateOrderAllowed()){
                availableTypes.add(vt);
            }
        }

        adapter  = new TransportTypeAdapter(getContext(), availableTypes);
        listView.setAdapter(adapter);
    }
}
