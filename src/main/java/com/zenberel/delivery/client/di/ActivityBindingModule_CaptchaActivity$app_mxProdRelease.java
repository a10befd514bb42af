/*
 * Registers CaptchaActivity with dagger.android's injection map. The @Binds method puts
 * CaptchaActivitySubcomponent.Builder into a map keyed by CaptchaActivity.class, so an injector
 * can be created for each activity instance.
 */
package com.zenberel.delivery.client.di;

import android.app.Activity;

import com.zenberel.delivery.client.ui.captcha.CaptchaActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBindingModule_CaptchaActivity$app_mxProdRelease.CaptchaActivitySubcomponent.class)
public abstract class ActivityBindingModule_CaptchaActivity$app_mxProdRelease {
  private ActivityBindingModule_CaptchaActivity$app_mxProdRelease() {}

  /**
   * The Builder extends AndroidInjector.Builder, which implements AndroidInjector.Factory, so it
   * can be bound as the Factory in the Activity map.
   */
  @Binds
  @IntoMap
  @ClassKey(CaptchaActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(CaptchaActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface CaptchaActivitySubcomponent extends AndroidInjector<CaptchaActivity> {
    /**
     * The subcomponent lists no modules, so it draws every binding from its parent component.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<CaptchaActivity> {}
  }
}
