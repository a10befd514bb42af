/*
 * Holds the row shown when an order search finds nothing; its bind leaves the inflated layout
 * unchanged, so all content comes from the layout.
 */
package com.zenberel.delivery.client.ui.orders.list.viewholder;

import android.view.View;

import com.zenberel.delivery.client.ui.base.adapter.AbstractViewHolder;
import com.zenberel.delivery.client.ui.orders.list.viewitem.EmptySearchResultViewItem;

public class EmptySearchResultViewHolder extends AbstractViewHolder<EmptySearchResultViewItem> {

    public EmptySearchResultViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(EmptySearchResultViewItem emptySearchResultViewItem) {

    }
}
