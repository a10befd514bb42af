package com.zenberel.delivery.client.di;

import android.app.Activity;

import com.zenberel.delivery.client.ui.orders.detail.DetailOrderActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Hooks DetailOrderActivity into dagger.android by mapping DetailOrderActivity.class to
 * DetailOrderActivitySubcomponent.Builder in the Activity injector map.
 */
@dagger.Module(subcomponents = ActivityBindingModule_DetailOrderActivity$app_mxProdRelease.DetailOrderActivitySubcomponent.class)
public abstract class ActivityBindingModule_DetailOrderActivity$app_mxProdRelease {
  private ActivityBindingModule_DetailOrderActivity$app_mxProdRelease() {}

  @Binds
  @IntoMap
  @ClassKey(DetailOrderActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(DetailOrderActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface DetailOrderActivitySubcomponent extends AndroidInjector<DetailOrderActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<DetailOrderActivity> {}
  }
}
