/*
 * Fills the injected fields of SplashActivity from a set of providers. The constructor or the
 * static create factory stores one provider per dependency. Calling injectMembers asks each
 * provider for a value. The two fragment injectors go through the base activity's injector. The
 * three permission and maintenance contracts are written directly by the static inject methods
 * below. Those methods assign package-visible fields, which is why SplashActivity declares them
 * without the private modifier.
 */
package com.zenberel.delivery.client.ui;

import androidx.fragment.app.Fragment;

import com.zenberel.delivery.client.ui.maintenance_dialog.provider.MaintenanceProviderContract;
import com.zenberel.delivery.client.ui.permission_dialog.location.provider.LocationPermissionProviderContract;
import com.zenberel.delivery.client.ui.permission_dialog.notification.provider.PermissionProviderContract;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

/**
 * Instances hold only the providers; values are fetched anew from them on each injectMembers call.
 */
public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>>
      supportFragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<android.app.Fragment>>
      frameworkFragmentInjectorProvider;

  private final Provider<PermissionProviderContract> permissionProvider;

  private final Provider<LocationPermissionProviderContract> locationPermissionProvider;

  private final Provider<MaintenanceProviderContract> maintenanceProviderContractProvider;

  public SplashActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<PermissionProviderContract> permissionProvider,
      Provider<LocationPermissionProviderContract> locationPermissionProvider,
      Provider<MaintenanceProviderContract> maintenanceProviderContractProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    this.permissionProvider = permissionProvider;
    this.locationPermissionProvider = locationPermissionProvider;
    this.maintenanceProviderContractProvider = maintenanceProviderContractProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<PermissionProviderContract> permissionProvider,
      Provider<LocationPermissionProviderContract> locationPermissionProvider,
      Provider<MaintenanceProviderContract> maintenanceProviderContractProvider) {
    return new SplashActivity_MembersInjector(supportFragmentInjectorProvider, frameworkFragmentInjectorProvider, permissionProvider, locationPermissionProvider, maintenanceProviderContractProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // The base class's fragment injectors are set first, followed by this activity's own three
    // fields.
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, frameworkFragmentInjectorProvider.get());
    injectPermissionProvider(instance, permissionProvider.get());
    injectLocationPermissionProvider(instance, locationPermissionProvider.get());
    injectMaintenanceProviderContract(instance, maintenanceProviderContractProvider.get());
  }

  /**
   * The three static setters write straight into the activity field, so each can be used alone
   * without a full injector instance.
   */
  public static void injectPermissionProvider(SplashActivity instance,
      PermissionProviderContract permissionProvider) {
    instance.permissionProvider = permissionProvider;
  }

  public static void injectLocationPermissionProvider(SplashActivity instance,
      LocationPermissionProviderContract locationPermissionProvider) {
    instance.locationPermissionProvider = locationPermissionProvider;
  }

  public static void injectMaintenanceProviderContract(SplashActivity instance,
      MaintenanceProviderContract maintenanceProviderContract) {
    instance.maintenanceProviderContract = maintenanceProviderContract;
  }
}
