package com.zenberel.delivery.client.di

import android.content.Context
import android.content.res.Resources
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class ResourcesModule {

    /**
     * The Context is the Application, so these are the application's resources.
     */
    @Singleton
    @Provides
    internal fun provideResources(context: Context): Resources {
        return context.resources
    }
}
