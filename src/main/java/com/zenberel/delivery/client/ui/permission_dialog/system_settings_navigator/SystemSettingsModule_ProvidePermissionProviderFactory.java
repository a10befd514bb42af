/*
 * Supplies a SystemSettingsNavigationContract by calling the module's no-argument
 * providePermissionProvider. get, provideInstance and proxyProvidePermissionProvider form one
 * chain. The last step throws a NullPointerException, through Preconditions.checkNotNull, if the
 * module returns null. No instance is cached, so every get() calls the module again.
 */
package com.zenberel.delivery.client.ui.permission_dialog.system_settings_navigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SystemSettingsModule_ProvidePermissionProviderFactory implements Factory<SystemSettingsNavigationContract> {
  private final SystemSettingsModule module;

  public SystemSettingsModule_ProvidePermissionProviderFactory(SystemSettingsModule module) {
    this.module = module;
  }

  @Override
  public SystemSettingsNavigationContract get() {
    return provideInstance(module);
  }

  public static SystemSettingsNavigationContract provideInstance(SystemSettingsModule module) {
    return proxyProvidePermissionProvider(module);
  }

  public static SystemSettingsModule_ProvidePermissionProviderFactory create(
      SystemSettingsModule module) {
    return new SystemSettingsModule_ProvidePermissionProviderFactory(module);
  }

  public static SystemSettingsNavigationContract proxyProvidePermissionProvider(
      SystemSettingsModule instance) {
    return Preconditions.checkNotNull(instance.providePermissionProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
