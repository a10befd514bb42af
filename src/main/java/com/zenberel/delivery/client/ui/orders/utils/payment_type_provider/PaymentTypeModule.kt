/*
 * Dagger module that provides one shared PaymentTypeProviderContract instance, backed by a private
 * shared preferences file opened from the injected context.
 */
package com.zenberel.delivery.client.ui.orders.utils.payment_type_provider

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class PaymentTypeModule {

    @Provides
    @Singleton
    fun providePaymentTypeProvider(context: Context): PaymentTypeProviderContract {
        val sharedPreferences = context.getSharedPreferences("payment_type_provider", Context.MODE_PRIVATE)
        return PaymentTypeProvider(sharedPreferences)
    }

}
