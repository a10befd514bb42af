package com.zenberel.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that can block all swipes or swipes in one direction.
 */
public class CustomViewPager extends ViewPager {

	/**
	 * Используется ли свайпание
	 */
	private boolean swipingEnabled;
	/**
	 * Значение, с которого начался свайп
	 */
	private float initialXValue;
	/**
	 * Направление движения при свайпе
	 */
	private SwipeDirection direction;

	/**
	 * Конструктор.
	 * 
	 * @param context
	 *            контекст
	 * @param attrs
	 *            attributeset
	 */
	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		swipingEnabled = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isSwipeAllowed(event)) {
			return super.onTouchEvent(event);
		}

		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (isSwipeAllowed(event)) {
			return super.onInterceptTouchEvent(event);
		}

		return false;
	}

	/**
	 * Определяет, разрешен ли свайп.
	 * 
	 * @param event
	 *            событие
	 * @return разрешен ли свайп
	 */
	private boolean isSwipeAllowed(MotionEvent event) {
		if (!swipingEnabled)
			return false;

		// With no direction set, the checks below match neither LEFT nor RIGHT, so swipes are
		// allowed.
		if (this.direction == SwipeDirection.ALL)
			return true;

		if (direction == SwipeDirection.NONE)
			// disable any swipe
			return false;

		// The start X is taken from ACTION_DOWN. Moves are measured against it.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			initialXValue = event.getX();
			return true;
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			try {
				float diffX = (event.getX() - initialXValue);
				// RIGHT blocks finger moves toward the right (positive diffX), and LEFT blocks
				// moves toward the left. Blocked moves reach neither interception nor paging.
				if (diffX > 0.0f && direction == SwipeDirection.RIGHT) {
					// swipe from left to right detected
					return false;
				} else if (diffX < 0.0f && direction == SwipeDirection.LEFT) {
					// swipe from right to left detected
					return false;
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}

		return true;
	}

	/**
	 * Включение/отключение свайпанья.
	 * 
	 * @param enabled
	 *            включено ли свайпанье
	 */
	public void setPagingEnabled(boolean enabled) {
		swipingEnabled = enabled;
	}

	public enum SwipeDirection {
		ALL, LEFT, RIGHT, NONE ;
	}

	public void setAllowedSwipeDirection(SwipeDirection direction) {
		this.direction = direction;
	}

	public boolean detectSwipeToRight(MotionEvent event) {
		boolean result = false;
		try {
			float diffX = (event.getX() - 0);
			if (Math.abs(diffX) > 100.0f) {
				if (diffX > 0.0f) {
					// swipe from left to right detected
					result = false;
				} else {
					// swipe from right to left detected
					result = true;
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return result;
	}
}
