/*
 * Wires OrderCreateViewPagerActivity into dagger.android. A subcomponent injects its members, and
 * the subcomponent's builder is bound into the Activity injector map with
 * OrderCreateViewPagerActivity.class as the key.
 */
package com.zenberel.delivery.client.di;

import android.app.Activity;

import com.zenberel.delivery.client.ui.orders.create.oldform.OrderCreateViewPagerActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBindingModule_OrderCreateViewPagerActivity$app_mxProdRelease.OrderCreateViewPagerActivitySubcomponent.class)
public abstract class ActivityBindingModule_OrderCreateViewPagerActivity$app_mxProdRelease {
  private ActivityBindingModule_OrderCreateViewPagerActivity$app_mxProdRelease() {}

  /**
   * The ClassKey must match the activity's runtime class exactly, since dagger.android looks the
   * factory up by that class; a subclass would not find this entry.
   */
  @Binds
  @IntoMap
  @ClassKey(OrderCreateViewPagerActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(OrderCreateViewPagerActivitySubcomponent.Builder builder)
      ;

  @Subcomponent
  public interface OrderCreateViewPagerActivitySubcomponent extends AndroidInjector<OrderCreateViewPagerActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<OrderCreateViewPagerActivity> {
    }
  }
}
