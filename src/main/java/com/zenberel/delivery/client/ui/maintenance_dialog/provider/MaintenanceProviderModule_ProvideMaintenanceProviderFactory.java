/*
 * Dagger factory that obtains the maintenance provider by calling provideMaintenanceProvider on
 * the module it was built with. get delegates through provideInstance to
 * proxyProvideMaintenanceProvider, which calls the module again on every request, so nothing is
 * cached here.
 */
package com.zenberel.delivery.client.ui.maintenance_dialog.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MaintenanceProviderModule_ProvideMaintenanceProviderFactory implements Factory<MaintenanceProviderContract> {
  private final MaintenanceProviderModule module;

  public MaintenanceProviderModule_ProvideMaintenanceProviderFactory(MaintenanceProviderModule module) {
    this.module = module;
  }

  @Override
  public MaintenanceProviderContract get() {
    return provideInstance(module);
  }

  public static MaintenanceProviderContract provideInstance(MaintenanceProviderModule module) {
    return proxyProvideMaintenanceProvider(module);
  }

  public static MaintenanceProviderModule_ProvideMaintenanceProviderFactory create(
      MaintenanceProviderModule module) {
    return new MaintenanceProviderModule_ProvideMaintenanceProviderFactory(module);
  }

  public static MaintenanceProviderContract proxyProvideMaintenanceProvider(
      MaintenanceProviderModule instance) {
    // A null from the module method throws a NullPointerException carrying this message instead of
    // being handed on.
    return Preconditions.checkNotNull(instance.provideMaintenanceProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
