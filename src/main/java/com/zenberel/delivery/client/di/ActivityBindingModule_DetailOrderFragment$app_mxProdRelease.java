package com.zenberel.delivery.client.di;

import androidx.fragment.app.Fragment;

import com.zenberel.delivery.client.ui.orders.detail.DetailOrderFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Hooks DetailOrderFragment into the androidx Fragment injector map, keyed by
 * DetailOrderFragment.class, with DetailOrderFragmentSubcomponent.Builder as the value.
 */
@dagger.Module(subcomponents = ActivityBindingModule_DetailOrderFragment$app_mxProdRelease.DetailOrderFragmentSubcomponent.class)
public abstract class ActivityBindingModule_DetailOrderFragment$app_mxProdRelease {
  private ActivityBindingModule_DetailOrderFragment$app_mxProdRelease() {}

  @Binds
  @IntoMap
  @ClassKey(DetailOrderFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(DetailOrderFragmentSubcomponent.Builder builder);

  /**
   * The Builder is seeded with the fragment, then built, and the resulting subcomponent injects
   * that one fragment instance.
   */
  @Subcomponent
  public interface DetailOrderFragmentSubcomponent extends AndroidInjector<DetailOrderFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<DetailOrderFragment> {}
  }
}
