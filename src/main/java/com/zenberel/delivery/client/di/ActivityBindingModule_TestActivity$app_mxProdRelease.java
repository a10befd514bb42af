/*
 * Makes TestActivity injectable through dagger.android. It declares a subcomponent for the
 * activity's members and binds that subcomponent's builder into the Activity injector map, keyed
 * by TestActivity.class.
 */
package com.zenberel.delivery.client.di;

import android.app.Activity;

import com.zenberel.delivery.client.ui.debug.TestActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBindingModule_TestActivity$app_mxProdRelease.TestActivitySubcomponent.class)
public abstract class ActivityBindingModule_TestActivity$app_mxProdRelease {
  /**
   * The private constructor stops instantiation, since the class only carries abstract binding
   * declarations.
   */
  private ActivityBindingModule_TestActivity$app_mxProdRelease() {}

  @Binds
  @IntoMap
  @ClassKey(TestActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(TestActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface TestActivitySubcomponent extends AndroidInjector<TestActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<TestActivity> {
    }
  }
}
