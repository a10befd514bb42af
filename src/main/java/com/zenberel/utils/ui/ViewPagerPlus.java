package com.zenberel.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager with swiping off by default.
 */
public class ViewPagerPlus extends ViewPager {

	private boolean isSwipeable = false;

	public ViewPagerPlus(Context context) {
		super(context);
	}

	public ViewPagerPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets whether the pager intercepts swipe gestures.
	 */
	public void setIsSwipeable(boolean isSwipeable) {
		this.isSwipeable = isSwipeable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Interception is gated here. Touches that children leave unhandled are gated
		// in onTouchEvent below.
		if (isSwipeable) {
			return super.onInterceptTouchEvent(event);
		} else {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isSwipeable) {
			return super.onTouchEvent(event);
		} else {
			return false;
		}
	}
}
