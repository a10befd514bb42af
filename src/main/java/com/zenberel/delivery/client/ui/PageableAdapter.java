/*
 * Binds a paged model to a RecyclerView and adds one load-more footer row while a page is loading.
 * The constructor registers the adapter for both the model's update callbacks and its paging
 * callbacks. When paging starts, the list is only redrawn so the footer appears. Each finished
 * page or update hands the same model back to the subclass through swapModel. Subclasses build
 * holders for item rows, which all have view type 0; this class builds the footer.
 */
package com.zenberel.delivery.client.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.sebbia.Model;
import com.zenberel.delivery.client.DostavistaClientApplication;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.model.PageableModel;
import com.zenberel.delivery.client.model.UpdatableModel;

import java.util.List;

public abstract class PageableAdapter<T extends PageableModel> extends RecyclerView.Adapter
    implements PageableModel.PageableListener,
    UpdatableModel.UpdateListener<UpdatableModel>  {

    protected T pageableModel;

    /**
     * View type of the footer row; it is negative so it never collides with the item type 0.
     */
    protected static final int LOAD_MORE = -1;

    public PageableAdapter(T pageableModel) {
        this.pageableModel = pageableModel;
        this.pageableModel.addListener(this);
        // The adapter is added to the model's paging listeners through the weak list, separately
        // from the update listener above.
        this.pageableModel.getPageableListeners().addWeakListener(this);
    }

    public abstract void swapModel(T pageableModel);

    @Override
    public void updateStarted(UpdatableModel model, boolean forced) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Without a context no holder is created for any view type.
        if (getContext() == null)
            return null;

        if (viewType == LOAD_MORE) {
            return new LoadMoreViewHolder<>(LayoutInflater.from(getContext()).inflate(R.layout.load_more_cell, parent, false));
        } else {
            return getViewHolder(parent, viewType);
        }
    }

    protected Context getContext() {
        Context context;
        context = DostavistaClientApplication.getInstance().getApplicationContext();
        return context;
    }

    protected abstract RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType);

    @Override
    public int getItemCount() {
        // Reserves one extra row for the footer only while paging runs: 20 items with paging in
        // progress give 21 rows, and position 20 is the footer.
        return pageableModel.getItems().size() + (pageableModel.isPagingInProgress() ? 1 : 0);
    }

    @Override
    public void pagingStarted(PageableModel model) {
        notifyDataSetChanged();
    }

    @Override
    public void pageLoaded(PageableModel model, boolean success, List errors) {
        updateItems();
    }

    @Override
    public void onUpdated(UpdatableModel model, boolean success, List<com.zenberel.delivery.client.api.Error> errors) {
        updateItems();
    }

    @Override
    public int getItemViewType(int position) {

        // Positions below the item count are items; every other position is treated as the footer.
        if (position == pageableModel.getItems().size() && pageableModel.isPagingInProgress()) {
             return LOAD_MORE;
        } else if (position < pageableModel.getItems().size()) {
            return 0;
        } else {
            return LOAD_MORE;
        }
    }

    private void updateItems() {
        // Both load completion and update completion pass the current model, unchanged, to the
        // subclass, which must rebind from it.
        swapModel(pageableModel);
    }

    /**
     * Footer holder; its bindData does nothing because the footer row shows no model data.
     */
    private class LoadMoreViewHolder<T> extends ListItemsViewHolder {
        public LoadMoreViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindData(Model data) {
        }
    }
}
