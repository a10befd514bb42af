/*
 * Holder for a spacer row whose height and background color come from an EmptyViewHolderStyle
 * passed to bindData.
 */
package com.zenberel.delivery.client.ui.orders.messages;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenberel.delivery.client.DostavistaClientApplication;
import com.zenberel.delivery.client.R;
import com.zenberel.utils.DIP;

public class EmptyViewHolder extends BaseViewHolder {

    private ViewGroup rootView;

    public EmptyViewHolder(Context context, ViewType viewType, View itemView) {
        super(context, viewType, itemView);

        rootView = itemView.findViewById(R.id.empty_view_holder_root);
    }

    @Override
    public void bindData(Object data) {
        // Any other data type throws ClassCastException here.
        EmptyViewHolderStyle style = (EmptyViewHolderStyle) data;

        // The cast holds only while this root view sits directly in the RecyclerView, as the item
        // view does.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                rootView.getLayoutParams();
        params.height = DIP.toPx(style.getDp());
        // Setting the params back makes the view request a new layout so the new height applies.
        rootView.setLayoutParams(params);
        rootView.setBackgroundColor(DostavistaClientApplication.getInstance().getResources()
                .getColor(style.getBackgroundColor()));
    }
}
