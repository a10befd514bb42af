/*
 * Implements Dagger's MembersInjector for the application class. The constructor, or the static
 * create, stores one Provider for each injected field. injectMembers then takes a value from each
 * provider and assigns it. The base-class dagger.android injectors go through their own static
 * helpers, and injectSetInjected records that injection has happened. The two static helpers at
 * the end set the application's own fields, so whether repeated injections share objects depends
 * only on how the component scopes each provider.
 */
package com.zenberel.delivery.client;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;

import androidx.fragment.app.Fragment;

import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManagerContract;
import com.zenberel.delivery.client.ui.orders.create.newform.draft.OrderDraftManager;

import dagger.MembersInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Fills DostavistaClientApplication's injected fields from providers. The fields are assigned
 * directly, so they must not be private.
 */
public final class DostavistaClientApplication_MembersInjector implements MembersInjector<DostavistaClientApplication> {
  /**
   * This provider and the next four feed the DaggerApplication base fields for activities,
   * broadcast receivers, framework fragments, services and content providers.
   */
  private final Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider;

  private final Provider<DispatchingAndroidInjector<BroadcastReceiver>>
      broadcastReceiverInjectorProvider;

  /**
   * Written fully qualified because the short name Fragment refers to the imported androidx class.
   */
  private final Provider<DispatchingAndroidInjector<android.app.Fragment>> fragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Service>> serviceInjectorProvider;

  private final Provider<DispatchingAndroidInjector<ContentProvider>>
      contentProviderInjectorProvider;

  /**
   * For androidx fragments; its value goes to the support DaggerApplication's field.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  /**
   * Supplies the object assigned to the application's orderDraftManager field.
   */
  private final Provider<OrderDraftManager> orderDraftManagerProvider;

  /**
   * Supplies the object that onCreate calls init() on right after super.onCreate().
   */
  private final Provider<AuthorizationManagerContract> authorizationManagerProvider;

  /**
   * Only stores the providers; none of them is asked for a value until injectMembers runs.
   */
  public DostavistaClientApplication_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider,
      Provider<DispatchingAndroidInjector<BroadcastReceiver>> broadcastReceiverInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> fragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<Service>> serviceInjectorProvider,
      Provider<DispatchingAndroidInjector<ContentProvider>> contentProviderInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<OrderDraftManager> orderDraftManagerProvider,
      Provider<AuthorizationManagerContract> authorizationManagerProvider) {
    this.activityInjectorProvider = activityInjectorProvider;
    this.broadcastReceiverInjectorProvider = broadcastReceiverInjectorProvider;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.serviceInjectorProvider = serviceInjectorProvider;
    this.contentProviderInjectorProvider = contentProviderInjectorProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.orderDraftManagerProvider = orderDraftManagerProvider;
    this.authorizationManagerProvider = authorizationManagerProvider;
  }

  /**
   * Static factory equivalent to the constructor; the argument order must match it.
   */
  public static MembersInjector<DostavistaClientApplication> create(
      Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider,
      Provider<DispatchingAndroidInjector<BroadcastReceiver>> broadcastReceiverInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> fragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<Service>> serviceInjectorProvider,
      Provider<DispatchingAndroidInjector<ContentProvider>> contentProviderInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<OrderDraftManager> orderDraftManagerProvider,
      Provider<AuthorizationManagerContract> authorizationManagerProvider) {
    // Builds a new injector on every call; nothing is cached here.
    return new DostavistaClientApplication_MembersInjector(activityInjectorProvider, broadcastReceiverInjectorProvider, fragmentInjectorProvider, serviceInjectorProvider, contentProviderInjectorProvider, supportFragmentInjectorProvider, orderDraftManagerProvider, authorizationManagerProvider);
  }

  /**
   * The base-class injectors run first, then the application's own fields. Each provider's get()
   * is called once per injection.
   */
  @Override
  public void injectMembers(DostavistaClientApplication instance) {
    DaggerApplication_MembersInjector.injectActivityInjector(instance, activityInjectorProvider.get());
    DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(instance, broadcastReceiverInjectorProvider.get());
    DaggerApplication_MembersInjector.injectFragmentInjector(instance, fragmentInjectorProvider.get());
    DaggerApplication_MembersInjector.injectServiceInjector(instance, serviceInjectorProvider.get());
    DaggerApplication_MembersInjector.injectContentProviderInjector(instance, contentProviderInjectorProvider.get());
    // Takes no provider; it only records on the base class that injection has been done, after its
    // five injector fields are set.
    DaggerApplication_MembersInjector.injectSetInjected(instance);
    // The fully qualified name picks the support DaggerApplication's helper, whose class name
    // clashes with the imported base-class helper.
    dagger.android.support.DaggerApplication_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    injectOrderDraftManager(instance, orderDraftManagerProvider.get());
    injectAuthorizationManager(instance, authorizationManagerProvider.get());
  }

  /**
   * Public and static so the field can be set without building a whole injector; it assigns
   * whatever it receives, null included, with no check.
   */
  public static void injectOrderDraftManager(DostavistaClientApplication instance,
      OrderDraftManager orderDraftManager) {
    instance.orderDraftManager = orderDraftManager;
  }

  /**
   * Same plain assignment for the authorization field; the application must not make this field
   * private or the assignment stops compiling.
   */
  public static void injectAuthorizationManager(DostavistaClientApplication instance,
      AuthorizationManagerContract authorizationManager) {
    instance.authorizationManager = authorizationManager;
  }
}
