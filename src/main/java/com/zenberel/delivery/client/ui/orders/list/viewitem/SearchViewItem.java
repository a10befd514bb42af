/*
 * List item for the search row, carrying focus and clear-input flags and reporting the search_vh
 * id as its type.
 */
package com.zenberel.delivery.client.ui.orders.list.viewitem;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.ui.base.adapter.AbstractViewModel;

public class SearchViewItem extends AbstractViewModel {

    private boolean isFocused;
    /**
     * Only stored here; nothing in this class resets it after it is read, so a true value stays
     * true until set false.
     */
    private boolean shouldClearInput;

    public boolean isFocused() {
        return isFocused;
    }

    public void setFocused(boolean focused) {
        isFocused = focused;
    }

    public boolean isShouldClearInput() {
        return shouldClearInput;
    }

    public void setShouldClearInput(boolean shouldClearInput) {
        this.shouldClearInput = shouldClearInput;
    }

    @Override
    public int getType() {
        return R.id.search_vh;
    }
}
