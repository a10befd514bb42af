/*
 * Supplies a PromoCodePopUpProviderContract to Dagger by calling the module's
 * providePromoCodeProvider$app_mxProdRelease with a Context and a MaintenanceProviderContract
 * taken from their providers. The path runs from get to provideInstance. provideInstance resolves
 * both providers and passes the values to the static proxy. The proxy makes the module call and
 * rejects a null result.
 */
package com.zenberel.delivery.client.ui.promocode;

import android.content.Context;

import com.zenberel.delivery.client.ui.maintenance_dialog.provider.MaintenanceProviderContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PromoCodeModule_ProvidePromoCodeProvider$app_mxProdReleaseFactory implements Factory<PromoCodePopUpProviderContract> {
  private final PromoCodeModule module;

  private final Provider<Context> contextProvider;

  private final Provider<MaintenanceProviderContract> maintenanceProviderContractProvider;

  public PromoCodeModule_ProvidePromoCodeProvider$app_mxProdReleaseFactory(
      PromoCodeModule module,
      Provider<Context> contextProvider,
      Provider<MaintenanceProviderContract> maintenanceProviderContractProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.maintenanceProviderContractProvider = maintenanceProviderContractProvider;
  }

  @Override
  public PromoCodePopUpProviderContract get() {
    // Each call resolves both providers again and calls the module again. No instance is cached in
    // this class, so any reuse depends on the providers and the module.
    return provideInstance(module, contextProvider, maintenanceProviderContractProvider);
  }

  public static PromoCodePopUpProviderContract provideInstance(
      PromoCodeModule module,
      Provider<Context> contextProvider,
      Provider<MaintenanceProviderContract> maintenanceProviderContractProvider) {
    return proxyProvidePromoCodeProvider$app_mxProdRelease(module, contextProvider.get(), maintenanceProviderContractProvider.get());
  }

  /**
   * Static entry point that only stores the module and the two providers. Nothing is resolved
   * until get is called.
   */
  public static PromoCodeModule_ProvidePromoCodeProvider$app_mxProdReleaseFactory create(
      PromoCodeModule module,
      Provider<Context> contextProvider,
      Provider<MaintenanceProviderContract> maintenanceProviderContractProvider) {
    return new PromoCodeModule_ProvidePromoCodeProvider$app_mxProdReleaseFactory(module, contextProvider, maintenanceProviderContractProvider);
  }

  public static PromoCodePopUpProviderContract proxyProvidePromoCodeProvider$app_mxProdRelease(
      PromoCodeModule instance, Context context,
      MaintenanceProviderContract maintenanceProviderContract) {
    // A null from the module throws here with this message, so it never reaches the injection
    // site.
    return Preconditions.checkNotNull(instance.providePromoCodeProvider$app_mxProdRelease(context, maintenanceProviderContract), "Cannot return null from a non-@Nullable @Provides method");
  }
}
