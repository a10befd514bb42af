/*
 * A vertical picker built on ScrollView that keeps one adapter item centered at a time. Items sit
 * in a very tall RelativeLayout, and the cell with real index 0 is placed at the container's
 * middle, so negative real indices can exist in infinite mode; each real index is wrapped onto the
 * adapter. onScrollChanged builds and recycles only the cells in view. Releasing a drag, or the
 * end of a fling, snaps the nearest cell to the center and reports it to the listener. No cells
 * are built until the one-shot global layout listener has set cellHeight and layoutFinished.
 */
package com.zenberel.utils.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeSet;

public class CenteredListView extends ScrollView implements View.OnTouchListener {
	private static final int CONTAINER_SIZE = 100000;
	/**
	 * Top offset of the cell with real index 0; the cell with real index i starts at
	 * CONTAINER_MIDDLE + i * cellHeight, so negative indices lie above it.
	 */
	private static final int CONTAINER_MIDDLE = 50000;
	private int cellHeight;

	private RelativeLayout container;

	private boolean infinite;
	private Adapter adapter;

	/**
	 * Detached cell views, handed to the adapter as the convertView when a new cell is needed.
	 */
	private LinkedList<View> viewsToReuse = new LinkedList<View>();
	/**
	 * Views currently in the container, keyed by real index, which may be negative or at least the
	 * adapter count in infinite mode.
	 */
	private Map<Integer, View> visibleViews = new HashMap<Integer, View>();

	private int selectedIndex;
	/**
	 * Real, unwrapped index of the last centered cell; the delta passed to the listener is
	 * measured from it.
	 */
	private int lastRealIndex;
	private boolean layoutFinished = false;
	private OnItemSelectedListener listener;

	public interface OnItemSelectedListener {
		/**
		 * Callback method to be invoked when an view in this CenteredListView
		 * has been selected.
		 * 
		 * @param parent
		 *            The CenteredListView where the selection happened
		 * @param index
		 *            Index of selected item
		 * @param delta
		 *            Delta between last selected item and current selected item
		 */
		void onItemSelected(CenteredListView parent, int index, int delta);
	}

	/**
	 * Runs after the first layout. It falls back to the view's height when no cell height was set,
	 * enables cell building, and centers selectedIndex. The target is CONTAINER_MIDDLE + index *
	 * cellHeight - (height - cellHeight) / 2. For height 300, cellHeight 100 and index 2 that is
	 * 50100, so the cell spanning 50200 to 50300 sits in the middle of the 50100 to 50400 window.
	 */
	ViewTreeObserver.OnGlobalLayoutListener testListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		public void onGlobalLayout() {
			if (cellHeight == 0) {
				cellHeight = getHeight();
			}

			layoutFinished = true;
			scrollTo(
					0,
					CONTAINER_MIDDLE
							+ (selectedIndex * cellHeight)
							- (getHeight() - cellHeight)
							/ 2);
			// Removing itself keeps later layouts from re-centering the list away from where the
			// user has scrolled.
			container.getViewTreeObserver()
					.removeGlobalOnLayoutListener(testListener);
		}
	};

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Re-binds each shown cell, passing its current view as the convertView; a copy of the
			// keys is iterated because the map is written inside the loop.
			for (Integer index : new TreeSet<Integer>(visibleViews.keySet())) {
				View oldView = visibleViews.get(index);
				View newView = adapter.getView(infinite ? indexInAdapter(index) : index,
						oldView, container);

				if (oldView != newView) {
					// A replacement view takes the old view's layout params, so it keeps the same
					// topMargin and height.
					container.addView(newView, oldView.getLayoutParams());
					container.removeView(oldView);
					visibleViews.put(index, newView);
					viewsToReuse.add(oldView);
				}
			}
		}

		@Override
		public void onInvalidated() {
		}

	};
	private Scroller scroller;
	private Handler mainLoopHandler;
	private Runnable scrollerTask;

	public CenteredListView(Context context) {
		this(context, null);
	}

	public CenteredListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (!isInEditMode()) {
			mainLoopHandler = new Handler(Looper.getMainLooper());
		}

		setVerticalFadingEdgeEnabled(false);
		setVerticalScrollBarEnabled(false);

		setClickable(false);
		setFocusable(false);

		container = new RelativeLayout(context);
		container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				CONTAINER_SIZE));
		addView(container);

		container.getViewTreeObserver().addOnGlobalLayoutListener(testListener);

		scroller = new Scroller(getContext());
		scrollerTask = new Runnable() {
			@Override
			public void run() {
				scroller.computeScrollOffset();
				scrollTo(0, scroller.getCurrY());

				// Stop the fling at the list bounds
				if (!infinite) {
					int y = getScrollY();
					int index;
					// Real index under the view's center. Below the middle, the truncating
					// division rounds toward zero, so 1 is subtracted to reach the cell above. For
					// example, 30 px above the middle with cellHeight 100 gives 0 - 1 = -1.
					if (y + getHeight() / 2 >= CONTAINER_MIDDLE) {
						index = (int) ((y + getHeight() / 2 - CONTAINER_MIDDLE) / cellHeight);
					} else {
						index = (int) ((y + getHeight() / 2 - CONTAINER_MIDDLE) / cellHeight) - 1;
					}

					// In finite mode the fling ends as soon as the center leaves cells 0 to count
					// - 1.
					if (index < 0) {
						scroller.forceFinished(true);
					}

					if (index >= adapter.getCount()) {
						scroller.forceFinished(true);
					}
				}

				// Reposting on the main looper steps the animation until it ends; then the nearest
				// cell is snapped to the center.
				if (!scroller.isFinished()) {
					mainLoopHandler.post(this);
				} else {
					scrollToCenterIndex();
				}
			}
		};

		// Keep the parent from intercepting touches that start on this view
		this.setOnTouchListener(this);
	}

	/**
	 * The delta is taken between real indices, so in infinite mode it counts the cells crossed
	 * even across the wrap, while selectedIndex is wrapped into the adapter range.
	 */
	private void scrollToCenterIndex() {
		if (adapter == null || adapter.getCount() == 0)
			return;
		int i = currentMiddleIndex();
		smoothScrollTo(0, CONTAINER_MIDDLE + (i * cellHeight)
				- (getHeight() - cellHeight) / 2);

		int delta = i - lastRealIndex;
		lastRealIndex = i;
		selectedIndex = indexInAdapter(i);

		if (listener != null)
			listener.onItemSelected(this, selectedIndex, delta);

	}

	/**
	 * Same center-to-index mapping as the fling check, clamped to 0 to count - 1 unless the list
	 * is infinite.
	 */
	private int currentMiddleIndex() {
		int y = getScrollY();
		int index;
		if (y + getHeight() / 2 >= CONTAINER_MIDDLE) {
			index = (int) ((y + getHeight() / 2 - CONTAINER_MIDDLE) / cellHeight);
		} else {
			index = (int) ((y + getHeight() / 2 - CONTAINER_MIDDLE) / cellHeight) - 1;
		}

		// Limit max/min values
		if (!infinite) {
			if (index < 0)
				index = 0;
			if (index >= adapter.getCount())
				index = (int) (adapter.getCount() - 1);
		}
		return index;
	}

	/**
	 * Wraps a real index of either sign into 0 to count - 1. For count 5, real index -7 gives 7 %
	 * 5 = 2 and then 5 - 2 = 3; -5 gives remainder 0 and maps to 0, not 5.
	 */
	private int indexInAdapter(int realIndex) {
		if (realIndex >= 0) {
			return (realIndex % adapter.getCount());
		} else {
			int i = (-realIndex % adapter.getCount());
			return (i == 0 ? 0 : adapter.getCount() - i);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Before that, cellHeight may still be 0, and the index calculations below divide by it.
		if (!layoutFinished)
			return;

		if (this.adapter == null || this.adapter.getCount() == 0) {
			return;
		}
		// Real index of the cell at the top edge t, using the same correction above the middle as
		// currentMiddleIndex.
		int firstVisibleIndex;
		if (t >= CONTAINER_MIDDLE) {
			firstVisibleIndex = (int) Math.ceil((t - CONTAINER_MIDDLE)
					/ cellHeight);
		} else {
			firstVisibleIndex = (int) Math.ceil((t - CONTAINER_MIDDLE)
					/ cellHeight) - 1;
		}

		// Real index of the cell at the bottom edge; together with the top index it bounds the
		// cells that must exist.
		int lastVisibleIndex;
		if (t + getHeight() >= CONTAINER_MIDDLE) {
			lastVisibleIndex = (int) Math
					.ceil((t + getHeight() - CONTAINER_MIDDLE) / cellHeight);
		} else {
			lastVisibleIndex = (int) Math
					.ceil((t + getHeight() - CONTAINER_MIDDLE) / cellHeight) - 1;
		}

		// Cells now out of range are detached and pooled; a copy of the keys is iterated so that
		// entries can be removed.
		for (Integer index : new TreeSet<Integer>(visibleViews.keySet())) {
			if (index < firstVisibleIndex || index > lastVisibleIndex) {
				View v = visibleViews.get(index);
				container.removeView(v);
				visibleViews.remove(index);
				viewsToReuse.add(v);
			}
		}

		for (int i = firstVisibleIndex; i <= lastVisibleIndex; ++i) {
			// A cell is built only where none exists and, in finite mode, only for real indices
			// inside the adapter.
			if (visibleViews.get(i) == null
					&& (infinite || (i >= 0 && i < this.adapter.getCount()))) {
				int ii = indexInAdapter(i);
				View adView = this.adapter.getView(ii, viewsToReuse.poll(),
						container);

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						cellHeight);
				// Absolute placement: with cellHeight 100, real index -1 sits at 49900.
				lp.topMargin = CONTAINER_MIDDLE + i * cellHeight;
				adView.setLayoutParams(lp);

				container.addView(adView);
				// map index
				visibleViews.put(i, adView);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		boolean consumed = super.onTouchEvent(me);
		if (consumed) {
			// On release the list snaps here only when no fling is running; a fling started
			// through fling() snaps when its task ends.
			if (me.getAction() == MotionEvent.ACTION_UP) {
				if (scroller.isFinished())
					scrollToCenterIndex();
			} else if (me.getAction() == MotionEvent.ACTION_DOWN) {
				// A new touch stops a running fling so the list can be grabbed.
				stopScroller();
			}
		}
		return consumed;
	}

	/**
	 * Set the data used to display the information by the list view.
	 * 
	 * @param newData
	 *            A new adapter holding the data to display.
	 */
	public void setAdapter(Adapter newData) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}

		this.adapter = newData;
		this.adapter.registerDataSetObserver(dataObserver);

		// Remove all existing views
		for (Integer index : new TreeSet<Integer>(visibleViews.keySet())) {
			View v = visibleViews.get(index);
			container.removeView(v);
			visibleViews.remove(index);
			viewsToReuse.add(v);
		}

		selectedIndex = 0;
		int newY = CONTAINER_MIDDLE + (selectedIndex * cellHeight)
				- (getHeight() - cellHeight) / 2;
		// Scrolling to the current offset reports no scroll change, so onScrollChanged is called
		// directly to build the cells.
		if (newY == this.getScrollY()) {
			onScrollChanged(0, newY, 0, 0);
		} else {
			scrollTo(0, newY);
		}

		// Read after the pending scroll and layout, so that the first delta reported starts from
		// the cell now centered.
		post(new Runnable() {
			@Override
			public void run() {
				lastRealIndex = currentMiddleIndex();
			}
		});
	}

	/**
	 * Get the data object used to draw the views in this CenteredListView
	 * 
	 * @return the {@link Adapter} associated with this CenteredListView
	 */
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void fling(int velocity) {
		// Uses this view's own Scroller over the container's full height, so scrollerTask can stop
		// at the list bounds and snap afterwards.
		scroller.fling(getScrollX(), getScrollY(), 0, velocity, 0, 0, 0,
				container.getHeight());
		mainLoopHandler.post(scrollerTask);
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	public OnItemSelectedListener getOnItemSelectedListener() {
		return this.listener;
	}

	public void setCellHeight(int cellHeight) {
		this.cellHeight = cellHeight;
	}

	public int getCellHeight() {
		return this.cellHeight;
	}

	public void setInfinite(boolean infinite) {
		this.infinite = infinite;
	}

	public boolean isInfinite() {
		return infinite;
	}

	public void setSelectedIndex(int index) {
		if (adapter == null || adapter.getCount() == 0)
			return;
		this.selectedIndex = index;

		int newY = CONTAINER_MIDDLE + (selectedIndex * cellHeight)
				- (getHeight() - cellHeight) / 2;
		if (newY == this.getScrollY()) {
			onScrollChanged(0, newY, 0, 0);
		} else {
			scrollTo(0, newY);
		}

		post(new Runnable() {
			@Override
			public void run() {
				lastRealIndex = currentMiddleIndex();
			}
		});
		// Cancels any running fling so it cannot carry the list away from the new position.
		stopScroller();
	}

	public int getSelectedIndex() {
		return this.selectedIndex;
	}

	private void attemptClaimDrag() {
		ViewParent myParent = getParent();
		if (myParent != null) {
			myParent.requestDisallowInterceptTouchEvent(true);
		}
	}

	/**
	 * On touch down the parent is told not to intercept the gesture; returning false leaves the
	 * event to normal touch handling.
	 */
	public boolean onTouch(View view, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			attemptClaimDrag();
		}
		return false;
	}

	private void stopScroller() {
		// The handler is not created in edit mode, so there this does nothing.
		if (mainLoopHandler != null && scrollerTask != null) {
			mainLoopHandler.removeCallbacks(scrollerTask);
			scroller.forceFinished(true);
		}
	}
}
