/*
 * Supplies one SurgePricingProvider for the app graph, backed by its own private "surge_pricing"
 * SharedPreferences file where the dismissal count is stored.
 */
package com.zenberel.delivery.client.model.order.surge_pricing

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class SurgePricingModule {

    @Singleton
    @Provides
    internal fun provideSurgePricing(context: Context): SurgePricingProviderContract {
        return SurgePricingProvider(context.getSharedPreferences("surge_pricing", Context.MODE_PRIVATE))
    }
}
