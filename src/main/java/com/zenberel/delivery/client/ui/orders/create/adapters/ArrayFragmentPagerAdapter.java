package com.zenberel.delivery.client.ui.orders.create.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.zenberel.delivery.client.ui.orders.create.oldform.step.Step;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Pager adapter over an editable list of steps, one page fragment per step. A page fragment is
 * created when the pager needs the page and removed when the pager drops it. Pages follow their
 * step when steps are added or removed, and a page whose step is gone is destroyed.
 */
public abstract class ArrayFragmentPagerAdapter<T extends Step> extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private final ArrayList<T> items = new ArrayList<>();
    /**
     * Live page fragments and the step each one shows.
     */
    private final Map<Fragment, T> fragmentItems = new IdentityHashMap<>();
    private FragmentTransaction currentTransaction;

    public ArrayFragmentPagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    public ArrayFragmentPagerAdapter(FragmentManager fm, T[] items) {
        this(fm, Arrays.asList(items));
    }

    public ArrayFragmentPagerAdapter(FragmentManager fm, List<T> items) {
        this.fragmentManager = fm;
        this.items.addAll(items);
    }

    /**
     * Creates the page fragment for an item.
     */
    public abstract Fragment getFragment(T item, int position);

    /**
     * Called after a page fragment was created for the item at position.
     */
    protected void fragmentCreated(Object fragment, int position) {
    }

    /**
     * Called after a page fragment was dropped; position is where its item was.
     */
    protected void fragmentDestroyed(Object fragment, int position) {
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public ArrayList<T> getItems() {
        return items;
    }

    public void add(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * The live fragment of the page at position, or null when the pager has not created it.
     */
    public Fragment getRegisteredFragment(int position) {
        T item = items.get(position);
        for (Map.Entry<Fragment, T> entry : fragmentItems.entrySet()) {
            if (entry.getValue() == item) {
                return entry.getKey();
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        T item = items.get(position);
        Fragment fragment = getFragment(item, position);
        fragmentItems.put(fragment, item);
        currentTransaction.add(container.getId(), fragment);
        fragmentCreated(fragment, position);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        Fragment fragment = (Fragment) object;
        fragmentItems.remove(fragment);
        currentTransaction.remove(fragment);
        fragmentDestroyed(fragment, position);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (currentTransaction != null) {
            currentTransaction.commitNowAllowingStateLoss();
            currentTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((Fragment) object).getView() == view;
    }

    /**
     * A page keeps following its step; a page whose step was removed is dropped.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        T item = fragmentItems.get(object);
        int position = item == null ? -1 : items.indexOf(item);
        return position < 0 ? POSITION_NONE : position;
    }
}
