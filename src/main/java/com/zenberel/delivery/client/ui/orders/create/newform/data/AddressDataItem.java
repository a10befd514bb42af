/*
 * Form data for one address: a set of field values plus a zero-based position that OrderData sorts
 * by and renumbers after removals.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.data;

public class AddressDataItem extends BaseDataItem {
    private int addressPosition;

    public AddressDataItem(String id, int addressPosition) {
        super(id);
        this.addressPosition = addressPosition;
    }

    public int getAddressPosition() {
        return addressPosition;
    }

    public void setAddressPosition(int addressPosition) {
        this.addressPosition = addressPosition;
    }
}
