/*
 * Base for the message-list holders: it keeps the context and ViewType given at construction for
 * subclasses, and each subclass casts the untyped bindData argument to what it expects.
 */
package com.zenberel.delivery.client.ui.orders.messages;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    protected Context context;
    protected ViewType viewType;

    public BaseViewHolder(Context context, ViewType viewType, View itemView) {
        super(itemView);
        this.context = context;
        this.viewType = viewType;
    }

    public abstract void bindData(Object data);
}
