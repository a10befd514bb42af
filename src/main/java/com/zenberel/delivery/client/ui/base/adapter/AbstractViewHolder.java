/*
 * Row holder base, typed by the view model it shows; subclasses fill the row's views in bind.
 */
package com.zenberel.delivery.client.ui.base.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractViewHolder<T extends AbstractViewModel> extends RecyclerView.ViewHolder {

    public AbstractViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T viewModel);
}
