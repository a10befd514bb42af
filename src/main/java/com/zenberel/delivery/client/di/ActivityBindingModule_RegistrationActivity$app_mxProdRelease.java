/*
 * Lets dagger.android inject RegistrationActivity. A subcomponent handles member injection, and
 * its builder is added to the Activity injector map under the RegistrationActivity.class key.
 */
package com.zenberel.delivery.client.di;

import android.app.Activity;

import com.zenberel.delivery.client.ui.authorization.RegistrationActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBindingModule_RegistrationActivity$app_mxProdRelease.RegistrationActivitySubcomponent.class)
public abstract class ActivityBindingModule_RegistrationActivity$app_mxProdRelease {
  private ActivityBindingModule_RegistrationActivity$app_mxProdRelease() {}

  @Binds
  @IntoMap
  @ClassKey(RegistrationActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(RegistrationActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface RegistrationActivitySubcomponent extends AndroidInjector<RegistrationActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<RegistrationActivity> {
    }
  }
}
