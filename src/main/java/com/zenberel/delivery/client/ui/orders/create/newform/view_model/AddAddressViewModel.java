/*
 * Form row with a null id and no fields of its own. getType alone sets it apart, and
 * setAllFieldsVisible marks nothing.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.view_model;

import com.zenberel.delivery.client.R;

public class AddAddressViewModel extends AbstractOrderCreateViewModel {

    public AddAddressViewModel() {
        super(null);
    }

    @Override
    public int getType() {
        return R.id.add_address_vh;
    }

    @Override
    public void setAllFieldsVisible() {
    }
}
