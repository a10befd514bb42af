/*
 * Hosts a shared screen frame: a coordinator layout with a collapsing app bar, a toolbar, a tab
 * slot and one fragment container that subclasses fill through setCurrentFragment. After each
 * fragment switch and each back-stack change, the activity reads the shown BaseFragment to set the
 * toolbar navigation icon, the title, collapsibility and app-bar visibility. A static
 * current-activity reference is set in onResume, cleared in onPause, and broadcast to registered
 * listeners. If SplashActivity has not yet run its initial data update, onCreate forwards to the
 * splash screen and finishes this activity.
 */
package com.zenberel.delivery.client.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zenberel.delivery.client.R;

import dagger.android.support.DaggerAppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseActivity extends DaggerAppCompatActivity {
    /**
     * Static reference to the resumed activity. It is written only through setCurrentActivity, so
     * listeners see every change, and BaseFragment falls back to it when it is attached without a
     * host activity.
     */
    private static BaseActivity currentActivity;

    public enum TransactionType {
        REPLACE, ADD;
    }

    /**
     * Extra key under which this activity's canonical class name is passed to SplashActivity along
     * with the original intent extras.
     */
    private final static String TARGET_DESTINATION = "TARGET_DESTINATION";

    protected CoordinatorLayout root;
    protected BaseFragment currentFragment;
    protected FrameLayout fragmentContainer;
    protected CollapsingToolbarLayout collapsingToolbarLayout;
    protected AppBarLayout appBarLayout;
    protected FrameLayout toolbarRightContainer;
    protected FrameLayout tabContainer;
    protected Toolbar toolbar;
    protected View toolbarShadowView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every id looked up below must exist in base_activity. The toolbar must become the
        // support action bar before getSupportActionBar() is used, or that call returns null.
        setContentView(R.layout.base_activity);
        toolbar = findViewById(R.id.toolbar);
        appBarLayout = findViewById(R.id.appBarlayout);
        tabContainer = findViewById(R.id.tabContainer);
        root = findViewById(R.id.root);
        fragmentContainer = findViewById(R.id.container);
        collapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout);
        toolbarShadowView = findViewById(R.id.toolbarShadow);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        collapsingToolbarLayout.setTitleEnabled(false);
        toolbar.setTitleTextColor(Color.BLACK);

        Window window = this.getWindow();
        // On Lollipop and later the window paints the status bar itself in black_54, so the drawn
        // shadow view is hidden. Older versions keep the shadow view visible instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.setStatusBarColor(getResources().getColor(R.color.black_54));
            toolbarShadowView.setVisibility(View.GONE);
        } else {
            toolbarShadowView.setVisibility(View.VISIBLE);
        }

        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // Runs after every back-stack push or pop, including back presses. This makes the toolbar
        // follow the fragment now in the container, not the one last passed to setCurrentFragment.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            if (currentFragment.getNavigationIcon() != null) {
                toolbar.setNavigationIcon(currentFragment.getNavigationIcon());
            } else {
                toolbar.setNavigationIcon(null);
            }
            setTitle(currentFragment.getTitle());
        });

        // Right-hand toolbar slot for per-screen views. Toolbar.addView creates the layout params,
        // so they are fetched and adjusted only after the view is added.
        toolbarRightContainer = new FrameLayout(this);
        toolbar.addView(toolbarRightContainer);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams)toolbarRightContainer.getLayoutParams();
        int margin = (int) (getResources().getDimension(R.dimen.toolbar_margin_right));
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        params.setMargins(0, 0, margin, 0);
        // Runs last, after all views exist. When initial data is missing, finish() ends this
        // activity before it is ever shown.
        checkIfInitialDataIsLoaded();
    }

    /**
     * Convenience overloads. They default to no custom animations, a visible app bar unless
     * stated, no back-stack name unless given, and REPLACE.
     */
    public void setCurrentFragment(BaseFragment fragment, boolean updateTitle, boolean keepOffBackStack) {
        setCurrentFragment(fragment, updateTitle, keepOffBackStack, null, null, false, null, TransactionType.REPLACE);
    }

    public void setCurrentFragment(BaseFragment fragment, boolean updateTitle, boolean keepOffBackStack, String name) {
        setCurrentFragment(fragment, updateTitle, keepOffBackStack, null, null, false, name, TransactionType.REPLACE);
    }

    public void setCurrentFragment(BaseFragment fragment, boolean updateTitle, boolean keepOffBackStack, boolean hideAppBar) {
        setCurrentFragment(fragment, updateTitle, keepOffBackStack, null, null, hideAppBar, null, TransactionType.REPLACE);
    }

    public void setCurrentFragment(BaseFragment fragment, boolean updateTitle, boolean keepOffBackStack, String name, boolean hideAppBar) {
        setCurrentFragment(fragment, updateTitle, keepOffBackStack, null, null, hideAppBar, name, TransactionType.REPLACE);
    }

    /**
     * Note the parameter order: exitAnim comes before enterAnim, but they are passed to
     * setCustomAnimations with enter first. For example, (…, R.anim.out, R.anim.in, …) animates
     * the new fragment with R.anim.in.
     */
    public void setCurrentFragment(BaseFragment fragment, boolean updateTitle, boolean keepOffBackStack, Integer exitAnim, Integer enterAnim,
                                   boolean hideAppBar, String name, TransactionType transactionType) {
        // A finishing activity cannot host a new fragment, so the call does nothing.
        if (isFinishing()) {
            return;
        }
        synchronized (this) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Drops the previous screen's right-toolbar views; the new fragment must set its own
            // through setRightToolbarView.
            toolbarRightContainer.removeAllViews();
            // When keepOffBackStack is true, back does not return to the fragment being replaced.
            // Otherwise name becomes the back-stack entry name and may be null.
            if (!keepOffBackStack) {
                transaction.addToBackStack(name);
            }
            // Animations apply only when both ids are given; a single id is ignored.
            if (enterAnim != null && exitAnim != null) {
                transaction.setCustomAnimations(enterAnim, exitAnim);
            }
            switch (transactionType) {
                case REPLACE:
                    transaction.replace(R.id.container, fragment);
                    break;
                case ADD:
                    transaction.add(R.id.container, fragment);
                    break;

            }
            // Commits even after the state has been saved, so the switch is not lost to an
            // exception, at the cost that it may be missing after a restore.
            transaction.commitAllowingStateLoss();
            currentFragment = fragment;
            // Runs the commit now, so the fragment is attached (its onAttach takes the toolbar)
            // before toolbar state is read. When the entry is added to the back stack, this can
            // also fire the back-stack listener above.
            getSupportFragmentManager().executePendingTransactions();
            if (currentFragment.getNavigationIcon() != null) {
                toolbar.setNavigationIcon(currentFragment.getNavigationIcon());
            } else {
                toolbar.setNavigationIcon(null);
            }
            // Toggles only when the current state differs from the request. For example,
            // hideAppBar=true with the bar VISIBLE hides it, and hideAppBar=false with the bar
            // GONE shows it. Otherwise no relayout is requested.
            if ((hideAppBar && appBarLayout.getVisibility() == View.VISIBLE) || (!hideAppBar && appBarLayout.getVisibility() == View.GONE)) {
                setAppBarVisibility(hideAppBar);
            }
            setToolbarCollapsible(currentFragment.isToolbarCollapsible());
            // Re-expands the app bar, so a new screen starts with the full toolbar even if the
            // previous screen left it collapsed.
            appBarLayout.setExpanded(true);
            if (updateTitle) {
                setTitle(fragment.getTitle());
            }
        }
    }

    /**
     * Hiding also removes ScrollingViewBehavior, so the container is no longer offset below the
     * app bar and fills the freed space. Showing reattaches the behavior, and requestLayout
     * applies either change.
     */
    public void setAppBarVisibility(boolean hide) {
        appBarLayout.setVisibility(hide ? View.GONE : View.VISIBLE);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)fragmentContainer.getLayoutParams();
        if (hide) {
            params.setBehavior(null);
        } else {
            params.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        }
        fragmentContainer.requestLayout();
    }

    /**
     * Passing null just empties the tab slot.
     */
    protected void setTabLayout(TabLayout tabLayout) {
        tabContainer.removeAllViews();
        if (tabLayout != null) {
            tabContainer.addView(tabLayout);
        }
    }

    /**
     * Replaces any view already in the slot. The slot is also cleared on every fragment switch and
     * on back.
     */
    public void setRightToolbarView(View toolbarView) {
        toolbarRightContainer.removeAllViews();
        toolbarRightContainer.addView(toolbarView);
    }

    /**
     * A null title is ignored, so a fragment whose getTitle returns null leaves the previous title
     * shown. The toolbar check covers calls made before onCreate has found it.
     */
    public void setTitle(String title) {
        if (title != null && toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    /**
     * Forwards the original extras plus this class name to the splash screen.
     * FLAG_ACTIVITY_NO_HISTORY keeps the splash off the task stack once it is left.
     */
    private void checkIfInitialDataIsLoaded() {
        if (!SplashActivity.isInitialDataUpdateExecuted()) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                extras = new Bundle();
            }
            extras.putString(TARGET_DESTINATION, getClass().getCanonicalName());
            Intent starter = new Intent(this, SplashActivity.class);
            starter.putExtras(extras);
            starter.setFlags(starter.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(starter);
            finish();
        }
    }

    /**
     * When collapsible, the app bar scrolls away with the content and reappears on any downward
     * scroll (ENTER_ALWAYS). Scroll flags of 0 pin the bar in place.
     */
    private void setToolbarCollapsible(boolean collapsible) {
        AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        if (collapsible) {
            lp.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                    AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        } else {
            lp.setScrollFlags(0);
        }
    }

    /**
     * Iterates over a copy, so a listener may add or remove listeners inside its callback. A null
     * activity means no screen is resumed and fires onActivityDidDisappear.
     */
    public static void setCurrentActivity(BaseActivity activity) {
        currentActivity = activity;
        if (currentActivity != null) {
            for (OnCurrentActivityChangedListener listener : new ArrayList<>(listeners)) {
                listener.onActivityDidAppear(activity);
            }
        } else {
            for (OnCurrentActivityChangedListener listener : new ArrayList<>(listeners)) {
                listener.onActivityDidDisappear();
            }
        }
    }

    public static BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance; returning true consumes the back press, and the
        // toolbar slot stays as it is.
        if (currentFragment != null && currentFragment.onBackPress()) {
            return;
        }
        toolbarRightContainer.removeAllViews();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCurrentActivity(this);
        // Facebook app-event tracking runs only when the facebook_app_id resource is not empty;
        // onPause applies the same check.
        if (!(getString(R.string.facebook_app_id).isEmpty())) {
            AppEventsLogger.activateApp(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the reference only if it still points here, so an activity that registered
        // afterwards is not wiped.
        if (currentActivity == this) {
            setCurrentActivity(null);
        }

        if (!(getString(R.string.facebook_app_id).isEmpty())) {
            AppEventsLogger.deactivateApp(this);
        }
    }

    /**
     * Only the fragment's class name and arguments reach the dialog, which builds a fresh
     * instance, so state set on the passed object is not carried over. The "dialog" back-stack
     * entry lets back dismiss it, and show() commits the transaction.
     */
    public void openNewDialog(BaseFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack("dialog");
        BaseDialogFragment dialog = BaseDialogFragment.getInstance(fragment);
        dialog.setCancelable(true);
        dialog.show(transaction, "dialog");
    }

    public interface OnCurrentActivityChangedListener {
        void onActivityDidAppear(Activity activity);
        void onActivityDidDisappear();
    }

    /**
     * Copy-on-write list, so add and remove calls never disturb a running notification loop.
     */
    private static List<OnCurrentActivityChangedListener> listeners = new CopyOnWriteArrayList<>();

    public static void addOnCurrentActivityChangedListener(OnCurrentActivityChangedListener listener) {
        listeners.add(listener);
    }

    public static void removeOnCurrentActivityChangedListener(OnCurrentActivityChangedListener listener) {
        listeners.remove(listener);
    }
}
