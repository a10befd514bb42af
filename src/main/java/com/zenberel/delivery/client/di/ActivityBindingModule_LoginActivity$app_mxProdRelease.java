package com.zenberel.delivery.client.di;

import android.app.Activity;

import com.zenberel.delivery.client.ui.authorization.LoginActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Puts LoginActivitySubcomponent.Builder into dagger.android's Activity injector map under
 * LoginActivity.class, so a LoginActivity can be handed a subcomponent that injects its members.
 */
@dagger.Module(subcomponents = ActivityBindingModule_LoginActivity$app_mxProdRelease.LoginActivitySubcomponent.class)
public abstract class ActivityBindingModule_LoginActivity$app_mxProdRelease {
  /**
   * The class is abstract with a private constructor, so nothing creates this module and only its
   * annotations are read.
   */
  private ActivityBindingModule_LoginActivity$app_mxProdRelease() {}

  @Binds
  @IntoMap
  @ClassKey(LoginActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(LoginActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface LoginActivitySubcomponent extends AndroidInjector<LoginActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<LoginActivity> {}
  }
}
