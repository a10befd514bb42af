/*
 * Supplies a LocationPermissionProviderContract by calling LocationPermissionProviderModule with
 * the Context taken from contextProvider. get() and provideInstance fetch the Context again on
 * every call and never cache the result. create() is a static alternative to the constructor and
 * holds the same two references.
 */
package com.zenberel.delivery.client.ui.permission_dialog.location.provider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocationPermissionProviderModule_ProvideLocationPermissionProviderFactory implements Factory<LocationPermissionProviderContract> {
  private final LocationPermissionProviderModule module;

  private final Provider<Context> contextProvider;

  public LocationPermissionProviderModule_ProvideLocationPermissionProviderFactory(
      LocationPermissionProviderModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationPermissionProviderContract get() {
    return provideInstance(module, contextProvider);
  }

  public static LocationPermissionProviderContract provideInstance(
      LocationPermissionProviderModule module, Provider<Context> contextProvider) {
    // The Context is resolved here at call time rather than in the constructor, so the factory can
    // be built before any Context is requested.
    return proxyProvideLocationPermissionProvider(module, contextProvider.get());
  }

  public static LocationPermissionProviderModule_ProvideLocationPermissionProviderFactory create(
      LocationPermissionProviderModule module, Provider<Context> contextProvider) {
    return new LocationPermissionProviderModule_ProvideLocationPermissionProviderFactory(module, contextProvider);
  }

  public static LocationPermissionProviderContract proxyProvideLocationPermissionProvider(
      LocationPermissionProviderModule instance, Context context) {
    // A null result from the module fails fast with a NullPointerException that carries the
    // message below.
    return Preconditions.checkNotNull(
        instance.provideLocationPermissionProvider(context), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
