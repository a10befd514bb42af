/*
 * Row model base whose getType reports the item's view type.
 */
package com.zenberel.delivery.client.ui.base.adapter;

public abstract class AbstractViewModel {

    public abstract int getType();
}
