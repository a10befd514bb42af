/*
 * Fills the injected fields of an OrderCreateViewPagerActivity through Dagger's MembersInjector
 * contract. It holds two providers, one for support-library fragment injectors and one for
 * framework fragment injectors. The static create factory and the constructor only store them.
 * injectMembers resolves each provider and passes the result to the DaggerAppCompatActivity
 * injection helpers, so the activity ends up with both fragment injectors set.
 */
package com.zenberel.delivery.client.ui.orders.create.oldform;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class OrderCreateViewPagerActivity_MembersInjector implements MembersInjector<OrderCreateViewPagerActivity> {
    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

    private final Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider;

    public OrderCreateViewPagerActivity_MembersInjector(
            Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
            Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider) {
        this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
        this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    }

    /**
     * Static factory that does the same as the constructor and returns the instance as the
     * MembersInjector interface type.
     */
    public static MembersInjector<OrderCreateViewPagerActivity> create(
            Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
            Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider) {
        return new OrderCreateViewPagerActivity_MembersInjector(
                supportFragmentInjectorProvider, frameworkFragmentInjectorProvider);
    }

    @Override
    public void injectMembers(OrderCreateViewPagerActivity instance) {
        // The providers are resolved here, each time an activity is injected, not when this
        // injector is built. The support fragment injector is assigned before the framework one.
        DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
        DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, frameworkFragmentInjectorProvider.get());
    }
}
