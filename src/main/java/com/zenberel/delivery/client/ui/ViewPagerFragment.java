/*
 * Base screen that hosts a pager of child fragments, created on demand through instantiateFragment
 * and counted by getCount. The inner adapter keeps weak references to the pages that are currently
 * instantiated, keyed by position, so getFragmentAt can reach a live page without keeping
 * destroyed ones alive. The adapter also calls the fragmentCreated and fragmentDestroyed hooks
 * around that registry. On pause the screen paints itself into a bitmap, and when the view is
 * destroyed that bitmap becomes the pager's background.
 */
package com.zenberel.delivery.client.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenberel.delivery.client.R;
import com.zenberel.utils.ui.CustomViewPager;

import java.lang.ref.WeakReference;

/**
 *
 * Фрагмент с ViewPager'ом
 *
 */
public abstract class ViewPagerFragment<T extends Fragment> extends BaseFragment {

    protected CustomViewPager viewPager;
    protected ViewPagerFragmentAdapter adapter;
    protected RelativeLayout root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_pager_fragment, container, false);
        root = (RelativeLayout)view.findViewById(R.id.root);
        viewPager = (CustomViewPager) view.findViewById(R.id.viewPager);
        // The child fragment manager makes the pages nested fragments owned by this one.
        adapter = new ViewPagerFragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        return view;
    }

    protected int getCurrentPosition() {
        // Returns 0 before onCreateView has built the pager.
        return viewPager == null ? 0 : viewPager.getCurrentItem();
    }

    protected void setCurrentPosition(int position, boolean smoothScroll) {
        // Out-of-range positions are ignored, including every position when getCount is 0.
        if (position >= 0 && position < getCount()) {
            viewPager.setCurrentItem(position, smoothScroll);
        }
    }

    protected abstract int getCount();

    protected String getTabTitle(int position) {
        return null;
    }

    protected Object getFragmentAt(int position) {
        return adapter.getRegisteredFragment(position);
    }

    protected abstract T instantiateFragment(int position);

    protected void fragmentCreated(int position) {
    }

    protected void fragmentDestroyed(int position) {
    }

    public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {
        SparseArray<WeakReference<Object>> registeredFragments = new SparseArray<>();

        public ViewPagerFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return instantiateFragment(position);
        }

        @Override
        public int getCount() {
            return ViewPagerFragment.this.getCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base call returns either a new or a reattached fragment. Registering it before
            // fragmentCreated lets the hook look the page up through getFragmentAt.
            Object fragment = super.instantiateItem(container, position);
            registeredFragments.put(position, new WeakReference<>(fragment));
            fragmentCreated(position);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getTabTitle(position) != null ? getTabTitle(position) : super.getPageTitle(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The hook runs before the entry is removed, so it can still fetch the page.
            fragmentDestroyed(position);
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        public Object getRegisteredFragment(int position) {
            WeakReference<Object> result = registeredFragments.get(position);
            if (result == null) {
                return null;
            } else {
                // A reference already cleared by the collector is pruned, and null is returned.
                if (result.get() == null) {
                    registeredFragments.remove(position);
                }
                return result.get();
            }
        }
    }

    private Bitmap snapshot = null;
    @Override
    public void onPause() {
        // Captured while the view still holds its last drawn state; loadBitmapFromView gives null
        // if the view has no size.
        snapshot = loadBitmapFromView(getView());
        super.onPause();
    }

    public static Bitmap loadBitmapFromView(View v) {
        if (v.getHeight() > 0 && v.getWidth() > 0) {
            // Draws the view at its current size into an ARGB_8888 bitmap, laying it out again at
            // the origin first.
            Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            v.layout(0, 0, v.getWidth(), v.getHeight());
            v.draw(c);
            return b;
            } else return null;
    }

    @Override public void onDestroyView() {
    	// Shows the paused frame as the pager background while the view is torn down, then drops
    	// the bitmap reference.
    	BitmapDrawable drawable = new BitmapDrawable(snapshot);
    	getView().findViewById(R.id.viewPager).setBackgroundDrawable(drawable);
    	snapshot = null;
        super.onDestroyView();
    }

}
