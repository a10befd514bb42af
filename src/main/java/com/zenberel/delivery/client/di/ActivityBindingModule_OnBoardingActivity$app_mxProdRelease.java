/*
 * Declares a Dagger subcomponent that injects the members of OnBoardingActivity. Its builder is
 * added to the Activity injector map under the OnBoardingActivity class key, so dagger.android
 * finds the right injector when the activity asks to be injected.
 */
package com.zenberel.delivery.client.di;

import android.app.Activity;

import com.zenberel.delivery.client.ui.onboarding.OnBoardingActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBindingModule_OnBoardingActivity$app_mxProdRelease.OnBoardingActivitySubcomponent.class)
public abstract class ActivityBindingModule_OnBoardingActivity$app_mxProdRelease {
  private ActivityBindingModule_OnBoardingActivity$app_mxProdRelease() {}

  @Binds
  @IntoMap
  @ClassKey(OnBoardingActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(OnBoardingActivitySubcomponent.Builder builder);

  /**
   * An empty Builder is enough, since AndroidInjector.Builder already supplies seedInstance and
   * build for the activity being injected.
   */
  @Subcomponent
  public interface OnBoardingActivitySubcomponent extends AndroidInjector<OnBoardingActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<OnBoardingActivity> {
    }
  }
}
