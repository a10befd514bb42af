/*
 * Holder for an empty row: it binds no views and its refresh does nothing.
 */
package com.zenberel.delivery.client.ui.orders.detail.viewholders;

import android.content.Context;
import android.view.View;

public class EmptyViewHolder extends AbstractViewHolder {

    public EmptyViewHolder(Context context, ViewType viewType, View rootView) {
        super(context, viewType, rootView);
    }

    @Override
    public void refresh() {
        //no op
    }
}
