/*
 * Contributes an injector for ProfileFragment. It declares a subcomponent for the fragment's
 * members and binds that subcomponent's builder into the Fragment injector map, keyed by
 * ProfileFragment.class.
 */
package com.zenberel.delivery.client.di;

import androidx.fragment.app.Fragment;

import com.zenberel.delivery.client.ui.profile.ProfileFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBindingModule_ProfileFragment$app_mxProdRelease.ProfileFragmentSubcomponent.class)
public abstract class ActivityBindingModule_ProfileFragment$app_mxProdRelease {
  private ActivityBindingModule_ProfileFragment$app_mxProdRelease() {}

  @Binds
  @IntoMap
  @ClassKey(ProfileFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(ProfileFragmentSubcomponent.Builder builder);

  /**
   * The subcomponent lists no modules of its own, so every dependency the fragment needs must come
   * from the parent component.
   */
  @Subcomponent
  public interface ProfileFragmentSubcomponent extends AndroidInjector<ProfileFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ProfileFragment> {
    }
  }
}
