/*
 * Hosts a pager of child fragments inside an inflated layout, with subclasses supplying the
 * adapter and page count and this class handling bounds-checked page switching. On pause it draws
 * the fragment's whole view into a bitmap. When the view is destroyed, that bitmap becomes the
 * pager's background, so the last drawn frame stays visible while the view is torn down.
 */
package com.zenberel.delivery.client.ui.orders.create;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.ui.BaseFragment;
import com.zenberel.delivery.client.ui.orders.create.adapters.ArrayFragmentPagerAdapter;
import com.zenberel.utils.ui.CustomViewPager;

public abstract class EditableViewPagerFragment<T extends Fragment> extends BaseFragment
{
    protected CustomViewPager viewPager;
    protected ArrayFragmentPagerAdapter adapter;
    protected RelativeLayout root;

    private Bitmap backgroundSnapshot = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.view_pager_fragment, container, false);

        root = (RelativeLayout) view.findViewById(R.id.root);
        viewPager = (CustomViewPager) view.findViewById(R.id.viewPager);

        // getAdapter is called on every view creation, and its result is kept in the adapter field
        // for subclasses.
        adapter = getAdapter();
        viewPager.setAdapter(adapter);

        return view;
    }

    protected abstract ArrayFragmentPagerAdapter getAdapter();

    protected int getCurrentPosition()
    {
        // Before onCreateView has run there is no pager, so position 0 is reported.
        if (viewPager == null)
        {
            return 0;
        }
        return viewPager.getCurrentItem();
    }

    protected void setCurrentPosition(int position, boolean smoothScroll)
    {
        // Out-of-range positions are ignored silently: with getCount() returning 3, position 3 or
        // -1 leaves the pager where it is.
        if (position < 0 || position >= getCount()) return;

        viewPager.setCurrentItem(position, smoothScroll);
    }

    protected abstract int getCount();


    @Override
    public void onPause()
    {
        // Snapshot of the current view, shown as the pager background once the view is destroyed
        backgroundSnapshot = loadBitmapFromView(getView());

        super.onPause();
    }

    public static Bitmap loadBitmapFromView(View v)
    {
        // A view with zero width or height has not been laid out, so no bitmap is made, and
        // onDestroyView then leaves the background unchanged.
        if (v.getWidth() > 0 && v.getHeight() > 0)
        {
            Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            // The view is laid out at the origin with its current size so that it draws into the
            // bitmap from (0,0).
            v.layout(0, 0, v.getWidth(), v.getHeight());
            v.draw(c);
            return b;
        }
        return null;
    }

    @Override
    public void onDestroyView()
    {
        if (backgroundSnapshot != null)
        {
            BitmapDrawable background = new BitmapDrawable(backgroundSnapshot);
            getView().findViewById(R.id.viewPager).setBackgroundDrawable(background);
            // Cleared so that each snapshot is applied at most once.
            backgroundSnapshot = null;
        }

        super.onDestroyView();
    }
}
