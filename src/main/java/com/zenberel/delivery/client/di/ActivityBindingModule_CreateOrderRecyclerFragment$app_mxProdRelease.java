package com.zenberel.delivery.client.di;

import androidx.fragment.app.Fragment;

import com.zenberel.delivery.client.ui.orders.create.newform.CreateOrderRecyclerFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds CreateOrderRecyclerFragmentSubcomponent.Builder into dagger.android's androidx Fragment
 * injector map, keyed by CreateOrderRecyclerFragment.class, which is how that fragment obtains its
 * injector. The subcomponent declares no modules, so it uses only bindings visible from the
 * parent.
 */
@dagger.Module(subcomponents = ActivityBindingModule_CreateOrderRecyclerFragment$app_mxProdRelease.CreateOrderRecyclerFragmentSubcomponent.class)
public abstract class ActivityBindingModule_CreateOrderRecyclerFragment$app_mxProdRelease {
  /**
   * The class is abstract with a private constructor, so it only holds binding declarations.
   */
  private ActivityBindingModule_CreateOrderRecyclerFragment$app_mxProdRelease() {}

  @Binds
  @IntoMap
  @ClassKey(CreateOrderRecyclerFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(CreateOrderRecyclerFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface CreateOrderRecyclerFragmentSubcomponent extends AndroidInjector<CreateOrderRecyclerFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<CreateOrderRecyclerFragment> {}
  }
}
