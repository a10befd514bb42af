/*
 * Runs the client's main screen: a bottom navigation bar whose tabs swap fragments held in a map
 * keyed by menu item id, plus a chain of startup prompts. onCreate builds the bar and the first
 * set of fragments. onResume either opens the orders tab or, if the signed-in state changed,
 * rebuilds the fragments; it then walks checkStartupConditions (maintenance, onboarding, region
 * choice, notification permission) and may show a referral pop-up anchored to the profile tab. The
 * new-order tab and, when Intercom is enabled, the chat tab never stay selected: they open the
 * order form or the Intercom messenger instead. Region choice flows through RegionSelectDialog,
 * SetRegionTask and a forced ServerSettings refresh, with a preference flag recording completion.
 */
package com.zenberel.delivery.client.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.appsflyer.AppsFlyerLib;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.zenberel.delivery.client.DostavistaClientApplication;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.analytics.AnalyticsTracker;
import com.zenberel.delivery.client.analytics.AnalyticsTracker.AnalyticsEvent;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.api.tasks.OnTaskListener;
import com.zenberel.delivery.client.api.tasks.SetRegionTask;
import com.zenberel.delivery.client.intercom.IntercomManager;
import com.zenberel.delivery.client.intercom.OnIntercomInitializerListener;
import com.zenberel.delivery.client.localization.LocaleFactory;
import com.zenberel.delivery.client.model.Region;
import com.zenberel.delivery.client.model.ServerSettings;
import com.zenberel.delivery.client.model.UpdatableInterface;
import com.zenberel.delivery.client.model.UpdatableModel;
import com.zenberel.delivery.client.model.User;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.remoteconfig.ClientSideConfig;
import com.zenberel.delivery.client.remoteconfig.FirebaseConfig;
import com.zenberel.delivery.client.ui.alerts.Icon;
import com.zenberel.delivery.client.ui.alerts.MessageBox;
import com.zenberel.delivery.client.ui.alerts.Messenger;
import com.zenberel.delivery.client.ui.chat.EmptyFragment;
import com.zenberel.delivery.client.ui.chat.JivositeChatFragment;
import com.zenberel.delivery.client.ui.info.InfoFragment;
import com.zenberel.delivery.client.ui.maintenance_dialog.MaintenanceDialogFragment;
import com.zenberel.delivery.client.ui.maintenance_dialog.provider.MaintenanceProviderContract;
import com.zenberel.delivery.client.ui.maintenance_dialog.provider.UseCase;
import com.zenberel.delivery.client.ui.onboarding.OnBoardingActivity;
import com.zenberel.delivery.client.ui.orders.create.newform.OrderCreateRecyclerActivity;
import com.zenberel.delivery.client.ui.orders.create.newform.UseContext;
import com.zenberel.delivery.client.ui.orders.edit.WebProfileActivity;
import com.zenberel.delivery.client.ui.orders.list.ActivityCallback;
import com.zenberel.delivery.client.ui.orders.list.MyOrdersPagerFragment;
import com.zenberel.delivery.client.ui.permission_dialog.notification.CallerType;
import com.zenberel.delivery.client.ui.permission_dialog.notification.PermissionDialogFragment;
import com.zenberel.delivery.client.ui.permission_dialog.notification.provider.PermissionProviderContract;
import com.zenberel.delivery.client.ui.profile.NotAuthorizedFragment;
import com.zenberel.delivery.client.ui.profile.ProfileFragment;
import com.zenberel.delivery.client.ui.profile.RegionSelectDialog;
import com.zenberel.delivery.client.ui.promocode.PromoCodePopUpProviderContract;
import com.zenberel.delivery.client.ui.service.ServiceActivity;
import com.zenberel.delivery.client.ui.utils.BottomNavigationViewHelper;
import com.zenberel.delivery.client.ui.utils.VersionCompareUtils;
import com.zenberel.utils.DIP;
import com.zenberel.utils.Log;
import com.zenberel.utils.Utils;
import com.zenberel.utils.resource_wrapper.ResourceWrapperContract;
import com.zenberel.utils.ui.PromoCodePopUpViewTooltip;

import dagger.android.AndroidInjection;

import io.intercom.android.sdk.Intercom;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * Acts as its own authorization listener, as the order-list callback used by child fragments, and
 * as a dialog dismiss listener that re-runs the startup checks.
 */
public class MainActivity extends BaseActivity implements AuthorizationManager.AuthorizationStateListener, ActivityCallback, DialogInterface.OnDismissListener {

    /**
     * Request code passed when launching OnBoardingActivity; onActivityResult only delegates to
     * the base class, so the result is not read here.
     */
    public static final int CREATE_ORDER_REQUEST = 1;

    /**
     * Default shared-preferences key set true once a region is chosen and reset to false when the
     * dialog is skipped or SetRegionTask fails.
     */
    public static final String SET_REGION_SHOWN = "setRegionShown";

    /**
     * Preferences key that keeps onboarding from opening again after the first launch, or after a
     * launch that asked to skip it.
     */
    public static final String ONBOARDING_SHOWN = "setOnboardingShown";

    /**
     * Boolean intent extra; when true, onboarding is skipped for this launch and also marked as
     * shown.
     */
    public static final String SHOULD_SKIP_ONBOARDING = "SHOULD_SKIP_ONBOARDING";

    /**
     * Signed-in state recorded in onCreate and in onAuthorizationStateChanged; onResume compares
     * against it to catch changes made while the listener was unregistered.
     */
    private boolean lastAuthorizationState;
    /**
     * Id of the tab last passed to setActiveTab; null until the first onResume, and used to
     * restore the highlight after the new-order or Intercom chat tab is tapped.
     */
    private Integer lastSelectedMenuItem;
    /**
     * One fragment per tab id except new order, which never reaches setActiveTab; entries are
     * replaced, not mutated, when authorization changes.
     */
    private HashMap<Integer, BaseFragment> fragments = new HashMap<>();
    private RegionSelectDialog regionSelectDialog;
    private ServerSettings serverSettings;
    private BottomNavigationView bottomNavigation;
    /**
     * Pending request to open the order form after the region dialog closes; it is cleared before
     * use so the form opens once.
     */
    private boolean shouldStartCreateOrder;
    /**
     * Makes the first onResume open the orders tab; later resumes only rebuild fragments if
     * authorization changed.
     */
    private boolean isFirstLoad = true;
    private SharedPreferences sharedPreferences;

    private PromoCodePopUpViewTooltip.TooltipView tooltipView;
    private View curtainView;
    /**
     * Timer callbacks run on the timer's own thread, which is why isInterfaceBlocked is volatile:
     * the UI thread must see the reset it makes.
     */
    private Timer interfaceBlockTimer = new Timer();
    /**
     * True for a short window after the referral pop-up appears, so curtain, deny and accept taps
     * in that window are ignored.
     */
    private volatile boolean isInterfaceBlocked = false;

    @Inject PromoCodePopUpProviderContract promoCodePopUpProvider;
    @Inject MaintenanceProviderContract maintenanceProviderContract;
    @Inject PermissionProviderContract permissionProvider;
    @Inject ResourceWrapperContract resourceWrapper;

    /**
     * Profile menu item, kept so the referral pop-up can find that tab's view as its anchor.
     */
    private MenuItem profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the @Inject providers are populated before
        // base-class setup runs.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        AppsFlyerLib.getInstance().sendDeepLinkData(this);

        // The bar is built in code and appended to root; the cast below relies on its layout
        // params being CoordinatorLayout params, and gravity BOTTOM pins it to the screen's bottom
        // edge.
        bottomNavigation = new BottomNavigationView(this);
        root.addView(bottomNavigation);

        curtainView = findViewById(R.id.curtainView);

        // Tapping the dimmed area outside the referral bubble dismisses it the same way as the
        // deny button, except during the blocking window.
        curtainView.setOnClickListener(v -> {
            if(isInterfaceBlocked()) { return; }
            AnalyticsTracker.trackEvent(MainActivity.this, AnalyticsEvent.REFERRAL_PROGRAM_BUBBLE_OUTSIDE_ZONE_TAPPED);
            onPromoCodePopUpDismissed();
        });

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bottomNavigation.getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        bottomNavigation.setLayoutParams(params);


        bottomNavigation.setBackgroundColor(getResources().getColor(R.color.warm_purple));
        Menu menu = bottomNavigation.getMenu();
        // All items share order 0, so they appear in insertion order: orders, chat, new order,
        // profile, info.
        final MenuItem myOrdersMenuItem = menu.add(0, R.id.bottom_navigation_my_orders, 0, getString(R.string.menu_my_orders));
        myOrdersMenuItem.setIcon(R.drawable.ic_outline_library_books_24px);
        bottomNavigation.getMenu().add(0, R.id.bottom_navigation_chat, 0, getString(R.string.menu_chat)).setIcon(R.drawable.ic_baseline_forum_24_px);
        bottomNavigation.getMenu().add(0, R.id.bottom_navigation_new_order, 0, getString(R.string.menu_new_order)).setIcon(R.drawable.ic_baseline_add_box_24px);
        profile = bottomNavigation.getMenu().add(0, R.id.bottom_navigation_profile, 0, getString(R.string.menu_profile)).setIcon(R.drawable.ic_outline_perm_identity_24px);
        bottomNavigation.getMenu().add(0, R.id.bottom_navigation_about, 0, getString(R.string.menu_info)).setIcon(R.drawable.ic_outline_info_24px);
        // Signed in means AuthorizationManager has a current user; this choice picks between real
        // and NotAuthorizedFragment tabs below.
        boolean authStatus = AuthorizationManager.getInstance().getCurrentUser() != null;
        lastAuthorizationState = authStatus;
        BottomNavigationViewHelper.disableShiftMode(bottomNavigation);

        applyBottomNavigationStyle(bottomNavigation, R.color.white, R.color.white_30);

        bottomNavigation.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);

        // Returning false keeps the tapped item unselected; setSelectedItemId first restores the
        // highlight to the previous tab.
        bottomNavigation.setOnNavigationItemSelectedListener(item -> {
            if (item.getItemId() == R.id.bottom_navigation_new_order) {
                bottomNavigation.setSelectedItemId(lastSelectedMenuItem);
                newOrder(false, false);
                return false;
            } else if (item.getItemId() == R.id.bottom_navigation_chat && LocaleFactory.getInstance().isIntercomEnabled()) {
                bottomNavigation.setSelectedItemId(lastSelectedMenuItem);
                // The current user may be null here; the messenger opens only from the
                // onInitializeReady callback, not right after initialize.
                IntercomManager.getInstance().initialize(AuthorizationManager.getInstance().getCurrentUser(), new OnIntercomInitializerListener() {
                    @Override
                    public void onInitializeStart() {
                        Log.d("intercom initialization start");
                    }

                    @Override
                    public void onInitializeReady() {
                        Log.d("intercom initialization ready. displaying chat...");
                        Intercom.client().displayMessenger();
                    }
                });
                return false;
            }
            setActiveTab(item.getItemId());
            return true;
        });

        fragments.put(R.id.bottom_navigation_my_orders, authStatus ? new MyOrdersPagerFragment() : new NotAuthorizedFragment());
        // With Intercom enabled the chat tab holds an EmptyFragment, since tapping it opens the
        // Intercom messenger instead of showing the fragment.
        fragments.put(R.id.bottom_navigation_chat,
                LocaleFactory.getInstance().isIntercomEnabled() ? new EmptyFragment() : new JivositeChatFragment()
        );
        fragments.put(R.id.bottom_navigation_profile, authStatus ? new ProfileFragment() : new NotAuthorizedFragment());
        fragments.put(R.id.bottom_navigation_about, new InfoFragment());

        // Clears the toolbar's navigation icon on this screen.
        toolbar.setNavigationIcon(null);

        serverSettings = ServerSettings.getInstance();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Runs once per creation against whatever ServerSettings already holds; no refresh is
        // requested for it.
        checkForUpdateMessage();


    }

    private boolean isInterfaceBlocked() {
        return isInterfaceBlocked;
    }

    /**
     * A ColorStateList uses the first state set that matches, and a negated attribute requires
     * that state to be absent. So an enabled, unchecked item gets colors[0] (the unselected color,
     * white_30 here) and a checked one colors[1] (white); text and icons share the list.
     */
    private void applyBottomNavigationStyle(BottomNavigationView bottomNavigationView, int selectedColorResourceID, int unselectedColorResourceID) {
        int[] colors = new int[]{
                getResources().getColor(unselectedColorResourceID),
                getResources().getColor(selectedColorResourceID),
        };

        int[][] states = new int[][] {
                new int[] { android.R.attr.state_enabled, -android.R.attr.state_checked }, // unselected
                new int[] { android.R.attr.state_enabled,  android.R.attr.state_checked }  // selected
        };

        bottomNavigationView.setItemTextColor(new ColorStateList(states, colors));
        bottomNavigationView.setItemIconTintList(new ColorStateList(states, colors));
    }

    /**
     * Reads the platform's navigation_bar_height dimension in pixels; getIdentifier returns 0 when
     * the resource is not present, so the result then stays 0.
     */
    private int getBottomBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;

    }

    @Override
    protected void onResume() {
        super.onResume();

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) fragmentContainer.getLayoutParams();

        int bottomBarHeight = getBottomBarHeight(this);

        // Gives the fragment container a bottom margin equal to the system navigation bar height,
        // changing the params object in place.
        params.setMargins(0,0,0 , bottomBarHeight);


        if (isFirstLoad) {
            isFirstLoad = false;
            setActiveTab(R.id.bottom_navigation_my_orders);
        } else {
            boolean authStatus = AuthorizationManager.getInstance().getCurrentUser() != null;

            // The rebuild happens only on a mismatch; if the state is unchanged, the existing
            // fragments and selected tab stay as they are.
            if (authStatus != lastAuthorizationState) {
                updateFragments(authStatus);
            }
        }

        checkStartupConditions();
        // Registered here and removed in onPause, so authorization callbacks arrive only while the
        // activity is in the foreground; changes made while paused are caught by the comparison
        // above.
        AuthorizationManager.getInstance().addWeakListener(this);
        checkForPromoCodePopUp();
    }

    /**
     * Shows the pop-up only when the provider allows it, the configured referral URL is non-null
     * and passes URLUtil.isValidUrl, and no tooltip exists yet. tooltipView is assigned only in
     * showPromoCodePopUp and never cleared, so this activity instance shows the pop-up at most
     * once.
     */
    private void checkForPromoCodePopUp() {
        boolean shouldShowPopUp = promoCodePopUpProvider.shouldShowPopUp();
        String referralProgramUrl = ClientSideConfig.getInstance().getReferralProgramUrl();

        boolean isUrlValid = (referralProgramUrl != null) && URLUtil.isValidUrl(referralProgramUrl);

        if (shouldShowPopUp && isUrlValid && tooltipView == null) {
            showPromoCodePopUp(referralProgramUrl);
        }
    }

    private void showPromoCodePopUp(String referralProgramUrl) {
        View promoCodePopUpView = LayoutInflater.from(this).inflate(R.layout.promocode_dialog_fragment, null);
        // An empty click listener makes the bubble consume taps, so a tap inside it does not count
        // as a tap outside.
        promoCodePopUpView.setOnClickListener(v -> {});

        TextView promoCodeTitleTextView = promoCodePopUpView.findViewById(R.id.promoCodeTitleTextView);
        TextView promoCodeBodyTextView = promoCodePopUpView.findViewById(R.id.promoCodeBodyTextView);
        TextView denyTextView = promoCodePopUpView.findViewById(R.id.denyTextView);
        TextView acceptTextView = promoCodePopUpView.findViewById(R.id.acceptTextView);

        promoCodeTitleTextView.setText(resourceWrapper.getString(R.string.promo_code_pop_up_title));
        promoCodeBodyTextView.setText(resourceWrapper.getString(R.string.promo_code_pop_up_body));
        // The deny button reads "close" when the provider says this is the final display,
        // otherwise "later"; the same check picks the analytics event when it is tapped.
        denyTextView.setText( (promoCodePopUpProvider.isNextDisplayTheLast()) ? resourceWrapper.getString(R.string.promo_code_button_close) : resourceWrapper.getString(R.string.promo_code_button_later));
        acceptTextView.setText(resourceWrapper.getString(R.string.promo_code_button_accept));

        // Anchors the bubble to the profile tab's item view, offset by minus 4 dp converted to
        // pixels.
        tooltipView = PromoCodePopUpViewTooltip.on(this, bottomNavigation.findViewById(profile.getItemId()))
                .customView(promoCodePopUpView)
                .color(ContextCompat.getColor(this, R.color.white))
                .distanceWithView(-DIP.toPx(4))
                .show();

        // The curtain is shown with the bubble so taps outside it can be caught, and it is hidden
        // on every dismissal path.
        curtainView.setVisibility(View.VISIBLE);

        // Blocks taps for 500 ms so a touch already in progress when the bubble appears does not
        // immediately dismiss or accept it.
        blockUiInteractions(500L);




        AnalyticsTracker.trackEvent(this, AnalyticsEvent.REFERRAL_PROGRAM_BUBBLE_SHOWN);

        denyTextView.setOnClickListener(v -> {
            if(isInterfaceBlocked()) { return; }
            if (promoCodePopUpProvider.isNextDisplayTheLast()) {
                AnalyticsTracker.trackEvent(this, AnalyticsEvent.REFERRAL_PROGRAM_BUBBLE_CLOSE_TAPPED);
            }else {
                AnalyticsTracker.trackEvent(this, AnalyticsEvent.REFERRAL_PROGRAM_BUBBLE_LATER_TAPPED);
            }

            onPromoCodePopUpDismissed();
        });

        acceptTextView.setOnClickListener(v -> {
            if(isInterfaceBlocked()) { return; }

            AnalyticsTracker.trackEvent(this, AnalyticsEvent.REFERRAL_PROGRAM_BUBBLE_SHOW_TAPPED);

            // Accepting closes the bubble, hides the curtain, opens the referral URL in
            // WebProfileActivity, then tells the provider the pop-up was shown.
            tooltipView.close();
            curtainView.setVisibility(View.GONE);
            Intent intent = new Intent(MainActivity.this, WebProfileActivity.class);
            intent.putExtra("TITLE_EXTRA_EXTRA", resourceWrapper.getString(R.string.promo_code_web_view_title));
            intent.putExtra("URL_EXTRA", referralProgramUrl);
            MainActivity.this.startActivity(intent);

            promoCodePopUpProvider.onPopUpShown();
        });
    }

    /**
     * Sets the flag now and schedules its reset on the shared timer; if called twice, the first
     * scheduled reset can end the second window early.
     */
    private void blockUiInteractions(long delayMillis) {
        isInterfaceBlocked = true;
        interfaceBlockTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                isInterfaceBlocked = false;
            }
        }, delayMillis);
    }

    /**
     * Shared by the curtain and deny paths; it records the display with the provider just as
     * accepting does.
     */
    private void onPromoCodePopUpDismissed() {
        tooltipView.close();
        curtainView.setVisibility(View.GONE);

        promoCodePopUpProvider.onPopUpShown();
    }

    /**
     * Shows at most one prompt per call, in priority order: maintenance dialog, onboarding, region
     * selection, notification permission. Each later step runs only when every earlier one was
     * skipped, and onDismiss calls this again so the next step can follow.
     */
    private void checkStartupConditions() {

        if (maintenanceProviderContract.shouldShowPopUp(UseCase.ON_START)) {
            final MaintenanceDialogFragment dialog = MaintenanceDialogFragment.Companion.newInstance(UseCase.ON_START);
            dialog.setCancelable(false);

            FragmentManager fragmentManager = getSupportFragmentManager();
            Handler handler = new Handler();
            // The maintenance dialog is not cancelable and is shown after a 300 ms delay on the
            // main thread.
            handler.postDelayed(() -> dialog.show(fragmentManager, "location_permission_dialog_fragment"), 300);

        } else {
            final boolean showOnboarding = FirebaseConfig.getInstance().isOnboardingScreenEnabled();
            final boolean onboardingShown = sharedPreferences.getBoolean(ONBOARDING_SHOWN, false);
            final boolean isAuthorised = AuthorizationManager.getInstance().getCurrentUser() != null;
            final boolean skipOnboarding = getIntent().getBooleanExtra(SHOULD_SKIP_ONBOARDING, false);

            // A skip request also marks onboarding as shown, so later launches without the extra
            // do not open it either.
            if (skipOnboarding) {
                sharedPreferences.edit().putBoolean(ONBOARDING_SHOWN, true).apply();
            }

            // Onboarding needs all of these: no signed-in user, the remote flag enabled, not shown
            // before, no skip request and maintenance mode off.
            if (!isAuthorised
                    && showOnboarding
                    && !onboardingShown
                    && !skipOnboarding
                    && !maintenanceProviderContract.isMaintenanceModeOn()) {
                Intent intent = new Intent(MainActivity.this,OnBoardingActivity.class);
                startActivityForResult(intent, CREATE_ORDER_REQUEST);
                // The flag is written right after launching, so onboarding is opened once even if
                // the user leaves it early.
                sharedPreferences.edit().putBoolean(ONBOARDING_SHOWN, true).apply();
            } else if (!sharedPreferences.getBoolean(SET_REGION_SHOWN, false)) {
                // When settings are stale, the region dialog waits for serverSettingsListener to
                // receive the refreshed region list.
                if (serverSettings.needsUpdate()) {
                    serverSettings.addListener(serverSettingsListener);
                    serverSettings.update(true);
                } else {
                    showSelectRegionDialog(LocaleFactory.getInstance().isCustomRegionSelectionEnabled());
                }
            } else if (!permissionProvider.areNotificationsEnabled() && !permissionProvider.isDelayActive(CallerType.MAIN_ACTIVITY)) {
                final PermissionDialogFragment dialog = PermissionDialogFragment.Companion.newInstance(CallerType.MAIN_ACTIVITY);


                final FragmentManager fragmentManager = getSupportFragmentManager();
                final String tag = "permission_dialog_fragment";
                // Shows the permission dialog only if none with this tag is already attached, so
                // repeated resumes do not stack copies.
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    dialog.show(fragmentManager, tag);
                }

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the listener added in onResume.
        AuthorizationManager.getInstance().removeListener(this);
    }



    private void showAppUpdateDialog() {
        final Messenger.MessageBuilder messageBuilder = new Messenger.MessageBuilder();
        messageBuilder.setCancelable(true);
        messageBuilder.setMessage(R.string.update_available_message);
        messageBuilder.setTitle(R.string.update_available_title);
        messageBuilder.setPositiveButton(R.string.update, (dialog, which) -> {
            DostavistaClientApplication application = DostavistaClientApplication.getInstance();

            try {
                // Tries the store app through a market: URI first; if no activity can handle it,
                // falls back to the web page. FLAG_ACTIVITY_NEW_TASK is needed because the intent
                // is started from the application context, not an activity.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + application.getPackageName()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + application.getPackageName()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            }
        });
        messageBuilder.setNegativeButton(R.string.remind_me_later, (dialog, which) -> {
            dialog.dismiss();
        });
        messageBuilder.create().show();
    }

    /**
     * обновляем фрагменты в зависимости от статуса авторизации
     */
    private void updateFragments(boolean authStatus) {
        fragments.put(R.id.bottom_navigation_my_orders, authStatus ? new MyOrdersPagerFragment() : new NotAuthorizedFragment());
        fragments.put(R.id.bottom_navigation_chat, new JivositeChatFragment());
        fragments.put(R.id.bottom_navigation_profile, authStatus ? new ProfileFragment() : new NotAuthorizedFragment());
        // Reselects the last tab so its new fragment is displayed right away.
        setActiveTab(lastSelectedMenuItem);
    }

    /**
     * A null isPickUp passes through to OrderCreateRecyclerActivity unchanged; newOrderSimple and
     * newOrderBuyout send false and true.
     */
    private void newOrder(boolean fromEmptyScreen, Boolean isPickUp) {
        boolean needsMaintenanceDialog = maintenanceProviderContract.shouldShowPopUp(UseCase.ON_CREATE_ORDER);
        // The maintenance check comes before the connectivity check and returns early, so no
        // analytics are sent and the form does not open.
        if (needsMaintenanceDialog) {
            final MaintenanceDialogFragment dialog = MaintenanceDialogFragment.Companion.newInstance(UseCase.ON_CREATE_ORDER);
            dialog.setCancelable(false);

            FragmentManager fragmentManager = getSupportFragmentManager();
            dialog.show(fragmentManager, "location_permission_dialog_fragment");
            return;
        }

        // With no connection, only a warning is shown; no analytics events are sent.
        if (!Utils.isInternetAvailable(this)) {
            MessageBox.show(R.string.no_internet_create_order, Icon.WARNING);
        } else {
            // The first event depends on where the tap came from; the three events after it are
            // sent for every opening.
            if (fromEmptyScreen) {
                AnalyticsTracker.trackEvent(this, AnalyticsEvent.EMPTY_SCREEN_NEW_ORDER_BUTTON_TAP);
            } else {
                AnalyticsTracker.trackEvent(this, AnalyticsEvent.TAP_NEW_ORDER);
            }
            AnalyticsTracker.trackEvent(this, AnalyticsEvent.METRICA_TAP_NEW_ORDER);

            AnalyticsTracker.trackEvent(this, AnalyticsEvent.ORDER_FORM_CREATION_OPEN);
            AnalyticsTracker.trackEvent(this, AnalyticsEvent.METRICA_ORDER_FORM_CREATION_OPEN);

            boolean isAuthorized = (AuthorizationManager.getInstance().getCurrentUser() != null);

            OrderCreateRecyclerActivity.startActivity(this, isPickUp, isAuthorized, UseContext.Create.INSTANCE, null);
        }
    }

    /**
     * One-shot listener: it removes itself on the first onUpdated, then shows the region dialog
     * only if the boolean argument is true and no region has been chosen yet.
     */
    UpdatableModel.UpdateListener serverSettingsListener = new UpdatableModel.UpdateListener() {
        @Override
        public void updateStarted(UpdatableInterface updatableInterface, boolean b) {
        }

        @Override
        public void onUpdated(UpdatableInterface updatableInterface, boolean b, List list) {
            serverSettings.removeListener(serverSettingsListener);
            if (b && !sharedPreferences.getBoolean(SET_REGION_SHOWN, false)) {
                showSelectRegionDialog(
                        LocaleFactory.getInstance().isCustomRegionSelectionEnabled());
            }
        }
    };

    /**
     * Does nothing if the dialog is already showing or the settings hold no regions, so a call
     * made before the region list is loaded shows nothing.
     */
    public void showSelectRegionDialog(boolean showSkipButton) {
        if (regionSelectDialog != null && regionSelectDialog.isShowing()) {
            return;
        }
        Region currentRegion = serverSettings.getCurrentRegion();
        List<Region> regions = serverSettings.getRegions();
        if (regions == null || regions.size() == 0) {
            return;
        }


        regionSelectDialog = new RegionSelectDialog(this, regions, currentRegion, showSkipButton, null, null);
        regionSelectDialog.setOnDismissListener(dialog -> {
            // No selection sends the user to the city waiting list screen and leaves the flag
            // false, so the dialog comes back on a later startup check. The service type is passed
            // as an ordinal int.
            if (regionSelectDialog.getSelectedItem() == null) {
                sharedPreferences.edit().putBoolean(SET_REGION_SHOWN, false).apply();

                Intent intent = new Intent(MainActivity.this, ServiceActivity.class);
                intent.putExtra("SERVICE_TYPE", ServiceActivity.ServiceType.CITY_WAITING_LIST.ordinal());
                MainActivity.this.startActivity(intent);
            }
            else {
                sharedPreferences.edit().putBoolean(SET_REGION_SHOWN, true).apply();
                // The flag is set before the request finishes; setRegion's failure handler clears
                // it again.
                setRegion(regionSelectDialog.getSelectedItem());
            }

            if (shouldStartCreateOrder) {
                shouldStartCreateOrder = false;
                newOrder();
            }

            // Applies the same notification-permission check as the last startup step, since
            // closing the region dialog does not re-run checkStartupConditions.
            if (!permissionProvider.areNotificationsEnabled() && !permissionProvider.isDelayActive(CallerType.MAIN_ACTIVITY)) {
                final PermissionDialogFragment permissionDialog = PermissionDialogFragment.Companion.newInstance(CallerType.MAIN_ACTIVITY);


                final FragmentManager fragmentManager = getSupportFragmentManager();
                final String tag = "permission_dialog_fragment";
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    permissionDialog.show(fragmentManager, tag);
                }

            }
        });
        regionSelectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        regionSelectDialog.setTitle(getResources().getString(R.string.pick_region));
        regionSelectDialog.show();
    }

    private void setRegion(Region region) {
        // On success, the dialog is cancelled if still held and server settings are
        // force-refreshed so the new region is applied. On failure, the shown flag is cleared so
        // the dialog is offered again.
        final SetRegionTask task = new SetRegionTask(region.getRegionId(), BaseActivity.getCurrentActivity());
        task.addOnTaskListener(new OnTaskListener() {
            @Override
            public void onTaskComplete(Response response) {
                if (regionSelectDialog != null) {
                    regionSelectDialog.cancel();
                }
                ServerSettings.getInstance().update(true);
            }

            @Override
            public void onTaskFailed(Response response) {
                sharedPreferences.edit().putBoolean(SET_REGION_SHOWN, false).apply();
            }
        });
        task.execute();

    }

    /**
     * Records the tab, swaps in its fragment and applies that fragment's tab layout; tabId must be
     * a key in fragments, otherwise fragment is null.
     */
    private void setActiveTab(Integer tabId) {
        lastSelectedMenuItem = tabId;
        BaseFragment fragment = fragments.get(tabId);
        setCurrentFragment(fragment, true, true);
        setTabLayout(fragment.getTabLayout());
    }

    /**
     * Slides the app bar out; only when that animation ends are the title and tab layout swapped
     * and the slide-in started, so the change is hidden while the bar is off screen.
     */
    private void animateActionBar(final BaseFragment fragment) {
        final String title = fragment.getTitle();

        Animation animSlideOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
        final Animation animSlideIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top);

        animSlideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setTitle(title);
                setTabLayout(fragment.getTabLayout());
                appBarLayout.startAnimation(animSlideIn);
            }
        });
        appBarLayout.startAnimation(animSlideOut);
    }

    private void checkForUpdateMessage() {
        final String serverVersion = ServerSettings.getInstance().getAppMinVersionStr();
        if (serverVersion == null) {
            return;
        }
        // Compares the literal "1.32.2" against the server's minimum version string; only a result
        // of -1 shows the update dialog, and any other result does nothing.
        int compareResult = VersionCompareUtils.compareVersionNames("1.32.2", serverVersion);
        if (serverVersion != null && compareResult == -1) {
            showAppUpdateDialog();
        }
    }

    @Override
    public void onAuthorizationStateChanged(User user) {
        // The state is re-read from AuthorizationManager instead of using the user argument, and
        // the fragments are rebuilt even if the state is unchanged.
        boolean authStatus = AuthorizationManager.getInstance().getCurrentUser() != null;
        lastAuthorizationState = authStatus;
        updateFragments(authStatus);
    }

    @Override
    public void newOrder() {
        // Callback entry points from child fragments; each counts as an empty-screen tap,
        // differing only in the pick-up flag passed on.
        newOrder(true, null);
    }

    @Override
    public void newOrderSimple() {
        newOrder(true, false);
    }

    @Override
    public void newOrderBuyout() {
        newOrder(true, true);
    }

    @Override
    public void onRecipientClicked() {
        // Assumes the orders tab currently holds a MyOrdersPagerFragment and switches its pager to
        // the incoming orders tab.
        MyOrdersPagerFragment fragment = (MyOrdersPagerFragment) fragments.get(R.id.bottom_navigation_my_orders);
        fragment.setIncomingTabActive();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Continues the startup chain after a dialog that reports to this listener closes, so the
        // next pending prompt can appear.
        checkStartupConditions();
    }
}
