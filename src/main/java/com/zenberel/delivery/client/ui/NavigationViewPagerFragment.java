/*
 * Adds a bottom navigation control under the inherited view pager and keeps the control's
 * indicator told the page count and current index. onCreateView lets the parent build root and
 * viewPager, then inflates the control and pins it to the bottom of root. It places the pager
 * above the control and registers a page-change listener. The indicator is updated on every page
 * selection and every resume.
 */
package com.zenberel.delivery.client.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.ui.orders.create.EditableViewPagerFragment;
import com.zenberel.delivery.client.ui.utils.ViewPagerNavigationControl;

public abstract class NavigationViewPagerFragment extends EditableViewPagerFragment {
    /**
     * Set in onCreateView; subclasses use it after the view is created.
     */
    protected ViewPagerNavigationControl navigationControl;
    private OnViewPagerStateListener indicatorListener;

    /**
     * Only onPageSelected reports. For example, with 4 pages a swipe to the third sends
     * onStateChanged(4, 2).
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            notifyStateChanged(adapter.getCount(), position);
        }
        @Override
        public void onPageScrollStateChanged(int state) {}
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent must run first so that root, viewPager and adapter exist before they are used
        // below.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        placeNavigationControl(inflater);
        viewPager.addOnPageChangeListener(onPageChangeListener);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the indicator on each resume with the pager's current index.
        notifyStateChanged(adapter.getCount(), viewPager.getCurrentItem());
    }

    private void placeNavigationControl(LayoutInflater inflater) {
        // Inflated without a parent, so the control's own layout params are not used. addView on
        // root supplies new ones, and the cast to RelativeLayout.LayoutParams assumes root is a
        // RelativeLayout.
        navigationControl = (ViewPagerNavigationControl) inflater.inflate(R.layout.view_pager_navigation_control,
                null);
        // The id lets the pager be placed ABOVE the control.
        navigationControl.setId(R.id.bottom_navigation_control);
        root.addView(navigationControl);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) navigationControl.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = (int) getContext().getResources().getDimension(R.dimen.view_pager_navigation_control_height);
        // Reuses the variable for the pager's params; the rule takes effect on the next layout
        // pass.
        layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.bottom_navigation_control);
        // The control's indicator becomes the single listener; a later setIndicatorListener call
        // replaces it.
        setIndicatorListener(navigationControl.getIndicator());
    }

    /**
     * Does nothing until a listener is set.
     */
    private void notifyStateChanged(int childCount, int currentItem) {
        if (indicatorListener != null) {
            indicatorListener.onStateChanged(childCount, currentItem);
        }
    }

    public interface OnViewPagerStateListener {
        void onStateChanged(int pageCount, int currentPageIndex);
    }

    public void setIndicatorListener(OnViewPagerStateListener listener) {
        indicatorListener = listener;
    }
}
