package com.zenberel.delivery.client.di;

import android.app.Activity;

import com.zenberel.delivery.client.ui.utils.KillingActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Lets KillingActivity receive member injection through dagger.android by mapping
 * KillingActivity.class to KillingActivitySubcomponent.Builder in the Activity injector map.
 */
@dagger.Module(subcomponents = ActivityBindingModule_KillingActivity$app_mxProdRelease.KillingActivitySubcomponent.class)
public abstract class ActivityBindingModule_KillingActivity$app_mxProdRelease {
  private ActivityBindingModule_KillingActivity$app_mxProdRelease() {}

  @Binds
  @IntoMap
  @ClassKey(KillingActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(KillingActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface KillingActivitySubcomponent extends AndroidInjector<KillingActivity> {
    /**
     * The Builder takes the KillingActivity instance as its seed before building the injecting
     * subcomponent.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<KillingActivity> {}
  }
}
