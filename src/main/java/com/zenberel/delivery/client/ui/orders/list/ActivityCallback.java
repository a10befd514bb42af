/*
 * Declares four no-argument void callbacks for an implementing listener.
 */
package com.zenberel.delivery.client.ui.orders.list;

public interface ActivityCallback {
    void newOrder();

    void newOrderSimple();

    void newOrderBuyout();

    void onRecipientClicked();
}
