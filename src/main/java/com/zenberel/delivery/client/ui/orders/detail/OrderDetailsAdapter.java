/*
 * Turns one order into an ordered list of row kinds and renders each row with a view holder built
 * reflectively from its ViewType. setOrder rebuilds the row list and notes whether it changed.
 * notifyChanged then picks between a partial refresh that skips the map row and a full refresh.
 * Address rows map their position back to an entry in the order's address list, and window attach,
 * detach and recycle events are forwarded to the holders.
 */
package com.zenberel.delivery.client.ui.orders.detail;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenberel.delivery.client.model.AddressInterface;
import com.zenberel.delivery.client.model.OrderInterface;
import com.zenberel.delivery.client.model.order.OrderStatus;
import com.zenberel.delivery.client.ui.orders.detail.viewholders.AbstractViewHolder;
import com.zenberel.delivery.client.ui.orders.detail.viewholders.AddressViewHolder;
import com.zenberel.delivery.client.ui.orders.detail.viewholders.DetailsViewHolder;
import com.zenberel.delivery.client.ui.orders.detail.viewholders.OrderStatusSynchronizer;
import com.zenberel.delivery.client.ui.orders.detail.viewholders.OrderStatusSynchronizerContract;
import com.zenberel.delivery.client.ui.orders.detail.viewholders.ViewType;
import com.zenberel.utils.Log;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("Recycle")
public class OrderDetailsAdapter extends RecyclerView.Adapter<AbstractViewHolder> {
    private OrderInterface<AddressInterface> order;
    private List<ViewType> viewTypes;
    private AddressViewHolder.Listener listener;
    private DetailsViewHolder.Listener detailsViewHolderListener;

    private OrderStatusSynchronizerContract orderStatusSynchronizer = new OrderStatusSynchronizer();
    /**
     * Sticky flag: set by any setOrder whose rows differ, and cleared only by notifyChanged.
     */
    private boolean structureChanged;

    public OrderDetailsAdapter(AddressViewHolder.Listener listener, DetailsViewHolder.Listener detailsViewHolderListener) {
        this.listener = listener;
        this.detailsViewHolderListener = detailsViewHolderListener;
    }

    public void setOrder(OrderInterface<AddressInterface> order) {
        this.order = order;
        List<ViewType> newViewTypes = buildModel(order);
        // The |= keeps an earlier change that has not been consumed, so two setOrder calls before
        // one notifyChanged still force a full refresh. List.equals compares element by element,
        // so the same kinds in the same order count as unchanged.
        structureChanged |= this.viewTypes == null || !this.viewTypes.equals(newViewTypes);
        this.viewTypes = newViewTypes;
    }

    @NonNull
    @Override
    public AbstractViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int itemType) {
        // itemType is the ordinal produced by getItemViewType, so both methods rely on the same
        // ViewType enum order.
        ViewType viewType = ViewType.values()[itemType];

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        try {
            View view = inflater.inflate(viewType.getLayout(), parent, false);

            // Holders are built by reflection with (Context, ViewType, View) arguments. Any
            // failure, including a constructor that throws, is logged with its cause and rethrown
            // as a RuntimeException.
            Constructor<?> constructor = viewType.getConstructor();
            return (AbstractViewHolder) constructor.newInstance(parent.getContext(), viewType, view);
        } catch (Exception e) {
            Log.e("Failed to create view holder for " + viewType.toString(), e.getCause());
            throw new RuntimeException("Failed to create view holder " + viewType.toString(), e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AbstractViewHolder holder, int position) {
        holder.setOrder(order);

        // Despite its name, this holds the index of the first ADDRESS row. Example: rows STATUS,
        // MAP, DESCRIPTION, DOCS, ADDRESS, ADDRESS give 4, so position 5 binds address index 1,
        // shown as number 2.
        int addressesCount = viewTypes.indexOf(ViewType.ADDRESS);
        if (holder instanceof AddressViewHolder) {
            AddressViewHolder vh = (AddressViewHolder) holder;
            vh.setAddressNumber((position - addressesCount) + 1);

            // Guards against an address list shorter than the row list at bind time; in that case
            // the holder keeps its number but gets no address and no listener.
            if (order.getAddresses() != null && order.getAddresses().size() > position - addressesCount) {
                AddressInterface point = order.getAddresses().get(position - addressesCount);
                vh.setAddress(point);
                vh.setListener(listener);
            }
        } else if (holder instanceof DetailsViewHolder) {
            ((DetailsViewHolder) holder).setListener(detailsViewHolderListener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypes.get(position).ordinal();
    }

    @Override
    public int getItemCount() {
        return viewTypes.size();
    }

    private List<ViewType> buildModel(OrderInterface<AddressInterface> order) {
        List<ViewType> viewTypes = new ArrayList<>();

        // The status row is always first, so a MAP row, when present, is always at index 1.
        viewTypes.add(ViewType.ORDER_STATUS);

        // The map row is added only for a trackable order in ACTIVE or COURIER_IS_ON_HIS_WAY
        // status.
        if ((orderStatusSynchronizer.getSynchronizedStatus(order) == OrderStatus.ACTIVE || orderStatusSynchronizer.getSynchronizedStatus(order) == OrderStatus.COURIER_IS_ON_HIS_WAY) && order.isTrackable()) {
            viewTypes.add(ViewType.MAP);
        }

        viewTypes.add(ViewType.ORDER_DESCRIPTION);
        // A DOCS row appears when either document URL is non-empty.
        boolean hasDocs = (!TextUtils.isEmpty(order.getItineraryDocumentUrl())) || (!TextUtils.isEmpty(order.getWaybillDocumentUrl()));
        if (hasDocs) {
            viewTypes.add(ViewType.DOCS);
        }
        // One ADDRESS row per address; the for-each requires getAddresses() to be non-null here.
        // Example: a trackable active order with documents and three addresses yields seven rows.
        for (AddressInterface address : order.getAddresses()) {
            viewTypes.add(ViewType.ADDRESS);
        }

        return viewTypes;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull AbstractViewHolder holder) {
        // The holder hook runs before super on detach and after super on attach.
        holder.viewDetached();
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull AbstractViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.viewAttached();
    }

    @Override
    public void onViewRecycled(@NonNull AbstractViewHolder holder) {
        super.onViewRecycled(holder);
        holder.viewRecycled();
    }


    void notifyChanged() {

        // indexOf gives -1 when the order has no map row, which sends control to the full refresh.
        int mapIndex = viewTypes.indexOf(ViewType.MAP);
        // The flag is read and cleared in one step, so only the first notifyChanged after a
        // structural change does the full refresh.
        boolean rowsChanged = structureChanged;
        structureChanged = false;

        // The map item is skipped so it is not redrawn on every update
        if (mapIndex != -1 && !rowsChanged) {
            // Example: seven rows with the map at 1 notify row 0 alone, then five rows starting at
            // 2, leaving row 1 untouched.
            notifyItemRangeChanged(0, mapIndex);
            notifyItemRangeChanged(mapIndex + 1, getItemCount() - mapIndex - 1);
        } else
            notifyDataSetChanged();
    }
}
