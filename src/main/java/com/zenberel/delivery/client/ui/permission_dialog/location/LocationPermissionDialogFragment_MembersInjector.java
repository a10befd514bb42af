/*
 * Fills the injected fields of a LocationPermissionDialogFragment from three providers.
 * injectMembers reads each provider once per call and assigns the values in a fixed order: first
 * the child fragment injector through the base dialog fragment's injector, then the settings
 * navigation, then the permission provider. The two static inject methods each write a single
 * field directly, so they can also be used without an instance of this class.
 */
package com.zenberel.delivery.client.ui.permission_dialog.location;

import androidx.fragment.app.Fragment;

import com.zenberel.delivery.client.ui.permission_dialog.location.provider.LocationPermissionProviderContract;
import com.zenberel.delivery.client.ui.permission_dialog.system_settings_navigator.SystemSettingsNavigationContract;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatDialogFragment_MembersInjector;

import javax.inject.Provider;

public final class LocationPermissionDialogFragment_MembersInjector implements MembersInjector<LocationPermissionDialogFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<SystemSettingsNavigationContract> systemSettingsNavigationProvider;

  private final Provider<LocationPermissionProviderContract> locationPermissionProvider;

  public LocationPermissionDialogFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<SystemSettingsNavigationContract> systemSettingsNavigationProvider,
      Provider<LocationPermissionProviderContract> locationPermissionProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.systemSettingsNavigationProvider = systemSettingsNavigationProvider;
    this.locationPermissionProvider = locationPermissionProvider;
  }

  public static MembersInjector<LocationPermissionDialogFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<SystemSettingsNavigationContract> systemSettingsNavigationProvider,
      Provider<LocationPermissionProviderContract> locationPermissionProvider) {
    return new LocationPermissionDialogFragment_MembersInjector(childFragmentInjectorProvider, systemSettingsNavigationProvider, locationPermissionProvider);
  }

  @Override
  public void injectMembers(LocationPermissionDialogFragment instance) {
    // Each call pulls new values from the providers, so injecting the same fragment twice may
    // replace earlier objects, depending on each provider's scope.
    DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    injectSystemSettingsNavigation(instance, systemSettingsNavigationProvider.get());
    injectLocationPermissionProvider(instance, locationPermissionProvider.get());
  }

  public static void injectSystemSettingsNavigation(LocationPermissionDialogFragment instance,
      SystemSettingsNavigationContract systemSettingsNavigation) {
    // The field is assigned directly, so it must stay visible to this package and cannot be
    // private.
    instance.systemSettingsNavigation = systemSettingsNavigation;
  }

  public static void injectLocationPermissionProvider(LocationPermissionDialogFragment instance,
      LocationPermissionProviderContract locationPermissionProvider) {
    // Overwrites any earlier value without a null check.
    instance.locationPermissionProvider = locationPermissionProvider;
  }
}
