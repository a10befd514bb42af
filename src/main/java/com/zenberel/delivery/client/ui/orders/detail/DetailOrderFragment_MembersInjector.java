/*
 * Assigns DetailOrderFragment's two @Inject fields from Dagger providers. The constructor, or
 * create, captures one provider per dependency. Each injectMembers call then takes one instance
 * from each provider and writes it directly into the fragment's package-private fields through the
 * static inject methods.
 */
package com.zenberel.delivery.client.ui.orders.detail;

import com.zenberel.delivery.client.ui.maintenance_dialog.provider.MaintenanceProviderContract;
import com.zenberel.delivery.client.ui.permission_dialog.notification.provider.PermissionProviderContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DetailOrderFragment_MembersInjector implements MembersInjector<DetailOrderFragment> {
  private final Provider<PermissionProviderContract> permissionProvider;

  private final Provider<MaintenanceProviderContract> maintenanceProviderContractProvider;

  public DetailOrderFragment_MembersInjector(
      Provider<PermissionProviderContract> permissionProvider,
      Provider<MaintenanceProviderContract> maintenanceProviderContractProvider) {
    this.permissionProvider = permissionProvider;
    this.maintenanceProviderContractProvider = maintenanceProviderContractProvider;
  }

  public static MembersInjector<DetailOrderFragment> create(
      Provider<PermissionProviderContract> permissionProvider,
      Provider<MaintenanceProviderContract> maintenanceProviderContractProvider) {
    return new DetailOrderFragment_MembersInjector(permissionProvider, maintenanceProviderContractProvider);
  }

  @Override
  public void injectMembers(DetailOrderFragment instance) {
    // The permission provider is injected first, then the maintenance provider; each get() may
    // return a new or a shared instance, depending on the binding's scope.
    injectPermissionProvider(instance, permissionProvider.get());
    injectMaintenanceProviderContract(instance, maintenanceProviderContractProvider.get());
  }

  public static void injectPermissionProvider(DetailOrderFragment instance,
      PermissionProviderContract permissionProvider) {
    instance.permissionProvider = permissionProvider;
  }

  public static void injectMaintenanceProviderContract(DetailOrderFragment instance,
      MaintenanceProviderContract maintenanceProviderContract) {
    instance.maintenanceProviderContract = maintenanceProviderContract;
  }
}
