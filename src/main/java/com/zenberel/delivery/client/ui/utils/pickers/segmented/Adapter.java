package com.zenberel.delivery.client.ui.utils.pickers.segmented;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a SegmentedPicker, in display order.
 */
public class Adapter<T extends AdapterItem> {
    private List<T> items = new ArrayList<>();

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }
}
