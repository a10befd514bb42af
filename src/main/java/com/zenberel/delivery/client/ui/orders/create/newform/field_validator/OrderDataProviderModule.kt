/*
 * Dagger module that binds OrderDataProviderContract as a singleton-scoped OrderDataProvider. That
 * provider is built from the injected payment type provider and the shared BoundBankCardList
 * instance.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.field_validator

import com.zenberel.delivery.client.model.order.BoundBankCardList
import com.zenberel.delivery.client.ui.orders.utils.payment_type_provider.PaymentTypeProviderContract

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class OrderDataProviderModule {

    @Provides
    @Singleton
    fun providePaymentTypeProvider(
        paymentTypeProvider: PaymentTypeProviderContract
    ): OrderDataProviderContract =
        OrderDataProvider(paymentTypeProvider, BoundBankCardList.getInstance())

}
