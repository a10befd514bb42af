/*
 * Holds a loading row. Its class uses the raw AbstractViewHolder type, so bind accepts any
 * AbstractViewModel and ignores it.
 */
package com.zenberel.delivery.client.ui.orders.list.viewholder;

import android.view.View;

import com.zenberel.delivery.client.ui.base.adapter.AbstractViewHolder;
import com.zenberel.delivery.client.ui.base.adapter.AbstractViewModel;

public class ProgressViewHolder extends AbstractViewHolder {

    public ProgressViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(AbstractViewModel viewItem) {

    }
}
