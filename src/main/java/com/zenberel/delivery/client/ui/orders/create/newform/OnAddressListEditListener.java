package com.zenberel.delivery.client.ui.orders.create.newform;

/**
 * Adds or removes address rows of the order form.
 */
public interface OnAddressListEditListener {
    void addNewAddress();

    /**
     * id is the item id of the address row to remove.
     */
    void removeAddress(String id);
}
