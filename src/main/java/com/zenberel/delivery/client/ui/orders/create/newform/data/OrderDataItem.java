/*
 * Tags OrderData's single order-level item apart from its address items.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.data;

public class OrderDataItem extends BaseDataItem {
    public OrderDataItem(String id) {
        super(id);
    }
}
