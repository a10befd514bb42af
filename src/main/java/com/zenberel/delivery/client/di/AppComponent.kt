/*
 * Defines the application's root Dagger graph as one @Singleton component built from the listed
 * modules, so each @Singleton binding in them yields one shared instance for the component's
 * lifetime. The component is created through the Builder, and application() must be called before
 * build(): the Application is a required bound instance, and ApplicationModule reuses it as the
 * Context. The built component's inject() fills the members of DostavistaClientApplication.
 * AndroidSupportInjectionModule and ActivityBindingModule supply the injector maps used later to
 * inject activities and fragments.
 */
package com.zenberel.delivery.client.di

import android.app.Application

import com.zenberel.delivery.client.DostavistaClientApplication
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManagerModule
import com.zenberel.delivery.client.model.order.surge_pricing.SurgePricingModule
import com.zenberel.delivery.client.ui.maintenance_dialog.provider.MaintenanceProviderModule
import com.zenberel.delivery.client.ui.orders.create.newform.field_validator.OrderDataProviderModule
import com.zenberel.delivery.client.ui.orders.utils.payment_type_provider.PaymentTypeModule
import com.zenberel.delivery.client.ui.permission_dialog.location.provider.LocationPermissionProviderModule
import com.zenberel.delivery.client.ui.permission_dialog.notification.provider.PermissionProviderModule
import com.zenberel.delivery.client.ui.permission_dialog.system_settings_navigator.SystemSettingsModule
import com.zenberel.delivery.client.ui.promocode.PromoCodeModule
import com.zenberel.utils.resource_wrapper.ResourceWrapperModule

import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule

import javax.inject.Singleton

@Component(
    modules = [
        ApplicationModule::class,
        AndroidSupportInjectionModule::class,
        ActivityBindingModule::class,
        ResourcesModule::class,
        PromoCodeModule::class,
        SurgePricingModule::class,
        ResourceWrapperModule::class,
        PaymentTypeModule::class,
        AuthorizationManagerModule::class,
        OrderDataProviderModule::class,
        PermissionProviderModule::class,
        SystemSettingsModule::class,
        LocationPermissionProviderModule::class,
        MaintenanceProviderModule::class
    ]
)
@Singleton
interface AppComponent : AndroidInjector<DostavistaClientApplication> {

    @Component.Builder
    interface Builder {
        /**
         * If this call is skipped, the generated build() throws IllegalStateException because a
         * required bound instance is unset.
         */
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): AppComponent
    }
}
