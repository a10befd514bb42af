/*
 * Holder for divider rows; bindData ignores its argument, so the inflated layout alone sets the
 * look.
 */
package com.zenberel.delivery.client.ui.orders.messages;

import android.content.Context;
import android.view.View;

public class DividerViewHolder extends BaseViewHolder {

    public DividerViewHolder(Context context, ViewType viewType, View itemView) {
        super(context, viewType, itemView);
    }

    @Override
    public void bindData(Object data) {
        //nothing
    }
}
