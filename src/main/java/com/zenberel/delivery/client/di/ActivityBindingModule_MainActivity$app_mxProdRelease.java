package com.zenberel.delivery.client.di;

import android.app.Activity;

import com.zenberel.delivery.client.ui.MainActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Maps MainActivity.class to MainActivitySubcomponent.Builder in the Activity injector map, which
 * is how dagger.android finds an injector for MainActivity.
 */
@dagger.Module(subcomponents = ActivityBindingModule_MainActivity$app_mxProdRelease.MainActivitySubcomponent.class)
public abstract class ActivityBindingModule_MainActivity$app_mxProdRelease {
  private ActivityBindingModule_MainActivity$app_mxProdRelease() {}

  @Binds
  @IntoMap
  @ClassKey(MainActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(MainActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MainActivity> {}
  }
}
