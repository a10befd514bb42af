/*
 * Maps each detail row type to its holder class and layout resource. Each holder's constructor is
 * looked up by reflection once, when the enum is first loaded.
 */
package com.zenberel.delivery.client.ui.orders.detail.viewholders;

import android.content.Context;
import android.view.View;

import com.zenberel.delivery.client.R;

import java.lang.reflect.Constructor;

public enum ViewType {
    ORDER_DESCRIPTION(DetailsViewHolder.class, R.layout.detail_view_holder),
    DOCS(DocsViewHolder.class, R.layout.order_docs_view_holder),
    EMPTY(EmptyViewHolder.class, R.layout.empty_view_holder),
    MAP(MapViewHolder.class, R.layout.map_view_holder),
    ORDER_STATUS(OrderStatusViewHolder.class, R.layout.order_status_view_holder),
    ADDRESS(AddressViewHolder.class, R.layout.order_details_address_view_holder);


    private Constructor<? extends AbstractViewHolder> constructor;
    private int layout;

    ViewType(Class<? extends AbstractViewHolder> viewHolderClass, int layout) {

        this.layout = layout;
        try {
            // Every holder class needs a public constructor taking Context, ViewType and View; if
            // one is missing, enum loading fails with a RuntimeException.
            constructor = viewHolderClass.getConstructor(Context.class, ViewType.class, View.class);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Failed to find one arg view holder constructor", e);
        }
    }

    public Constructor<? extends AbstractViewHolder> getConstructor() {
        return constructor;
    }

    public int getLayout() {
        return layout;
    }
}
