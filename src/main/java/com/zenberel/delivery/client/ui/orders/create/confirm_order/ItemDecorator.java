/*
 * Draws a thin horizontal divider under every RecyclerView row except the last. The constructor
 * scales the requested thickness by DIP.getScale() once. getItemOffsets reserves that many whole
 * pixels below each row, and onDraw paints a line centred in that gap.
 */
package com.zenberel.delivery.client.ui.orders.create.confirm_order;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenberel.utils.DIP;

public class ItemDecorator extends RecyclerView.ItemDecoration {

    /**
     * A single Paint is shared by all rows; its stroke width holds the scaled thickness that
     * onDraw reads back.
     */
    private final Paint paint = new Paint();
    private final float thickness;
    private final int intThickness;

    ItemDecorator(int color, int thickness) {
        paint.setColor(color);
        // The thickness is scaled here, so callers pass an unscaled value. For example, thickness
        // 1 with scale 2.5 gives a 2.5 px stroke but a 2 px gap, because the cast to int drops the
        // fraction.
        this.thickness = (thickness * DIP.getScale());
        this.intThickness = (int) (this.thickness);
        paint.setStrokeWidth(this.thickness);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        // The last adapter item gets no bottom gap, so no divider is drawn after it. An unknown
        // position (NO_POSITION, -1) still passes this check.
        if (pos < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, intThickness);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Half the stroke width is added to each row's bottom, so the line's centre sits halfway
        // into the reserved gap. With a 2 px stroke the offset is 1 and the line covers bottom to
        // bottom+2.
        int offset = (int) (paint.getStrokeWidth() / 2);

        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
            // The same last-item rule as in getItemOffsets keeps the drawn lines in step with the
            // reserved gaps.
            if (pos < state.getItemCount() - 1) {
                // Every divider except the first one is indented from the left edge
                float startXOffset = 0;
                if (pos > 0) {
                    startXOffset = 60 * DIP.getScale();
                }

                c.drawLine(
                        view.getLeft() + startXOffset,
                        view.getBottom() + offset,
                        view.getRight(),
                        view.getBottom() + offset,
                        paint);
            }
        }
    }
}
