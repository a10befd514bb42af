/*
 * Supplies an OrderDataProviderContract to the dependency graph by taking a
 * PaymentTypeProviderContract from its Provider and passing it to
 * OrderDataProviderModule.providePaymentTypeProvider. get() delegates to the static
 * provideInstance, which resolves the dependency and then calls the static proxy method. The proxy
 * throws a NullPointerException with the @Provides message if the module returns null. create() is
 * the static entry point that wraps a module and a provider in a new factory.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.field_validator;

import com.zenberel.delivery.client.ui.orders.utils.payment_type_provider.PaymentTypeProviderContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OrderDataProviderModule_ProvidePaymentTypeProviderFactory implements Factory<OrderDataProviderContract> {
    
    private final OrderDataProviderModule module;
    private final Provider<PaymentTypeProviderContract> paymentTypeProvider;

    public OrderDataProviderModule_ProvidePaymentTypeProviderFactory(
            OrderDataProviderModule module,
            Provider<PaymentTypeProviderContract> paymentTypeProvider) {
        this.module = module;
        this.paymentTypeProvider = paymentTypeProvider;
    }

    @Override
    public OrderDataProviderContract get() {
        return provideInstance(module, paymentTypeProvider);
    }

    public static OrderDataProviderContract provideInstance(OrderDataProviderModule module,
            Provider<PaymentTypeProviderContract> paymentTypeProvider) {
        // The payment type provider is resolved again on every get() call. Whether each call
        // yields a new or a shared instance depends on the scope of the injected Provider.
        return proxyProvidePaymentTypeProvider(module, paymentTypeProvider.get());
    }

    public static OrderDataProviderModule_ProvidePaymentTypeProviderFactory create(OrderDataProviderModule module,
            Provider<PaymentTypeProviderContract> paymentTypeProvider) {
        return new OrderDataProviderModule_ProvidePaymentTypeProviderFactory(module, paymentTypeProvider);
    }

    public static OrderDataProviderContract proxyProvidePaymentTypeProvider(OrderDataProviderModule module,
            PaymentTypeProviderContract paymentTypeProvider) {
        return Preconditions.checkNotNull(
                module.providePaymentTypeProvider(paymentTypeProvider), "Cannot return null from a non-@Nullable @Provides method");
    }

}
