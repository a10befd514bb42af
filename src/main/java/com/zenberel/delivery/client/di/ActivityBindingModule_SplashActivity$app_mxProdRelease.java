/*
 * Gives SplashActivity its own injector. A subcomponent performs member injection, and its builder
 * is bound into the Activity injector map with SplashActivity.class as the key.
 */
package com.zenberel.delivery.client.di;

import android.app.Activity;

import com.zenberel.delivery.client.ui.SplashActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBindingModule_SplashActivity$app_mxProdRelease.SplashActivitySubcomponent.class)
public abstract class ActivityBindingModule_SplashActivity$app_mxProdRelease {
  private ActivityBindingModule_SplashActivity$app_mxProdRelease() {}

  @Binds
  @IntoMap
  @ClassKey(SplashActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(SplashActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {
    /**
     * The Builder adds nothing: the activity instance comes in through the inherited seedInstance
     * before build creates the subcomponent.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SplashActivity> {
    }
  }
}
