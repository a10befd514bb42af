/*
 * Dagger module binding the maintenance contract to one MaintenanceProvider per component, built
 * over ServerSettings.getInstance(), so the shown-on-start flag is shared by every injection.
 */
package com.zenberel.delivery.client.ui.maintenance_dialog.provider

import com.zenberel.delivery.client.model.ServerSettings
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class MaintenanceProviderModule {
    @Provides
    @Singleton
    fun provideMaintenanceProvider(): MaintenanceProviderContract {
        val serverSettings = ServerSettings.getInstance()
        return MaintenanceProvider(
            serverSettings = serverSettings
        )
    }
}
