/*
 * Callbacks OrderData sends to its listeners when a field value, an address text, the address list
 * or the whole form changes.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.data;

import com.zenberel.delivery.client.ui.orders.create.OrderFormField;

public interface OrderDataChangeListener {
    void onDataChanged(String dataId, OrderFormField field, Object value);
    void onAddressChanged();
    void onAddressAdded(AddressDataItem addressDataItem, int position);
    void onAddressRemoved(AddressDataItem addressDataItem);
    void onDataReset();
}
