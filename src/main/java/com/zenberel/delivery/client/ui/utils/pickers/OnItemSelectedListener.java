package com.zenberel.delivery.client.ui.utils.pickers;

/**
 * Called with the item the user picked.
 */
public interface OnItemSelectedListener<T> {
    void onItemSelected(T item);
}
