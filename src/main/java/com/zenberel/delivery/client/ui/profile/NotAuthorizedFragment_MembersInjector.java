/*
 * Sets a NotAuthorizedFragment's only injected dependency. injectMembers takes one
 * MaintenanceProviderContract from the provider on each call and assigns it to the fragment's
 * package-visible field through injectMaintenanceProviderContract. create builds the same injector
 * as the constructor. The static inject method can also set that field directly, without an
 * injector instance.
 */
package com.zenberel.delivery.client.ui.profile;

import com.zenberel.delivery.client.ui.maintenance_dialog.provider.MaintenanceProviderContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotAuthorizedFragment_MembersInjector implements MembersInjector<NotAuthorizedFragment> {
  private final Provider<MaintenanceProviderContract> maintenanceProviderContractProvider;

  public NotAuthorizedFragment_MembersInjector(
      Provider<MaintenanceProviderContract> maintenanceProviderContractProvider) {
    this.maintenanceProviderContractProvider = maintenanceProviderContractProvider;
  }

  public static MembersInjector<NotAuthorizedFragment> create(
      Provider<MaintenanceProviderContract> maintenanceProviderContractProvider) {
    return new NotAuthorizedFragment_MembersInjector(maintenanceProviderContractProvider);
  }

  @Override
  public void injectMembers(NotAuthorizedFragment instance) {
    injectMaintenanceProviderContract(instance, maintenanceProviderContractProvider.get());
  }

  public static void injectMaintenanceProviderContract(NotAuthorizedFragment instance,
      MaintenanceProviderContract maintenanceProviderContract) {
    instance.maintenanceProviderContract = maintenanceProviderContract;
  }
}
