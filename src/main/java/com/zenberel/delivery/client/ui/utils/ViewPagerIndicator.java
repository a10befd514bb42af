/*
 * A row of page indicators driven by a pager's state callback. onStateChanged compares count and
 * selected with the values last seen and rebuilds all children only if one of them changed. Each
 * rebuild adds count items: default IndicatorItems, then one made from the arrow drawables as the
 * last item. Only the item at the selected index is set ACTIVE.
 */
package com.zenberel.delivery.client.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.ui.NavigationViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerIndicator extends LinearLayout implements NavigationViewPagerFragment.OnViewPagerStateListener {
    private List<IndicatorItem> indicatorItem = new ArrayList<IndicatorItem>();
    private int count;
    private int selected;

    public ViewPagerIndicator(Context context) {
        super(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this constructor sets the orientation explicitly.
        setOrientation(HORIZONTAL);
    }

    /**
     * For example, count 3 with selected 1 gives a default item, the active default item, and the
     * arrow in the inactive state. A selected value outside 0..count-1 leaves every item inactive.
     */
    private void init(int count, int selected) {
        removeAllViews();
        IndicatorItem item;

        for (int i = 0; i < count; i++) {
            // The last item is drawn as an arrow
            if (i == count - 1) {
                item = new IndicatorItem(getContext(), R.drawable.arrow_active, R.drawable.arrow_noactive);
            } else {
                item = new IndicatorItem(getContext());
            }

            // Every item starts INACTIVE so the state is set even for items that are not selected.
            item.setState(IndicatorItem.State.INACTIVE);

            if (i == selected) {
                item.setState(IndicatorItem.State.ACTIVE);
            }

            LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The 10 px margins on each side are raw pixels, not dp.
            layoutParams.setMargins(10, 0, 10, 0);
            layoutParams.gravity = Gravity.CENTER;

            addView(item, layoutParams);
        }
    }

    @Override
    public void onStateChanged(int count, int selected) {
        // Both fields start at 0, so a first call with (0, 0) changes nothing. Repeated calls with
        // the same state do not rebuild the views.
        if (this.count != count || this.selected != selected) {
            this.count = count;
            this.selected = selected;
            init(count, selected);
        }
    }
}
