/*
 * A RecyclerView smooth scroller that moves at 60 ms per inch and stops with the target item at
 * the top.
 */
package com.zenberel.delivery.client.ui.orders.create.newform;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

class SlowSmoothScroller extends LinearSmoothScroller {
    final CreateOrderAdapter adapter;

    SlowSmoothScroller(CreateOrderAdapter createOrderAdapter, Context context) {
        super(context);
        adapter = createOrderAdapter;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return 60F / displayMetrics.densityDpi;
    }

    @Override
    protected int getVerticalSnapPreference() {
        // The target item's top edge lines up with the list's top.
        return SNAP_TO_START;
    }
}
