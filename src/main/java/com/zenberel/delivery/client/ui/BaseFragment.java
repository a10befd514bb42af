/*
 * Base class for screens shown in BaseActivity. It supplies the hooks the activity reads after
 * each switch and back-stack change: navigation icon, title, toolbar collapsibility and back
 * handling. By default these return null or false. The fragment keeps the host activity and its
 * toolbar from attach to detach, and on each resume reports a screen name to Firebase Analytics
 * when the subclass provides one.
 */
package com.zenberel.delivery.client.ui;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenberel.delivery.client.DostavistaClientApplication;
import com.zenberel.utils.Log;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment {
    private final static Field childFragmentManagerField;
    /**
     * Valid only between onAttach and onDetach; null outside that window.
     */
    protected BaseActivity activity;

    protected Toolbar toolbar;

    private FirebaseAnalytics firebaseAnalytics;

    static {
        Field mChildFragmentManagerField = null;
        try {
            mChildFragmentManagerField = Fragment.class.getDeclaredField("mChildFragmentManager");
            mChildFragmentManagerField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            Log.e("Error getting mChildFragmentManager field", e);
        }
        childFragmentManagerField = mChildFragmentManagerField;
    }

    /**
     * Null by default, meaning the screen has no tabs.
     */
    protected TabLayout getTabLayout() {
        return null;
    }

    /**
     * Returning null skips analytics reporting for the screen.
     */
    protected abstract @Nullable String getAnalyticsScreenName();

    @Override
    public void onResume() {
        super.onResume();
        if (getAnalyticsScreenName() != null) {
            // Fetched lazily, once per fragment instance, on the first resume that has a screen
            // name.
            if (firebaseAnalytics == null) {
                firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            }
            firebaseAnalytics.setCurrentScreen(getActivity(), getAnalyticsScreenName(), null);
        }
    }

    protected Context getAppContext() {
        return DostavistaClientApplication.getAppContext();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Falls back to the static current activity when getActivity is null. The host must be a
        // BaseActivity, or the cast fails.
        if (getActivity() != null) {
            activity = (BaseActivity) getActivity();
        } else {
            activity = BaseActivity.getCurrentActivity();
        }
        toolbar = activity.getToolbar();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
        toolbar = null;
    }

    /**
     * Null makes the activity clear the toolbar navigation icon.
     */
    public Integer getNavigationIcon() {
        return null;
    }

    /**
     * Null leaves the activity's current title unchanged.
     */
    public String getTitle() {
        return null;
    }

    public boolean isToolbarCollapsible() {
        return false;
    }

    /**
     * Return true to consume a back press handled inside the fragment.
     */
    public boolean onBackPress() {
        return false;
    }
}
