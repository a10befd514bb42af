/*
 * Shows a divider row in the order-creation list; it only passes the item view to the base class,
 * and its binding, change subscription and error updates are all empty, so nothing about it
 * depends on the view model.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.view_holders;

import android.content.Context;
import android.view.View;

import com.zenberel.delivery.client.ui.orders.create.OrderFormField;
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.EmptyDividerViewModel;

import java.util.HashMap;

public class EmptyDividerViewHolder extends AbstractOrderCreateViewHolder<EmptyDividerViewModel> {
	public EmptyDividerViewHolder(Context context, View itemView) {
		// Nothing is looked up in the item view, because none of the overrides below read any
		// child view.
		super(itemView);
		//do nothing here
	}

	@Override
	public void bindData(EmptyDividerViewModel viewModel) {

	}

	@Override
	protected void subscribeToViewChanges() {}

	@Override
	public void updateViewHolderErrors(HashMap<OrderFormField, String> errors) {}
}
