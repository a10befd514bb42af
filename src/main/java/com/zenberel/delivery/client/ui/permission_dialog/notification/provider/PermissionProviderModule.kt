/*
 * Supplies the permission provider to Dagger, built on the injected Context and a private
 * preferences file named permission_provider; @Singleton keeps one instance per component.
 */
package com.zenberel.delivery.client.ui.permission_dialog.notification.provider

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class PermissionProviderModule {

    @Provides
    @Singleton
    fun providePermissionProvider(context: Context): PermissionProviderContract =
        PermissionProvider(
            context = context,
            sharedPreferences = context.getSharedPreferences("permission_provider", Context.MODE_PRIVATE)
        )
}
