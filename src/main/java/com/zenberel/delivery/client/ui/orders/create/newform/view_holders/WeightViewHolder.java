/*
 * Binds the weight row: a WeightPicker of preset weights and a manual weight field, shown one at a
 * time according to the model's isManualEditVisible flag. bindData copies the model into both
 * controls and redraws errors, and subscribeToViewChanges registers watchers for WEIGHT_MANUAL and
 * WEIGHT.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.view_holders;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.ui.orders.create.OrderFormField;
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.WeightViewModel;
import com.zenberel.delivery.client.ui.utils.pickers.WeightPicker;

import java.util.HashMap;

public class WeightViewHolder extends AbstractOrderCreateViewHolder<WeightViewModel> {

	private WeightPicker weightPicker;
	private EditText weightEditText;
	private TextInputLayout weightInputLayout;

	public WeightViewHolder(Context context, View itemView) {
		super(itemView);
		weightPicker = itemView.findViewById(R.id.weightPicker);
		weightEditText = itemView.findViewById(R.id.weightEditText);
		weightInputLayout = itemView.findViewById(R.id.weightInputLayout);
	}

	@Override
	public void bindData(WeightViewModel viewModel) {
		weightPicker.setItem(viewModel.getSelectedWeight());
		weightPicker.setAvailableWeights(viewModel.getAvailableWeights());
		weightEditText.setText(viewModel.getManualWeight());
		// INVISIBLE rather than GONE, so the hidden control keeps its layout space when the row
		// switches between picker and manual entry.
		weightInputLayout.setVisibility(viewModel.isManualEditVisible() ? View.VISIBLE : View.INVISIBLE);
		weightEditText.setVisibility(viewModel.isManualEditVisible() ? View.VISIBLE : View.INVISIBLE);
		weightPicker.setVisibility(viewModel.isManualEditVisible() ? View.INVISIBLE : View.VISIBLE);
		updateErrors(viewModel.getErrors());
	}

	/**
	 * The error is cleared first, so an empty map removes an old message. Only WEIGHT_MANUAL shows
	 * a message, and every other key is ignored.
	 */
	private void updateErrors(HashMap<OrderFormField, String> errors) {
		//Проверка на то, убрана ли текущая ошибка
		weightInputLayout.setErrorEnabled(true);
		weightInputLayout.setError(null);
		for (OrderFormField field : errors.keySet()) {
			switch (field) {
				case WEIGHT_MANUAL:
					weightInputLayout.setError(errors.get(field));
					break;

			}
		}
	}

	@Override
	protected void subscribeToViewChanges() {
		addFieldWatcher(OrderFormField.WEIGHT_MANUAL, weightEditText);
		// The picker is watched as WEIGHT and the text field as WEIGHT_MANUAL, so preset and typed
		// weights reach the form as separate fields.
		addFieldWatcher(OrderFormField.WEIGHT, weightPicker);
	}

	@Override
	public void updateViewHolderErrors(HashMap<OrderFormField, String> errors) {
		updateErrors(errors);
	}
}
