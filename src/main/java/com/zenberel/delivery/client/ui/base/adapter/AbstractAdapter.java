/*
 * Base RecyclerView adapter: subclasses build their item models and map each view type to a
 * holder, and rows come from inflate.
 */
package com.zenberel.delivery.client.ui.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractAdapter extends RecyclerView.Adapter<AbstractViewHolder> {

    protected abstract void buildModels();

    protected abstract AbstractViewHolder getVHForId(int type);

    protected View inflate(Context context, int id) {
        // With a null parent the XML root's layout params are not applied, so full-width,
        // wrap-height params are set by hand here.
        View view = LayoutInflater.from(context).inflate(id, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
