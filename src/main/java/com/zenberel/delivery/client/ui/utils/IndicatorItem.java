/*
 * Each indicator keeps two drawable ids for its whole life. setState either shows one of those
 * drawables or, when the active id is 0, draws a dot for the given state.
 */
package com.zenberel.delivery.client.ui.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.zenberel.delivery.client.R;
import com.zenberel.utils.DIP;

/**
 * One mark of the step indicator: a small dot, or the two given drawables, showing whether its
 * step is the current one.
 */
public class IndicatorItem extends ImageView {
    private final int activeResId;
    private final int inactiveResId;

    public enum State {
        ACTIVE, INACTIVE
    }

    public IndicatorItem(Context context) {
        // Ids of 0 make setState use the drawn dot.
        this(context, 0, 0);
    }

    public IndicatorItem(Context context, int activeResId, int inactiveResId) {
        super(context);
        this.activeResId = activeResId;
        this.inactiveResId = inactiveResId;
    }

    public void setState(State state) {
        boolean active = state == State.ACTIVE;
        // Only the active id decides the mode; a non-zero id means both images come from
        // resources.
        if (activeResId != 0) {
            setImageResource(active ? activeResId : inactiveResId);
        } else {
            // Each call creates a new 8 dp oval, in the main colour when active and silver when
            // not.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setSize(DIP.toPx(8), DIP.toPx(8));
            dot.setColor(ContextCompat.getColor(getContext(), active ? R.color.main_color : R.color.silver));
            setImageDrawable(dot);
        }
    }
}
