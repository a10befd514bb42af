package com.zenberel.delivery.client.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenberel.delivery.client.R;

/**
 * Back or forward button of the step pager: an arrow on the left, on the right, or both. The
 * arrows are built here; both start hidden.
 */
public class NavigationButton extends LinearLayout {
    private ImageView leftArrow;
    private ImageView rightArrow;

    public NavigationButton(Context context) {
        super(context);
        init(context);
    }

    public NavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NavigationButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);

        leftArrow = new ImageView(context);
        leftArrow.setImageResource(R.drawable.ic_arrow_back);
        leftArrow.setVisibility(View.GONE);

        // The forward arrow is the back arrow turned around.
        rightArrow = new ImageView(context);
        rightArrow.setImageResource(R.drawable.ic_arrow_back);
        rightArrow.setRotation(180f);
        rightArrow.setVisibility(View.GONE);

        addView(leftArrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(rightArrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLeftArrowVisibility(boolean visible) {
        leftArrow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightArrowVisibility(boolean visible) {
        rightArrow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
