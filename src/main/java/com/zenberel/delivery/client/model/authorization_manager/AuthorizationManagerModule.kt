/*
 * Binds AuthorizationManagerContract as a singleton, so every injection point shares one
 * AuthorizationManager. It is built from the injected payment type provider and a private
 * SharedPreferences file, despite the method's name.
 */
package com.zenberel.delivery.client.model.authorization_manager

import android.content.Context
import com.zenberel.delivery.client.ui.orders.utils.payment_type_provider.PaymentTypeProviderContract
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AuthorizationManagerModule {

    @Singleton
    @Provides
    fun providePaymentTypeProvider(context: Context, paymentTypeProvider: PaymentTypeProviderContract): AuthorizationManagerContract {
        return AuthorizationManager(paymentTypeProvider, context.getSharedPreferences("mx.delivery.client", Context.MODE_PRIVATE))
    }

}
