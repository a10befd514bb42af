package com.zenberel.delivery.client.di;

import androidx.fragment.app.Fragment;

import com.zenberel.delivery.client.ui.orders.address.ChooseOnGoogleMapFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBindingModule_ChooseOnGoogleMapFragment$app_mxProdRelease.ChooseOnGoogleMapFragmentSubcomponent.class)
public abstract class ActivityBindingModule_ChooseOnGoogleMapFragment$app_mxProdRelease {
  private ActivityBindingModule_ChooseOnGoogleMapFragment$app_mxProdRelease() {}

  /**
   * The map's value type is AndroidInjector.Factory<? extends Fragment>, so this entry serves
   * androidx fragments, not android.app.Activity.
   */
  @Binds
  @IntoMap
  @ClassKey(ChooseOnGoogleMapFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(ChooseOnGoogleMapFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface ChooseOnGoogleMapFragmentSubcomponent extends AndroidInjector<ChooseOnGoogleMapFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ChooseOnGoogleMapFragment> {}
  }
}
