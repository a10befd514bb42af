/*
 * Fills MainActivity's injected fields from Dagger providers. create or the constructor stores six
 * providers. injectMembers first hands the two fragment injectors to the DaggerAppCompatActivity
 * injector, then sets the four MainActivity fields. Each call to injectMembers invokes get() on
 * every provider, so whether instances are shared depends on how those providers are scoped. The
 * static inject methods assign package-visible fields directly, which ties this class to
 * MainActivity's package.
 */
package com.zenberel.delivery.client.ui;

import androidx.fragment.app.Fragment;

import com.zenberel.delivery.client.ui.maintenance_dialog.provider.MaintenanceProviderContract;
import com.zenberel.delivery.client.ui.permission_dialog.notification.provider.PermissionProviderContract;
import com.zenberel.delivery.client.ui.promocode.PromoCodePopUpProviderContract;
import com.zenberel.utils.resource_wrapper.ResourceWrapperContract;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Supplies the support-library fragment injector used by DaggerAppCompatActivity.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  /**
   * Supplies the framework android.app.Fragment injector, also passed on to
   * DaggerAppCompatActivity.
   */
  private final Provider<DispatchingAndroidInjector<android.app.Fragment>>
      frameworkFragmentInjectorProvider;

  private final Provider<PromoCodePopUpProviderContract> promoCodePopUpProvider;

  private final Provider<ResourceWrapperContract> resourceWrapperProvider;

  private final Provider<PermissionProviderContract> permissionProvider;

  private final Provider<MaintenanceProviderContract> maintenanceProviderContractProvider;

  public MainActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<PromoCodePopUpProviderContract> promoCodePopUpProvider,
      Provider<ResourceWrapperContract> resourceWrapperProvider,
      Provider<PermissionProviderContract> permissionProvider,
      Provider<MaintenanceProviderContract> maintenanceProviderContractProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    this.promoCodePopUpProvider = promoCodePopUpProvider;
    this.resourceWrapperProvider = resourceWrapperProvider;
    this.permissionProvider = permissionProvider;
    this.maintenanceProviderContractProvider = maintenanceProviderContractProvider;
  }

  /**
   * Static factory equal to the constructor; the argument order must match the constructor's.
   */
  public static MembersInjector<MainActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<PromoCodePopUpProviderContract> promoCodePopUpProvider,
      Provider<ResourceWrapperContract> resourceWrapperProvider,
      Provider<PermissionProviderContract> permissionProvider,
      Provider<MaintenanceProviderContract> maintenanceProviderContractProvider) {
    return new MainActivity_MembersInjector(supportFragmentInjectorProvider, frameworkFragmentInjectorProvider, promoCodePopUpProvider, resourceWrapperProvider, permissionProvider, maintenanceProviderContractProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Base-class fields are set first, then the MainActivity fields.
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, frameworkFragmentInjectorProvider.get());
    injectPromoCodePopUpProvider(instance, promoCodePopUpProvider.get());
    injectResourceWrapper(instance, resourceWrapperProvider.get());
    injectPermissionProvider(instance, permissionProvider.get());
    injectMaintenanceProviderContract(instance, maintenanceProviderContractProvider.get());
  }

  /**
   * Writes the field directly without using a provider, so callers may inject a single dependency
   * on its own.
   */
  public static void injectPromoCodePopUpProvider(MainActivity instance,
      PromoCodePopUpProviderContract promoCodePopUpProvider) {
    instance.promoCodePopUpProvider = promoCodePopUpProvider;
  }

  public static void injectResourceWrapper(MainActivity instance,
      ResourceWrapperContract resourceWrapper) {
    instance.resourceWrapper = resourceWrapper;
  }

  public static void injectPermissionProvider(MainActivity instance,
      PermissionProviderContract permissionProvider) {
    instance.permissionProvider = permissionProvider;
  }

  public static void injectMaintenanceProviderContract(MainActivity instance,
      MaintenanceProviderContract maintenanceProviderContract) {
    instance.maintenanceProviderContract = maintenanceProviderContract;
  }
}
