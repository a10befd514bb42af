package com.zenberel.delivery.client.di;

import androidx.fragment.app.Fragment;

import com.zenberel.delivery.client.ui.orders.address.ChooseOnMapFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Adds ChooseOnMapFragment to the androidx Fragment injector map by binding its
 * ChooseOnMapFragmentSubcomponent.Builder under the ChooseOnMapFragment.class key. That builder
 * creates a subcomponent that injects a single fragment instance.
 */
@dagger.Module(subcomponents = ActivityBindingModule_ChooseOnMapFragment$app_mxProdRelease.ChooseOnMapFragmentSubcomponent.class)
public abstract class ActivityBindingModule_ChooseOnMapFragment$app_mxProdRelease {
  private ActivityBindingModule_ChooseOnMapFragment$app_mxProdRelease() {}

  @Binds
  @IntoMap
  @ClassKey(ChooseOnMapFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(ChooseOnMapFragmentSubcomponent.Builder builder);

  /**
   * With no modules of its own, the subcomponent resolves the fragment's dependencies from the
   * parent component.
   */
  @Subcomponent
  public interface ChooseOnMapFragmentSubcomponent extends AndroidInjector<ChooseOnMapFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ChooseOnMapFragment> {}
  }
}
