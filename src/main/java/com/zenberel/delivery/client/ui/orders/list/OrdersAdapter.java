/*
 * Backs a list that mixes order rows with a search row, a progress footer and an
 * empty-search-result row, choosing a holder from each item's getType id. setViewItems replaces
 * all items, while setLoading adds or removes a single progress row. Holders report search focus
 * and clicks back to this adapter, which turns an adapter position into an order item and passes
 * its order id and first address point id to the listener given to the constructor. The reported
 * search focus is remembered so that a rebuilt list keeps its search row focused.
 */
package com.zenberel.delivery.client.ui.orders.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.model.AddressInterface;
import com.zenberel.delivery.client.ui.base.adapter.AbstractAdapter;
import com.zenberel.delivery.client.ui.base.adapter.AbstractViewHolder;
import com.zenberel.delivery.client.ui.base.adapter.AbstractViewModel;
import com.zenberel.delivery.client.ui.orders.list.viewholder.EmptySearchResultViewHolder;
import com.zenberel.delivery.client.ui.orders.list.viewholder.OrderViewHolder;
import com.zenberel.delivery.client.ui.orders.list.viewholder.ProgressViewHolder;
import com.zenberel.delivery.client.ui.orders.list.viewholder.SearchViewHolder;
import com.zenberel.delivery.client.ui.orders.list.viewitem.OrderListViewItem;
import com.zenberel.delivery.client.ui.orders.list.viewitem.ProgressViewItem;
import com.zenberel.delivery.client.ui.orders.list.viewitem.SearchViewItem;

import java.util.ArrayList;
import java.util.List;

public class OrdersAdapter extends AbstractAdapter implements SearchViewHolder.SearchFocusListener, OrderViewHolder.ClickListener {
    /**
     * The only source for getItemCount, getItemViewType and binding; positions passed back by
     * holders index into it.
     */
    private List<AbstractViewModel> viewItemList = new ArrayList<>();

    /**
     * Last focus state reported by the search holder, reapplied by the next setViewItems call.
     */
    private boolean isSearchFocused;

    private SearchViewHolder.SearchListener searchListener;
    private OrderClickListener orderClickListener;
    private OrderMessageClickListener orderMessageClickListener;
    private OrderRateClickListener orderRateClickListener;

    public OrdersAdapter(
            SearchViewHolder.SearchListener searchListener,
            OrderClickListener orderClickListener,
            OrderMessageClickListener orderMessageClickListener,
            OrderRateClickListener orderRateClickListener) {
        this.searchListener = searchListener;
        this.orderClickListener = orderClickListener;
        this.orderMessageClickListener = orderMessageClickListener;
        this.orderRateClickListener = orderRateClickListener;
    }

    /**
     * Sends no change notification itself, so whoever calls it has to trigger one.
     */
    public void setViewItems(List<AbstractViewModel> viewItems) {
        viewItemList.clear();
        // Only index 0 is checked because the search row is expected first; with search focused an
        // empty list makes get(0) throw IndexOutOfBoundsException, while an unfocused empty list
        // is accepted.
        if (isSearchFocused && viewItems.get(0).getType() == R.id.search_vh) {
            ((SearchViewItem) viewItems.get(0)).setFocused(isSearchFocused);
        }
        viewItemList.addAll(viewItems);
    }

    @Override
    public AbstractViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Each case matches a type id from getItemViewType; any other type falls through and
        // returns null.
        switch (type) {
            case R.id.search_vh: {
                // The search holder gets the outside search listener plus this adapter as its
                // focus listener, which is how isSearchFocused is kept current.
                return new SearchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_search_view_holder, parent, false), searchListener, this);
            }
            case R.id.order_vh:
                return new OrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_cell, parent, false), this);
            case R.id.progress_vh:
                return new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_view_holder, parent, false));
            case R.id.empty_search_result_vh:
                return new EmptySearchResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_search_result_view_holder, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(AbstractViewHolder holder, int position) {
        AbstractViewModel viewModel = viewItemList.get(position);
        holder.bind(viewModel);
    }

    @Override
    public int getItemViewType(int position) {
        return viewItemList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return viewItemList.size();
    }

    @Override
    public void onSearchFocused(boolean isSearchFocused) {
        this.isSearchFocused = isSearchFocused;
    }

    @Override
    public void onRateClicked(int rate, int adapterPosition) {
        // A position of -1 means the row has no position, and the click is dropped.
        if (orderRateClickListener == null) return;
        if (adapterPosition == -1) return;

        AbstractViewModel item = viewItemList.get(adapterPosition);
        // A position can now point at a non-order row, such as the progress footer; such clicks
        // are ignored.
        if (item.getType() != R.id.order_vh) return;

        OrderListViewItem orderViewItem = (OrderListViewItem) item;
        long orderId = orderViewItem.getOrderId();
        // Takes the first address's point id; an order item with an empty address list would throw
        // here.
        long pointId = ((AddressInterface) orderViewItem.getAddressList().get(0)).getPointId();
        orderRateClickListener.onOrderRateClicked(orderId, pointId, rate);
    }

    @Override
    public void onMessageClicked(int adapterPosition) {
        // Resolved the same way as onRateClicked, without a rating.
        if (orderMessageClickListener == null) return;
        if (adapterPosition == -1) return;

        AbstractViewModel item = viewItemList.get(adapterPosition);
        if (item.getType() != R.id.order_vh) return;

        OrderListViewItem orderViewItem = (OrderListViewItem) item;
        long orderId = orderViewItem.getOrderId();
        long pointId = ((AddressInterface) orderViewItem.getAddressList().get(0)).getPointId();
        orderMessageClickListener.onOrderMessageClicked(orderId, pointId);
    }

    @Override
    public void onOrderClicked(int adapterPosition) {
        // Resolved the same way as the other click handlers and forwarded to the order click
        // listener.
        if (orderClickListener == null) return;
        if (adapterPosition == -1) return;

        AbstractViewModel item = viewItemList.get(adapterPosition);
        if (item.getType() != R.id.order_vh) return;

        OrderListViewItem orderViewItem = (OrderListViewItem) item;
        long orderId = orderViewItem.getOrderId();
        long pointId = ((AddressInterface) orderViewItem.getAddressList().get(0)).getPointId();
        orderClickListener.onOrderClicked(orderId, pointId);
    }

    /**
     * For example, with items [search, order, progress], stopping finds the progress row at
     * position 2, removes it and sends notifyItemRemoved(2), because the size after removal equals
     * the old index.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            // Each call with true appends another progress row, even if one is already there.
            viewItemList.add(new ProgressViewItem());
            notifyItemInserted(viewItemList.size() - 1);
        } else {
            int position = viewItemList.size() - 1;
            // Empty list: there is nothing to remove.
            if (position == -1) {
                return;
            }

            if (viewItemList.get(position).getType() == R.id.progress_vh) {
                viewItemList.remove(position);
                notifyItemRemoved(viewItemList.size());
            } else {
                // When the last row is not the progress row, scans backward and removes only the
                // first progress row found; the loop stops at index 1, so index 0 is never
                // checked.
                for (int index = position; index > 0; index--) {
                    if (viewItemList.get(index).getType() == R.id.progress_vh) {
                        viewItemList.remove(index);
                        notifyItemRemoved(index);
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void buildModels() {

    }

    @Override
    protected AbstractViewHolder getVHForId(int id) {
        return null;
    }

    /**
     * Receives the order id and the point id of that order's first address.
     */
    public interface OrderClickListener {
        void onOrderClicked(long orderId, long pointId);
    }

    public interface OrderMessageClickListener {
        void onOrderMessageClicked(long orderId, long pointId);
    }

    /**
     * rate is passed on unchanged from the order holder.
     */
    public interface OrderRateClickListener {
        void onOrderRateClicked(long orderId, long pointId, int rate);
    }
}
