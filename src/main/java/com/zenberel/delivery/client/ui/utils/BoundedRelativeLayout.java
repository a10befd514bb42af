/*
 * A RelativeLayout that caps its measured width at 260 dp and keeps the parent's measure mode. Its
 * height bound is zero, which turns the height cap off, so only the width is ever limited.
 */
package com.zenberel.delivery.client.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenberel.utils.DIP;

public class BoundedRelativeLayout extends RelativeLayout {
    private final int mBoundedWidth = DIP.toPx(260);
    private final int mBoundedHeight = 0;


    public BoundedRelativeLayout(Context context) {
        super(context);
    }

    public BoundedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoundedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        // The width is replaced only when the parent offers more than the bound. For example, if
        // 260 dp converts to 520 px and the parent offers 1080 px, the spec becomes 520 px with
        // the same mode, so EXACTLY stays exact and AT_MOST stays a maximum.
        if (mBoundedWidth > 0 && mBoundedWidth < widthSize) {
            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);

            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(mBoundedWidth, widthMode);
        }

        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // A bound of zero fails the first test, so heightMeasureSpec passes through unchanged.
        if (mBoundedHeight > 0 && mBoundedHeight < heightSize) {
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(mBoundedHeight, heightMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
