/*
 * Picker dialog that lists the MoneyOperations it was given, one row per operation, and reports
 * the chosen one to the listener passed in.
 */
package com.zenberel.delivery.client.ui.utils.pickers;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.model.MoneyOperation;

import java.util.List;

public class MoneyOperationPickerDialog extends BaseListPickerDialog<MoneyOperation> {
	private List<MoneyOperation> moneyOperations;
	
	
    public MoneyOperationPickerDialog(Context context, OnItemSelectedListener<MoneyOperation> listener, List<MoneyOperation> availableMoneyOperations) {
        super(context, listener);
        this.moneyOperations = availableMoneyOperations;
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The adapter can only be created after super.onCreate has found listView, and it must be
        // assigned before any row is clicked, since the base click handler reads the selection
        // from it.
        adapter = new MoneyOperationAdapter(getContext(), moneyOperations);

        listView.setAdapter(adapter);
    }

    public class MoneyOperationAdapter extends BaseDialogAdapter<MoneyOperation> {
        public MoneyOperationAdapter(Context context, List<MoneyOperation> items) {
            super(context, items);
        }

        @Override
        protected void bindView(MoneyOperation item, View view) {
            // text1 must exist in the default row layout that BaseDialogAdapter inflates.
            TextView textView = (TextView) view.findViewById(R.id.text1);

            textView.setText(MoneyOperation.textForMoneyOperation(getContext(), item));

        }

    }
}
