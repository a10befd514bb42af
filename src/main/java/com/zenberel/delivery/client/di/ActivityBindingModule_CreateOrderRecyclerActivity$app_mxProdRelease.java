package com.zenberel.delivery.client.di;

import android.app.Activity;

import com.zenberel.delivery.client.ui.orders.create.newform.OrderCreateRecyclerActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBindingModule_CreateOrderRecyclerActivity$app_mxProdRelease.OrderCreateRecyclerActivitySubcomponent.class)
public abstract class ActivityBindingModule_CreateOrderRecyclerActivity$app_mxProdRelease {
  private ActivityBindingModule_CreateOrderRecyclerActivity$app_mxProdRelease() {}

  @Binds
  @IntoMap
  @ClassKey(OrderCreateRecyclerActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(OrderCreateRecyclerActivitySubcomponent.Builder builder);

  /**
   * Each build of this subcomponent injects one OrderCreateRecyclerActivity instance, seeded
   * through its Builder.
   */
  @Subcomponent
  public interface OrderCreateRecyclerActivitySubcomponent extends AndroidInjector<OrderCreateRecyclerActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<OrderCreateRecyclerActivity> {}
  }
}
