/*
 * Base RecyclerView view holder whose subclasses fill their item view from one Model subtype
 * through bindData.
 */
package com.zenberel.delivery.client.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.sebbia.Model;

public abstract class ListItemsViewHolder<E extends Model> extends RecyclerView.ViewHolder {
    public ListItemsViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(E data);
}
