/*
 * Row holding an add-address button: a click forwards to the OnAddressListEditListener if one is
 * set and does nothing otherwise. It carries no form data, so binding, error display and field
 * subscription are empty, and setOnDataChangedListener only stores the listener.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.view_holders;

import android.content.Context;
import android.view.View;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.ui.orders.create.OrderFormField;
import com.zenberel.delivery.client.ui.orders.create.newform.OnAddressListEditListener;
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.AddAddressViewModel;

import java.util.HashMap;

public class AddAddressViewHolder extends AbstractOrderCreateViewHolder<AddAddressViewModel> {

    private OnAddressListEditListener onAddressListEditListener;
    private View addAddressView;

    public AddAddressViewHolder(Context ctx, View itemView) {
        super(itemView);
        this.addAddressView = itemView.findViewById(R.id.addAddressButton);
        // The handler reads the field at click time, so setting or removing the listener later
        // takes effect without registering again.
        addAddressView.setOnClickListener((view) -> {
            if (onAddressListEditListener != null) {
                onAddressListEditListener.addNewAddress();
            }
        });
    }

    public void setOnAddressListEditListener(OnAddressListEditListener onAddressListEditListener) {
        this.onAddressListEditListener = onAddressListEditListener;
    }

    public void removeAddressListEditListener() {
        onAddressListEditListener = null;
    }

    @Override
    public void bindData(AddAddressViewModel model) {

    }

    @Override
    public void updateViewHolderErrors(HashMap<OrderFormField, String> errorsMap) {

    }

    @Override
    protected void subscribeToViewChanges() {

    }
}
