/*
 * Data-free list item whose only role is to report the progress_vh id as its type.
 */
package com.zenberel.delivery.client.ui.orders.list.viewitem;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.ui.base.adapter.AbstractViewModel;

public class ProgressViewItem extends AbstractViewModel {
    @Override
    public int getType() {
        return R.id.progress_vh;
    }
}
