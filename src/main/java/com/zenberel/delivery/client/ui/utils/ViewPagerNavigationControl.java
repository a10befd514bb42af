/*
 * A pager navigation bar whose child views come from XML. onFinishInflate looks up the indicator
 * and the left and right FrameLayouts by id and stores them. Callers then put content in each side
 * and reach the indicator through getIndicator.
 */
package com.zenberel.delivery.client.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenberel.delivery.client.R;

public class ViewPagerNavigationControl extends LinearLayout {
    private ViewPagerIndicator indicator;
    private FrameLayout leftContainer;
    private FrameLayout rightContainer;

    public ViewPagerNavigationControl(Context context) {
        super(context);
    }

    public ViewPagerNavigationControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerNavigationControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ViewPagerNavigationControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Replaces whatever the left container holds with this single view. A view that already has a
     * parent makes addView throw IllegalStateException.
     */
    public void setLeftContainerContent(View view) {
        leftContainer.removeAllViews();
        leftContainer.addView(view);
    }

    /**
     * Appends without removing existing views. In a FrameLayout, the new view is stacked over the
     * earlier ones.
     */
    public void addLeftContainerContent(View view) {
        leftContainer.addView(view);
    }

    /**
     * The same as the left side: this clears the right container and then adds the view.
     */
    public void setRightContainerContent(View view) {
        rightContainer.removeAllViews();
        rightContainer.addView(view);
    }

    public void addRightContainerContent(View view) {
        rightContainer.addView(view);
    }

    /**
     * The three fields are set only here, so the container setters need the view to be inflated
     * from XML whose children include these ids. A view built in code gets null containers, and
     * the setters then throw NullPointerException.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        indicator = (ViewPagerIndicator) findViewById(R.id.viewPagerIndicator);
        leftContainer = (FrameLayout) findViewById(R.id.container_left);
        rightContainer = (FrameLayout) findViewById(R.id.container_right);
    }

    /**
     * Returns null if the inflated layout has no viewPagerIndicator child, or before inflation
     * finishes.
     */
    public ViewPagerIndicator getIndicator() {
        return indicator;
    }
}
