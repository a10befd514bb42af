/*
 * Shows the given weights in a list dialog, one row per Weight labelled with its text, and reports
 * the picked one to the listener passed in. The listView and adapter fields come from
 * BaseListPickerDialog, and the adapter is set only after the base onCreate has run.
 */
package com.zenberel.delivery.client.ui.utils.pickers;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenberel.delivery.client.R;

import java.util.List;

public class WeightPickerDialog extends BaseListPickerDialog<WeightPicker.Weight> {

    private List<WeightPicker.Weight> weightList;

    public class WeightAdapter extends BaseDialogAdapter<WeightPicker.Weight> {
        WeightAdapter(Context context, List<WeightPicker.Weight> weights) {
            super(context, weights);
        }

        @Override
        protected void bindView(WeightPicker.Weight item, View view) {
            // Each row layout must contain a TextView with the id text1.
            TextView textView = (TextView)view.findViewById(R.id.text1);
            textView.setText(item.getText());
        }
    }

    public WeightPickerDialog(Context context, List<WeightPicker.Weight> weightList, OnItemSelectedListener<WeightPicker.Weight> listener) {
        super(context, listener);
        this.weightList = weightList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new WeightAdapter(getContext(), weightList);
        listView.setAdapter(adapter);
    }
}
