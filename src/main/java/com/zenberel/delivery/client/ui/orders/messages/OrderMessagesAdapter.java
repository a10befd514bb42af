package com.zenberel.delivery.client.ui.orders.messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.model.order.OrderMessage;
import com.zenberel.delivery.client.model.order.OrderMessageList;
import com.zenberel.delivery.client.ui.PageableAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Адаптер для списка сообщений заказа
 */

public class OrderMessagesAdapter extends PageableAdapter<OrderMessageList> {

    private Context context;
    private List<ItemHolder> items;

    public OrderMessagesAdapter(Context context, OrderMessageList orderMessageList) {
        super(orderMessageList);
        this.context = context;
        this.items = new ArrayList<>();
        buildViews();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            // The view type is a ViewType ordinal. Any other value, such as the parent's paging
            // row, fails the lookup and falls back to the parent.
            ViewType type = ViewType.values()[viewType];
            View v = LayoutInflater.from(context).inflate(type.getLayout(), parent, false);
            return type.getConstructor().newInstance(context, type, v);
        } catch (Exception e) {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position < items.size()) {
            return items.get(position).viewType.ordinal();
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one extra row while a page is loading. That position lies past items, so it takes
        // the parent's view type and is not bound here.
        return items.size() + (pageableModel.isPagingInProgress() ? 1 : 0);
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        ViewType type = ViewType.values()[viewType];
        View v = LayoutInflater.from(context).inflate(type.getLayout(), parent, false);

        try {
            return type.getConstructor().newInstance(context, type, v);
        } catch (Exception e) {
            throw new RuntimeException("Failed to get viewHolder");
        }
    }

    @Override
    public void swapModel(OrderMessageList orderMessageList) {
        buildViews();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows past items, meaning the paging row, are left to the parent and not bound here.
        if (holder instanceof BaseViewHolder && position < items.size()) {
            ItemHolder item = items.get(position);
            ((BaseViewHolder) holder).bindData(item.data);
        }
    }

    /**
     * Turns messages into rows. The unread ones come first under an unread header, with dividers
     * between them. At the first read message, a grey gap and a read header are inserted once.
     * After that come read messages with dividers between them, then a bottom spacer.
     */
    private void buildViews() {
        items.clear();

        // A null or empty list leaves no rows at all and returns before notifyDataSetChanged.
        if (pageableModel.getItems() == null || pageableModel.getItems().isEmpty()) {
            return;
        }

        // Sections are shown only when the first message is unread. This assumes all unread
        // messages come before the read ones.
        boolean showSection = !pageableModel.getItems().get(0).isRead();

        if (showSection) {
            items.add(new ItemHolder(ViewType.EMPTY_VIEW, new EmptyViewHolderStyle(8, R.color.white)));
            items.add(new ItemHolder(ViewType.MESSAGE_HEADER, getContext().getString(R.string.messages_unread)));
        }
        for (OrderMessage message : pageableModel.getItems()) {
            if (showSection) {
                if (!message.isRead()) {
                    items.add(new ItemHolder(ViewType.MESSAGE, message));
                    try {
                        // On the last message, index + 1 runs past the end and the exception is
                        // swallowed, so no divider follows it. indexOf finds the first equal
                        // message, so duplicates all look up the first one's position.
                        if (!pageableModel.getItems().get(pageableModel.getItems().indexOf(message) + 1).isRead()) {
                            items.add(new ItemHolder(ViewType.DIVIDER, null));
                        }
                    } catch (IndexOutOfBoundsException e) {
                    }
                    // read messages reached
                } else {
                    //serving delimiter and read messages section header
                    items.add(new ItemHolder(ViewType.EMPTY_VIEW, new EmptyViewHolderStyle(8, R.color.white)));
                    items.add(new ItemHolder(ViewType.DIVIDER, null));
                    items.add(new ItemHolder(ViewType.EMPTY_VIEW, new EmptyViewHolderStyle(28, R.color.foggy)));
                    items.add(new ItemHolder(ViewType.DIVIDER, null));
                    items.add(new ItemHolder(ViewType.EMPTY_VIEW, new EmptyViewHolderStyle(8, R.color.white)));
                    if (showSection) {
                        items.add(new ItemHolder(ViewType.MESSAGE_HEADER, getContext().getString(R.string.messages_read)));
                        items.add(new ItemHolder(ViewType.MESSAGE, message));
                        items.add(new ItemHolder(ViewType.DIVIDER, null));
                    }
                    showSection = false;
                }
            } else {
                items.add(new ItemHolder(ViewType.MESSAGE, message));
                int index = pageableModel.getItems().indexOf(message);
                // Every read message gets a divider after it, except the last one in the list.
                if (index != pageableModel.getItems().size() - 1) {
                    items.add(new ItemHolder(ViewType.DIVIDER, null));
                }
            }
        }
            // The bottom spacer is always added. The closing divider and the 56 dp grey block
            // appear only once there are no more pages.
            items.add(new ItemHolder(ViewType.EMPTY_VIEW, new EmptyViewHolderStyle(8, R.color.white)));
            if (!pageableModel.hasMore()) {
                items.add(new ItemHolder(ViewType.DIVIDER, null));
                items.add(new ItemHolder(ViewType.EMPTY_VIEW, new EmptyViewHolderStyle(56, R.color.foggy)));
            }
            notifyDataSetChanged();
    }

    private class ItemHolder {
        ViewType viewType;
        Object data;

        public ItemHolder(ViewType viewType, Object data) {
            this.viewType = viewType;
            this.data = data;
        }
    }
}
