package com.zenberel.delivery.client.ui.orders.create.newform.field;

/**
 * Gives field watchers the id of the item they belong to, and tells them when changes must not be
 * reported (while the row is being bound).
 */
public interface ItemIdProvider {
    String getId();

    boolean shouldLockNotify();
}
