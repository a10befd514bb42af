/*
 * Supplies Android Resources to Dagger. On each get it takes a Context from the provider and hands
 * it to the provideResources$app_mxProdRelease method of ResourcesModule. The static proxy lets
 * other code call that module method directly, with the same null check applied to the result.
 */
package com.zenberel.delivery.client.di;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ResourcesModule_ProvideResources$app_mxProdReleaseFactory
    implements Factory<Resources> {
  private final ResourcesModule module;

  private final Provider<Context> contextProvider;

  public ResourcesModule_ProvideResources$app_mxProdReleaseFactory(ResourcesModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Resources get() {
    // Nothing is cached here, so each get asks the context provider again and calls the module
    // method again.
    return provideInstance(module, contextProvider);
  }

  public static Resources provideInstance(ResourcesModule module,
      Provider<Context> contextProvider) {
    return proxyProvideResources$app_mxProdRelease(module, contextProvider.get());
  }

  public static ResourcesModule_ProvideResources$app_mxProdReleaseFactory create(
      ResourcesModule module, Provider<Context> contextProvider) {
    return new ResourcesModule_ProvideResources$app_mxProdReleaseFactory(module, contextProvider);
  }

  public static Resources proxyProvideResources$app_mxProdRelease(ResourcesModule instance,
      Context context) {
    // If the module method returns null, checkNotNull throws a NullPointerException with this
    // message, so a dependent never receives null.
    return Preconditions.checkNotNull(
        instance.provideResources$app_mxProdRelease(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
