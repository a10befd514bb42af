/*
 * Registers a Dagger subcomponent that injects NotAuthorizedFragment. It also puts that
 * subcomponent's builder into the Fragment injector map under the NotAuthorizedFragment class key,
 * so dagger.android can find the injector for the fragment.
 */
package com.zenberel.delivery.client.di;

import androidx.fragment.app.Fragment;

import com.zenberel.delivery.client.ui.profile.NotAuthorizedFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBindingModule_NotAuthorizedFragment$app_mxProdRelease.NotAuthorizedFragmentSubcomponent.class)
public abstract class ActivityBindingModule_NotAuthorizedFragment$app_mxProdRelease {
  private ActivityBindingModule_NotAuthorizedFragment$app_mxProdRelease() {}

  /**
   * Binds the builder as the map value, which works because the builder extends
   * AndroidInjector.Builder, itself an AndroidInjector.Factory.
   */
  @Binds
  @IntoMap
  @ClassKey(NotAuthorizedFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(NotAuthorizedFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface NotAuthorizedFragmentSubcomponent extends AndroidInjector<NotAuthorizedFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<NotAuthorizedFragment> {
    }
  }
}
