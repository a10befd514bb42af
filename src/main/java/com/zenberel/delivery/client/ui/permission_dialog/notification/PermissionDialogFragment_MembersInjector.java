/*
 * Fills a PermissionDialogFragment's three dependencies from the providers it was built with.
 * injectMembers first sets the child fragment injector through the DaggerAppCompatDialogFragment
 * helper, because that field belongs to the base dialog class. It then assigns the permission
 * provider and the system settings navigation straight onto the fragment's non-private fields.
 * Each get() runs once per injectMembers call, so whether fragments share instances depends only
 * on the providers. The static inject methods let a caller set one of those two fields without
 * building a whole injector.
 */
package com.zenberel.delivery.client.ui.permission_dialog.notification;

import androidx.fragment.app.Fragment;

import com.zenberel.delivery.client.ui.permission_dialog.notification.provider.PermissionProviderContract;
import com.zenberel.delivery.client.ui.permission_dialog.system_settings_navigator.SystemSettingsNavigationContract;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatDialogFragment_MembersInjector;

import javax.inject.Provider;

public final class PermissionDialogFragment_MembersInjector implements MembersInjector<PermissionDialogFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<PermissionProviderContract> permissionProvider;

  private final Provider<SystemSettingsNavigationContract> systemSettingsNavigationProvider;

  public PermissionDialogFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<PermissionProviderContract> permissionProvider,
      Provider<SystemSettingsNavigationContract> systemSettingsNavigationProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.permissionProvider = permissionProvider;
    this.systemSettingsNavigationProvider = systemSettingsNavigationProvider;
  }

  /**
   * Static factory with the same effect as the constructor, so callers can depend on the
   * MembersInjector interface only.
   */
  public static MembersInjector<PermissionDialogFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<PermissionProviderContract> permissionProvider,
      Provider<SystemSettingsNavigationContract> systemSettingsNavigationProvider) {
    return new PermissionDialogFragment_MembersInjector(childFragmentInjectorProvider, permissionProvider, systemSettingsNavigationProvider);
  }

  @Override
  public void injectMembers(PermissionDialogFragment instance) {
    // The base-class injector goes first so the fragment's Dagger base is ready before its own
    // fields are filled; each provider is queried exactly once here.
    DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    injectPermissionProvider(instance, permissionProvider.get());
    injectSystemSettingsNavigation(instance, systemSettingsNavigationProvider.get());
  }

  public static void injectPermissionProvider(PermissionDialogFragment instance,
      PermissionProviderContract permissionProvider) {
    // Plain field assignment with no null check: a null from the provider reaches the fragment
    // unchanged.
    instance.permissionProvider = permissionProvider;
  }

  public static void injectSystemSettingsNavigation(PermissionDialogFragment instance,
      SystemSettingsNavigationContract systemSettingsNavigation) {
    instance.systemSettingsNavigation = systemSettingsNavigation;
  }
}
