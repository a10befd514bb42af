/*
 * Dagger members injector for the maintenance dialog fragment. It keeps three providers. On
 * injectMembers it first sets the child fragment injector inherited from
 * DaggerAppCompatDialogFragment, then writes the maintenance provider and the resource wrapper
 * straight into the fragment's fields. The two public static inject methods each set one field and
 * can be called on their own with an already resolved value.
 */
package com.zenberel.delivery.client.ui.maintenance_dialog;

import androidx.fragment.app.Fragment;

import com.zenberel.delivery.client.ui.maintenance_dialog.provider.MaintenanceProviderContract;
import com.zenberel.utils.resource_wrapper.ResourceWrapperContract;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatDialogFragment_MembersInjector;

import javax.inject.Provider;

public final class MaintenanceDialogFragment_MembersInjector implements MembersInjector<MaintenanceDialogFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<MaintenanceProviderContract> maintenanceProvider;

  private final Provider<ResourceWrapperContract> resourceWrapperProvider;

  public MaintenanceDialogFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<MaintenanceProviderContract> maintenanceProvider,
      Provider<ResourceWrapperContract> resourceWrapperProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.maintenanceProvider = maintenanceProvider;
    this.resourceWrapperProvider = resourceWrapperProvider;
  }

  public static MembersInjector<MaintenanceDialogFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<MaintenanceProviderContract> maintenanceProvider,
      Provider<ResourceWrapperContract> resourceWrapperProvider) {
    return new MaintenanceDialogFragment_MembersInjector(childFragmentInjectorProvider, maintenanceProvider, resourceWrapperProvider);
  }

  @Override
  public void injectMembers(MaintenanceDialogFragment instance) {
    // Each provider's get() runs once per injection, so whether the fragment gets a fresh or a
    // shared instance depends on how that provider was bound.
    DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    injectMaintenanceProvider(instance, maintenanceProvider.get());
    injectResourceWrapper(instance, resourceWrapperProvider.get());
  }

  public static void injectMaintenanceProvider(MaintenanceDialogFragment instance,
      MaintenanceProviderContract maintenanceProvider) {
    // The field is assigned directly, so maintenanceProvider on the fragment has to stay visible
    // to this package (not private).
    instance.maintenanceProvider = maintenanceProvider;
  }

  public static void injectResourceWrapper(MaintenanceDialogFragment instance,
      ResourceWrapperContract resourceWrapper) {
    // Same direct assignment for the resource wrapper field, with the same visibility requirement.
    instance.resourceWrapper = resourceWrapper;
  }
}
