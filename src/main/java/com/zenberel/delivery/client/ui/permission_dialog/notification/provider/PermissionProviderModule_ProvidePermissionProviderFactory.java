/*
 * Supplies a PermissionProviderContract by passing a Context from contextProvider to the module's
 * providePermissionProvider. get, provideInstance and proxyProvidePermissionProvider form one
 * chain, and the last step rejects null with Preconditions.checkNotNull, which throws a
 * NullPointerException carrying the given message. Nothing is cached, so every get() asks the
 * context provider and the module again.
 */
package com.zenberel.delivery.client.ui.permission_dialog.notification.provider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PermissionProviderModule_ProvidePermissionProviderFactory implements Factory<PermissionProviderContract> {
  private final PermissionProviderModule module;

  private final Provider<Context> contextProvider;

  public PermissionProviderModule_ProvidePermissionProviderFactory(PermissionProviderModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PermissionProviderContract get() {
    return provideInstance(module, contextProvider);
  }

  public static PermissionProviderContract provideInstance(PermissionProviderModule module,
      Provider<Context> contextProvider) {
    // The Context is resolved on each call, not when the factory is created.
    return proxyProvidePermissionProvider(module, contextProvider.get());
  }

  public static PermissionProviderModule_ProvidePermissionProviderFactory create(PermissionProviderModule module,
      Provider<Context> contextProvider) {
    return new PermissionProviderModule_ProvidePermissionProviderFactory(module, contextProvider);
  }

  public static PermissionProviderContract proxyProvidePermissionProvider(
      PermissionProviderModule instance, Context context) {
    return Preconditions.checkNotNull(instance.providePermissionProvider(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
