/*
 * Turns horizontal flings anywhere in the activity into calls to next() or previous(), for
 * subclasses that enable swiping. A fling is accepted when its vertical drift is at most 250 px,
 * its horizontal travel exceeds 120 px and its horizontal speed exceeds 200 px per second. For
 * example, a fling from x 400 to x 250 travels 150 px leftward and calls next().
 */
package com.zenberel.utils.ui;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zenberel.delivery.client.ui.BaseActivity;

public abstract class SwipeActivity extends BaseActivity {

	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The detector is built only if swiping is enabled at creation time.
		if (isSwipeEnabled()) {
			gestureDetector = new GestureDetector(new SwipeDetector());
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// An event is swallowed only when the detector reports a handled fling; every other event
		// is dispatched normally.
		if (isSwipeEnabled() && (gestureDetector != null) && gestureDetector.onTouchEvent(ev))
			return true;
		else
			return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isSwipeEnabled()) {
			return false;
		}
		return gestureDetector.onTouchEvent(event);
	}

	class SwipeDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
				return false;
			}

			// right to left swipe
			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				SwipeActivity.this.next();
				return true;
			} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				SwipeActivity.this.previous();
				return true;
			}

			return false;
		}
	}

	protected abstract boolean isSwipeEnabled();

	protected abstract void next();

	protected abstract void previous();

}
