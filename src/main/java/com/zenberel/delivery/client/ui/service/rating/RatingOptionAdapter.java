/*
 * Adapter for the rating reasons that keeps the ids of ticked reasons in a set that outlives list
 * replacements. Each new list gets its selection restored from that set. A tap toggles an id and
 * redraws the tapped row.
 */
package com.zenberel.delivery.client.ui.service.rating;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.ui.base.adapter.AbstractAdapter;
import com.zenberel.delivery.client.ui.base.adapter.AbstractViewHolder;
import com.zenberel.delivery.client.ui.service.rating.model.RatingOptionViewItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RatingOptionAdapter extends AbstractAdapter implements RateOptionViewHolder.ViewHolderClickListener {

    private List<RatingOptionViewItem> viewItemList = new ArrayList<>();
    private Set<String> selectedItemsIdSet = new HashSet<>();

    /**
     * Returns the live set rather than a copy, so the fragment reads the current selection at
     * submit time.
     */
    Set<String> getSelectedItemsIdSet() {
        return selectedItemsIdSet;
    }

    @Override
    protected void buildModels() {

    }

    void setViewItems(List<RatingOptionViewItem> viewItemList) {
        // An empty list is the only case that clears the remembered selection.
        if (viewItemList.isEmpty()) {
            selectedItemsIdSet.clear();
        }

        // For example, with {"a"} selected, a new list with items a and b comes out with a
        // selected and b unselected.
        applySelection(viewItemList, selectedItemsIdSet);

        this.viewItemList = viewItemList;
    }

    // Item states are left as they are while nothing is selected
    private void applySelection(List<RatingOptionViewItem> viewItemList, Set<String> selectedItemsIdSet) {
        if (!selectedItemsIdSet.isEmpty()) {
            for (RatingOptionViewItem viewItem : viewItemList) {
                viewItem.setSelected(selectedItemsIdSet.contains(viewItem.getId()));
            }
        }
    }

    @Override
    protected AbstractViewHolder getVHForId(int id) {
        return null;
    }

    @Override
    public AbstractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RateOptionViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rate_option_view_holder, parent, false), this);
    }

    @Override
    public void onBindViewHolder(final AbstractViewHolder holder, int position) {
        RatingOptionViewItem viewItem = viewItemList.get(position);

        holder.bind(viewItem);
    }

    @Override
    public int getItemCount() {
        return viewItemList.size();
    }



    @Override
    public void onRateOptionClicked(int position) {
        String id = viewItemList.get(position).getId();

        if (selectedItemsIdSet.contains(id)) {
            selectedItemsIdSet.remove(id);
        } else {
            selectedItemsIdSet.add(id);
        }

        applySelection(viewItemList, selectedItemsIdSet);
        // Needed when the last id was just removed: applySelection skips an empty set, so without
        // this line the row would stay selected.
        viewItemList.get(position).setSelected(selectedItemsIdSet.contains(id));

        // Only the tapped row is redrawn.
        notifyItemChanged(position);
    }
}
