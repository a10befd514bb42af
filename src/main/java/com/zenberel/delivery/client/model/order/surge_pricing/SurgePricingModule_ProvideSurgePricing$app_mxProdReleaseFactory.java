/*
 * Supplies a SurgePricingProviderContract by calling SurgePricingModule's provide method with a
 * Context taken from the injected provider. Every get call asks the module again, so nothing is
 * cached here.
 */
package com.zenberel.delivery.client.model.order.surge_pricing;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SurgePricingModule_ProvideSurgePricing$app_mxProdReleaseFactory
    implements Factory<SurgePricingProviderContract> {
  private final SurgePricingModule module;
  private final Provider<Context> contextProvider;

  public SurgePricingModule_ProvideSurgePricing$app_mxProdReleaseFactory(
      SurgePricingModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SurgePricingProviderContract get() {
    return provideInstance(module, contextProvider);
  }

  public static SurgePricingProviderContract provideInstance(
      SurgePricingModule module, Provider<Context> contextProvider) {
    // The Context is fetched from its provider on each call, not once at construction.
    return proxyProvideSurgePricing$app_mxProdRelease(module, contextProvider.get());
  }

  /**
   * Static entry point that only stores the module and provider; no contract is built until get is
   * called.
   */
  public static SurgePricingModule_ProvideSurgePricing$app_mxProdReleaseFactory create(
      SurgePricingModule module, Provider<Context> contextProvider) {
    return new SurgePricingModule_ProvideSurgePricing$app_mxProdReleaseFactory(
        module, contextProvider);
  }

  public static SurgePricingProviderContract proxyProvideSurgePricing$app_mxProdRelease(
      SurgePricingModule instance, Context context) {
    // A null result from the module is rejected with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideSurgePricing$app_mxProdRelease(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
