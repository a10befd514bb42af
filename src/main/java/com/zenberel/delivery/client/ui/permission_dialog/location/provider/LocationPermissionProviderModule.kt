/*
 * Binds the contract to LocationPermissionProvider backed by a private preferences file named
 * location_permission_provider. @Singleton keeps one instance per component, so every injection
 * point shares the same stored flags and last check result.
 */
package com.zenberel.delivery.client.ui.permission_dialog.location.provider

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class LocationPermissionProviderModule {

    @Provides
    @Singleton
    fun provideLocationPermissionProvider(context: Context): LocationPermissionProviderContract {
        val sharedPreferences = context.getSharedPreferences(
            "location_permission_provider",
            Context.MODE_PRIVATE
        )
        return LocationPermissionProvider(
            context,
            sharedPreferences
        )
    }
}
