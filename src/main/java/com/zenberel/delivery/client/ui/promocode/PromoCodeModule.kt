/*
 * Provides one PromoCodePopUpProviderContract backed by the app's default SharedPreferences, so
 * display counts and timestamps persist across launches. The maintenance provider is also passed
 * in, so that maintenance mode can block the pop-up.
 */
package com.zenberel.delivery.client.ui.promocode

import android.content.Context
import android.preference.PreferenceManager
import com.zenberel.delivery.client.ui.maintenance_dialog.provider.MaintenanceProviderContract
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class PromoCodeModule {

    @Provides
    @Singleton
    internal fun providePromoCodeProvider(context: Context, maintenanceProviderContract: MaintenanceProviderContract): PromoCodePopUpProviderContract {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        return PromoCodePopUpProvider(preferences, maintenanceProviderContract)
    }
}
