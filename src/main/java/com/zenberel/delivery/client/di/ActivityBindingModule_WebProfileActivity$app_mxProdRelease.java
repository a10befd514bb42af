/*
 * Contributes the injector for WebProfileActivity. A subcomponent injects its members, and its
 * builder becomes the Activity injector map value for the WebProfileActivity.class key.
 */
package com.zenberel.delivery.client.di;

import android.app.Activity;

import com.zenberel.delivery.client.ui.orders.edit.WebProfileActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBindingModule_WebProfileActivity$app_mxProdRelease.WebProfileActivitySubcomponent.class)
public abstract class ActivityBindingModule_WebProfileActivity$app_mxProdRelease {
  private ActivityBindingModule_WebProfileActivity$app_mxProdRelease() {}

  @Binds
  @IntoMap
  @ClassKey(WebProfileActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(WebProfileActivitySubcomponent.Builder builder);

  /**
   * The subcomponent lists no modules, so everything WebProfileActivity needs is resolved from the
   * parent component that installs this module.
   */
  @Subcomponent
  public interface WebProfileActivitySubcomponent extends AndroidInjector<WebProfileActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<WebProfileActivity> {
    }
  }
}
