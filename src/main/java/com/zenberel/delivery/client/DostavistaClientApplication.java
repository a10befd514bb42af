/*
 * Sets up process-wide state once, when the process starts. onCreate stores the instance for
 * static access and creates a main-looper Handler. It opens the ActiveAndroid database with the
 * listed model classes and type serializers, then lets the Dagger base class fill the injected
 * fields. Afterwards it initializes authorization, links Firebase push-token registration to the
 * singletons that use the token, and starts watching connectivity. A nested lifecycle callback
 * counts started activities for isInForeground, and the injected fields are null until
 * super.onCreate() returns.
 */
package com.zenberel.delivery.client;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.activeandroid.sebbia.ActiveAndroid;
import com.activeandroid.sebbia.Configuration;
import com.zenberel.delivery.client.di.DaggerAppComponent;
import com.zenberel.delivery.client.localization.money.MoneySerializer;
import com.zenberel.delivery.client.model.Courier;
import com.zenberel.delivery.client.model.InterceptOrder;
import com.zenberel.delivery.client.model.OrderComposingInfo;
import com.zenberel.delivery.client.model.OrderMatter;
import com.zenberel.delivery.client.model.RecentAddress;
import com.zenberel.delivery.client.model.Region;
import com.zenberel.delivery.client.model.ServerSettings;
import com.zenberel.delivery.client.model.Statistics;
import com.zenberel.delivery.client.model.StatisticsItem;
import com.zenberel.delivery.client.model.User;
import com.zenberel.delivery.client.model.VehicleTagModel;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManagerContract;
import com.zenberel.delivery.client.model.inbox.InboxAddress;
import com.zenberel.delivery.client.model.inbox.InboxOrder;
import com.zenberel.delivery.client.model.inbox.InboxOrdersList;
import com.zenberel.delivery.client.model.order.Address;
import com.zenberel.delivery.client.model.order.Order;
import com.zenberel.delivery.client.model.order.OrderMessage;
import com.zenberel.delivery.client.model.order.OrdersList;
import com.zenberel.delivery.client.model.tariff.DoorToDoorFee;
import com.zenberel.delivery.client.model.tariff.WeightFeeSetting;
import com.zenberel.delivery.client.notifications.AppsflyerUnistallTrackerManager;
import com.zenberel.delivery.client.notifications.FirebaseRegistrationManager;
import com.zenberel.delivery.client.notifications.PushTokenSendManager;
import com.zenberel.delivery.client.remoteconfig.ClientSideConfig;
import com.zenberel.delivery.client.ui.orders.create.newform.draft.OrderDraftManager;
import com.zenberel.utils.InternetConnection;
import com.zenberel.utils.serializer.BackPaymentTypeSerializer;
import com.zenberel.utils.serializer.PaymentMethodArraySerializer;
import com.zenberel.utils.serializer.PaymentMethodSerializer;

import dagger.android.AndroidInjector;
import dagger.android.support.DaggerApplication;

import javax.inject.Inject;

/**
 * The application: opens the database, builds the Dagger graph, restores the signed-in user and
 * wires the push-token and connectivity singletons, once per process.
 */
public class DostavistaClientApplication extends DaggerApplication {

    /**
     * Set first thing in onCreate; until then getInstance returns null.
     */
    private static DostavistaClientApplication instance;

    /**
     * Injected for its side effect: constructing it makes it the OrderDraftManager.getInstance().
     */
    @Inject
    OrderDraftManager orderDraftManager;

    /**
     * Assigned during super.onCreate(), so any use of it earlier in onCreate would see null.
     */
    @Inject
    AuthorizationManagerContract authorizationManager;

    /**
     * Bound to the main looper, so a runnable posted through it runs on the UI thread whichever
     * thread posts it.
     */
    private Handler mainLoopHandler;

    /**
     * Activities started and not yet stopped.
     */
    private int startedActivities;

    public static DostavistaClientApplication getInstance() {
        return instance;
    }

    /**
     * Dereferences instance, so calling this before onCreate has run throws NullPointerException.
     */
    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        // Assigned before the database and injection steps, so code reached from them can already
        // call getInstance or getAppContext.
        instance = this;
        mainLoopHandler = new Handler(Looper.getMainLooper());

        // Before anything touches a model, including the injection below.
        ActiveAndroid.initialize(new Configuration.Builder(this)
                .addModelClasses(User.class, Courier.class, Region.class, ServerSettings.class, Statistics.class,
                        StatisticsItem.class, RecentAddress.class, OrderMatter.class, VehicleTagModel.class,
                        InterceptOrder.class, Order.class, Address.class, OrderMessage.class, OrdersList.class,
                        InboxOrder.class, InboxAddress.class, InboxOrdersList.class, DoorToDoorFee.class,
                        WeightFeeSetting.class, ClientSideConfig.class)
                .addTypeSerializers(MoneySerializer.class, PaymentMethodSerializer.class,
                        PaymentMethodArraySerializer.class, BackPaymentTypeSerializer.class)
                .create());

        // Injects this application.
        super.onCreate();

        // Registered in Application.onCreate, before any activity of the process is started, so
        // the counter begins at zero and sees every start and stop.
        registerActivityLifecycleCallbacks(new ForegroundTracker());

        // Can only run here, after super.onCreate() has set the field.
        authorizationManager.init();

        // PushTokenSendManager needs the authorization manager before any token callback reaches
        // it.
        AuthorizationManager manager = AuthorizationManager.getInstance();
        PushTokenSendManager.getInstance().setAuthorizationManager(manager);
        // Added as a strong listener, so OrderComposingInfo stays registered for the life of the
        // process.
        manager.addStrongListener(OrderComposingInfo.getInstance());

        FirebaseRegistrationManager firebaseRegistrationManager = FirebaseRegistrationManager.getInstance();
        // Both listeners are added before register() is called, so neither can miss a result that
        // registration reports.
        firebaseRegistrationManager.addStrongListener(PushTokenSendManager.getInstance());
        firebaseRegistrationManager.addStrongListener(AppsflyerUnistallTrackerManager.getInstance());
        firebaseRegistrationManager.register();

        // Passes the application itself, whose context lives as long as the process.
        InternetConnection.subscribeToConnectivityChange(this);
    }

    @Override
    protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
        // Builds the component that super.onCreate() uses to inject this application; the builder
        // is handed this instance as the application.
        return DaggerAppComponent.builder().application(this).build();
    }

    public Handler getMainLoopHandler() {
        return mainLoopHandler;
    }

    /**
     * True while at least one activity of the app is started.
     */
    public boolean isInForeground() {
        // Example: activity A started gives 1, B started on top gives 2, A stopped gives 1 and the
        // app is still foreground; B stopped too gives 0 and this returns false.
        return startedActivities > 0;
    }

    /**
     * Only the started and stopped callbacks change the counter; the others do nothing. The
     * platform calls them on the main thread, so the plain int field is not shared across threads.
     */
    private class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // When one activity replaces another, Android starts the new one before stopping the
            // old one, so the count does not drop to zero during the switch.
            startedActivities--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
