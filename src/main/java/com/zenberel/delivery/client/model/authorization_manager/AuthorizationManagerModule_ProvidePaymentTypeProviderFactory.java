/*
 * Dagger factory that builds an AuthorizationManagerContract by taking a Context and a
 * PaymentTypeProviderContract from their providers and passing them to the module's
 * providePaymentTypeProvider method. Nothing is cached here, so each get() asks both providers and
 * the module again.
 */
package com.zenberel.delivery.client.model.authorization_manager;

import android.content.Context;

import com.zenberel.delivery.client.ui.orders.utils.payment_type_provider.PaymentTypeProviderContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthorizationManagerModule_ProvidePaymentTypeProviderFactory implements Factory<AuthorizationManagerContract> {
  private final AuthorizationManagerModule module;
  private final Provider<Context> contextProvider;
  private final Provider<PaymentTypeProviderContract> paymentTypeProvider;

  public AuthorizationManagerModule_ProvidePaymentTypeProviderFactory(
      AuthorizationManagerModule module, Provider<Context> contextProvider,
      Provider<PaymentTypeProviderContract> paymentTypeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.paymentTypeProvider = paymentTypeProvider;
  }

  @Override
  public AuthorizationManagerContract get() {
    return provideInstance(module, contextProvider, paymentTypeProvider);
  }

  public static AuthorizationManagerContract provideInstance(
      AuthorizationManagerModule module, Provider<Context> contextProvider,
      Provider<PaymentTypeProviderContract> paymentTypeProvider) {
    // Both providers are resolved on every call, before the module method runs.
    return proxyProvidePaymentTypeProvider(module, contextProvider.get(), paymentTypeProvider.get());
  }

  public static AuthorizationManagerModule_ProvidePaymentTypeProviderFactory create(
      AuthorizationManagerModule module, Provider<Context> contextProvider,
      Provider<PaymentTypeProviderContract> paymentTypeProvider) {
    return new AuthorizationManagerModule_ProvidePaymentTypeProviderFactory(module, contextProvider, paymentTypeProvider);
  }

  public static AuthorizationManagerContract proxyProvidePaymentTypeProvider(
      AuthorizationManagerModule instance, Context context,
      PaymentTypeProviderContract paymentTypeProvider) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message
    // instead of passing null on.
    return Preconditions.checkNotNull(instance.providePaymentTypeProvider(context, paymentTypeProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
