package com.zenberel.delivery.client.di;

import androidx.fragment.app.Fragment;

import com.zenberel.delivery.client.ui.orders.list.MyOrdersPagerFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers MyOrdersPagerFragment for dagger.android injection by binding
 * MyOrdersPagerFragmentSubcomponent.Builder into the androidx Fragment injector map under
 * MyOrdersPagerFragment.class.
 */
@dagger.Module(subcomponents = ActivityBindingModule_MyOrdersPagerFragment$app_mxProdRelease.MyOrdersPagerFragmentSubcomponent.class)
public abstract class ActivityBindingModule_MyOrdersPagerFragment$app_mxProdRelease {
  private ActivityBindingModule_MyOrdersPagerFragment$app_mxProdRelease() {}

  @Binds
  @IntoMap
  @ClassKey(MyOrdersPagerFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(MyOrdersPagerFragmentSubcomponent.Builder builder);

  /**
   * The subcomponent declares no modules and no methods beyond AndroidInjector's inject, so it
   * offers only what the parent graph provides.
   */
  @Subcomponent
  public interface MyOrdersPagerFragmentSubcomponent extends AndroidInjector<MyOrdersPagerFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MyOrdersPagerFragment> {}
  }
}
