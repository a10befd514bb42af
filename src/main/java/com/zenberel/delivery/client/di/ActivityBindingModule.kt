/*
 * Registers the activities and fragments that Dagger's Android extension can inject from the
 * application graph. Each @ContributesAndroidInjector method makes Dagger generate a subcomponent
 * for its return type and add that type's injector factory to the multibound map that AppComponent
 * collects through AndroidSupportInjectionModule. At runtime, when an activity or fragment asks
 * for injection, its class is looked up in that map, so a class that requests injection without an
 * entry here has no factory to find. Dagger uses only the return types; the method names are never
 * called.
 */
package com.zenberel.delivery.client.di

import com.zenberel.delivery.client.ui.MainActivity
import com.zenberel.delivery.client.ui.SplashActivity
import com.zenberel.delivery.client.ui.authorization.LoginActivity
import com.zenberel.delivery.client.ui.authorization.RegistrationActivity
import com.zenberel.delivery.client.ui.captcha.CaptchaActivity
import com.zenberel.delivery.client.ui.debug.TestActivity
import com.zenberel.delivery.client.ui.maintenance_dialog.MaintenanceDialogFragment
import com.zenberel.delivery.client.ui.onboarding.OnBoardingActivity
import com.zenberel.delivery.client.ui.orders.address.ChooseOnGoogleMapFragment
import com.zenberel.delivery.client.ui.orders.address.ChooseOnMapFragment
import com.zenberel.delivery.client.ui.orders.create.newform.CreateOrderRecyclerFragment
import com.zenberel.delivery.client.ui.orders.create.newform.OrderCreateRecyclerActivity
import com.zenberel.delivery.client.ui.orders.create.oldform.OrderCreateViewPagerActivity
import com.zenberel.delivery.client.ui.orders.detail.DetailOrderActivity
import com.zenberel.delivery.client.ui.orders.detail.DetailOrderFragment
import com.zenberel.delivery.client.ui.orders.edit.WebProfileActivity
import com.zenberel.delivery.client.ui.orders.list.MyOrdersPagerFragment
import com.zenberel.delivery.client.ui.permission_dialog.location.LocationPermissionDialogFragment
import com.zenberel.delivery.client.ui.permission_dialog.notification.PermissionDialogFragment
import com.zenberel.delivery.client.ui.profile.NotAuthorizedFragment
import com.zenberel.delivery.client.ui.profile.ProfileActivity
import com.zenberel.delivery.client.ui.profile.ProfileFragment
import com.zenberel.delivery.client.ui.service.ServiceActivity
import com.zenberel.delivery.client.ui.service.WebViewActivity
import com.zenberel.delivery.client.ui.statistics.StatisticsActivity
import com.zenberel.delivery.client.ui.utils.KillingActivity

import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Dagger reads these declarations at compile time and supplies every implementation. Listing the
 * same return type twice would create two factories for one map key, and Dagger rejects that when
 * it builds the graph.
 */
@Module
abstract class ActivityBindingModule {

    /**
     * The annotation names no modules, so each generated subcomponent sees only the app
     * component's bindings. There is no scope annotation, so a new subcomponent is created for
     * every injection.
     */
    @ContributesAndroidInjector
    internal abstract fun splashActivity(): SplashActivity

    @ContributesAndroidInjector
    internal abstract fun captchaActivity(): CaptchaActivity

    @ContributesAndroidInjector
    internal abstract fun onBoardingActivity(): OnBoardingActivity

    @ContributesAndroidInjector
    internal abstract fun killingActivity(): KillingActivity

    @ContributesAndroidInjector
    internal abstract fun registrationActivity(): RegistrationActivity

    @ContributesAndroidInjector
    internal abstract fun loginActivity(): LoginActivity

    @ContributesAndroidInjector
    internal abstract fun testActivity(): TestActivity

    @ContributesAndroidInjector
    internal abstract fun mainActivity(): MainActivity

    @ContributesAndroidInjector
    internal abstract fun orderCreateViewPagerActivity(): OrderCreateViewPagerActivity

    /**
     * Fragments are bound here beside the activities, not inside an activity's subcomponent. A
     * fragment therefore gets the app-level bindings and nothing scoped to the activity that hosts
     * it.
     */
    @ContributesAndroidInjector
    internal abstract fun createOrderRecyclerFragment(): CreateOrderRecyclerFragment

    @ContributesAndroidInjector
    internal abstract fun myOrdersPagerFragment(): MyOrdersPagerFragment

    @ContributesAndroidInjector
    internal abstract fun chooseOnGoogleMapFragment(): ChooseOnGoogleMapFragment

    @ContributesAndroidInjector
    internal abstract fun chooseOnMapFragment(): ChooseOnMapFragment

    @ContributesAndroidInjector
    internal abstract fun detailOrderFragment(): DetailOrderFragment

    @ContributesAndroidInjector
    internal abstract fun detailOrderActivity(): DetailOrderActivity

    /**
     * The method name and the returned type differ in word order. Only the type
     * OrderCreateRecyclerActivity serves as the key.
     */
    @ContributesAndroidInjector
    internal abstract fun createOrderRecyclerActivity(): OrderCreateRecyclerActivity

    @ContributesAndroidInjector
    internal abstract fun maintenanceDialogFragment(): MaintenanceDialogFragment

    @ContributesAndroidInjector
    internal abstract fun permissionDialogFragment(): PermissionDialogFragment

    @ContributesAndroidInjector
    internal abstract fun locationPermissionDialogFragment(): LocationPermissionDialogFragment

    @ContributesAndroidInjector
    internal abstract fun serviceActivity(): ServiceActivity

    @ContributesAndroidInjector
    internal abstract fun webViewActivity(): WebViewActivity

    @ContributesAndroidInjector
    internal abstract fun profileFragment(): ProfileFragment

    @ContributesAndroidInjector
    internal abstract fun notAuthorizedFragment(): NotAuthorizedFragment

    @ContributesAndroidInjector
    internal abstract fun profileActivity(): ProfileActivity

    @ContributesAndroidInjector
    internal abstract fun webProfileActivity(): WebProfileActivity

    @ContributesAndroidInjector
    internal abstract fun statisticsActivity(): StatisticsActivity
}
