/*
 * Maps each message-list row kind to its holder class and layout, finding at enum load the holder
 * constructor that takes Context, ViewType and View, and exposing that constructor for building
 * holders reflectively.
 */
package com.zenberel.delivery.client.ui.orders.messages;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenberel.delivery.client.R;

import java.lang.reflect.Constructor;

enum ViewType {

    MESSAGE_HEADER(OrderMessageHeaderViewHolder.class, R.layout.messages_header),
    MESSAGE(MessagesViewHolder.class, R.layout.messages_view_holder),
    DIVIDER(DividerViewHolder.class, R.layout.divider_view_holder),
    EMPTY_VIEW(EmptyViewHolder.class, R.layout.empty_view_holder);

    private Constructor<? extends BaseViewHolder> constructor;
    private int layout;

    ViewType(Class<? extends BaseViewHolder> vhClass, int layoutId) {
        layout = layoutId;

        try {
            // getConstructor finds only public constructors, so each holder must declare this
            // exact signature publicly; otherwise enum initialization fails and the first use of
            // ViewType throws ExceptionInInitializerError.
            constructor = vhClass.getConstructor(Context.class, ViewType.class, View.class);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Failed to find one arg view holder constructor", e);
        }
    }

    public Constructor<? extends RecyclerView.ViewHolder> getConstructor() {
        return constructor;
    }

    public int getLayout() {
        return layout;
    }
}
