package com.zenberel.delivery.client.model.order;

/**
 * The list an order belongs to. getType() is the value stored in an order's orderListType column;
 * 0 is left for an order that belongs to no list.
 */
public enum OrderListType {
    ACTIVE(1),
    COMPLETED(2),
    INBOX(3);

    private final int type;

    OrderListType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
