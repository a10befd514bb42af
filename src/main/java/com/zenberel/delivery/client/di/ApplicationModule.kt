/*
 * Binds Context to the Application passed to AppComponent's builder, so every Context request
 * receives that Application.
 */
package com.zenberel.delivery.client.di

import android.app.Application
import android.content.Context

import dagger.Binds
import dagger.Module

@Module
abstract class ApplicationModule {

    @Binds
    internal abstract fun bindContext(application: Application): Context
}
