/*
 * Registers a member-injection subcomponent for ServiceActivity and binds its builder into the
 * Activity injector map, keyed by ServiceActivity.class, for dagger.android to look up.
 */
package com.zenberel.delivery.client.di;

import android.app.Activity;

import com.zenberel.delivery.client.ui.service.ServiceActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBindingModule_ServiceActivity$app_mxProdRelease.ServiceActivitySubcomponent.class)
public abstract class ActivityBindingModule_ServiceActivity$app_mxProdRelease {
  private ActivityBindingModule_ServiceActivity$app_mxProdRelease() {}

  @Binds
  @IntoMap
  @ClassKey(ServiceActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(ServiceActivitySubcomponent.Builder builder);

  /**
   * If this module is not installed in a component, injecting ServiceActivity through
   * dagger.android fails, because no factory is bound for its class.
   */
  @Subcomponent
  public interface ServiceActivitySubcomponent extends AndroidInjector<ServiceActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ServiceActivity> {
    }
  }
}
