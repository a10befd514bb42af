/*
 * Holder for a header row that shows the String passed to bindData in its header TextView.
 */
package com.zenberel.delivery.client.ui.orders.messages;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenberel.delivery.client.R;

public class OrderMessageHeaderViewHolder extends BaseViewHolder {

    private TextView headerTextView;

    public OrderMessageHeaderViewHolder(Context context, ViewType viewType, View itemView) {
        super(context, viewType, itemView);

        headerTextView = itemView.findViewById(R.id.messageHeaderText);
    }

    @Override
    public void bindData(Object data) {
        // Data must be a String; anything else throws ClassCastException.
        String message = (String) data;
        headerTextView.setText(message);
    }
}
