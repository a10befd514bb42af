/*
 * Binds SystemSettingsNavigationContract to one SystemSettingsNavigation instance, scoped as a
 * singleton in the Dagger component using this module.
 */
package com.zenberel.delivery.client.ui.permission_dialog.system_settings_navigator

import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class SystemSettingsModule {

    @Provides
    @Singleton
    fun providePermissionProvider(): SystemSettingsNavigationContract {
        return SystemSettingsNavigation()
    }
}
