package com.zenberel.delivery.client.ui.utils.pickers.segmented;

/**
 * Called with the segment the user tapped.
 */
public interface OnItemSelectedListener<T extends AdapterItem> {
    void onItemSelected(T item);
}
