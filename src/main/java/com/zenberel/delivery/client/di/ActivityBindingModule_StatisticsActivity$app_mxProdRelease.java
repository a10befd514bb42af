/*
 * Registers a subcomponent that injects the members of StatisticsActivity. Its builder is bound
 * into the Activity injector map under StatisticsActivity.class, so dagger.android can resolve the
 * injector by class.
 */
package com.zenberel.delivery.client.di;

import android.app.Activity;

import com.zenberel.delivery.client.ui.statistics.StatisticsActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBindingModule_StatisticsActivity$app_mxProdRelease.StatisticsActivitySubcomponent.class)
public abstract class ActivityBindingModule_StatisticsActivity$app_mxProdRelease {
  private ActivityBindingModule_StatisticsActivity$app_mxProdRelease() {}

  /**
   * Dagger reports an error if two bindings put the same class key into this map, so each activity
   * can have only one such entry.
   */
  @Binds
  @IntoMap
  @ClassKey(StatisticsActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(StatisticsActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface StatisticsActivitySubcomponent extends AndroidInjector<StatisticsActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<StatisticsActivity> {
    }
  }
}
