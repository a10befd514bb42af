/*
 * Supplies a PaymentTypeProviderContract by asking PaymentTypeModule for one, built from the
 * Context that contextProvider returns. get() delegates to provideInstance, which fetches the
 * Context and passes it to proxyProvidePaymentTypeProvider. Nothing is cached, so each get() makes
 * a new call to the module.
 */
package com.zenberel.delivery.client.ui.orders.utils.payment_type_provider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PaymentTypeModule_ProvidePaymentTypeProviderFactory implements Factory<PaymentTypeProviderContract> {
  private final PaymentTypeModule module;

  private final Provider<Context> contextProvider;

  public PaymentTypeModule_ProvidePaymentTypeProviderFactory(PaymentTypeModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PaymentTypeProviderContract get() {
    return provideInstance(module, contextProvider);
  }

  public static PaymentTypeProviderContract provideInstance(PaymentTypeModule module,
      Provider<Context> contextProvider) {
    return proxyProvidePaymentTypeProvider(module, contextProvider.get());
  }

  /**
   * Static alternative to the constructor, holding the same two references.
   */
  public static PaymentTypeModule_ProvidePaymentTypeProviderFactory create(PaymentTypeModule module,
      Provider<Context> contextProvider) {
    return new PaymentTypeModule_ProvidePaymentTypeProviderFactory(module, contextProvider);
  }

  public static PaymentTypeProviderContract proxyProvidePaymentTypeProvider(
      PaymentTypeModule instance, Context context) {
    // A null from the module method is rejected with a NullPointerException that carries the
    // message below, instead of being returned to callers.
    return Preconditions.checkNotNull(
        instance.providePaymentTypeProvider(context), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
