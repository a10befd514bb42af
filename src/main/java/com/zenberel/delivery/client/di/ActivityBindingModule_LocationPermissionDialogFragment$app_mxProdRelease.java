package com.zenberel.delivery.client.di;

import androidx.fragment.app.Fragment;

import com.zenberel.delivery.client.ui.permission_dialog.location.LocationPermissionDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers LocationPermissionDialogFragment with dagger.android by binding
 * LocationPermissionDialogFragmentSubcomponent.Builder into the androidx Fragment injector map
 * under the fragment's class key. The entry is typed by androidx.fragment.app.Fragment, which
 * requires this fragment to be an androidx Fragment.
 */
@dagger.Module(subcomponents = ActivityBindingModule_LocationPermissionDialogFragment$app_mxProdRelease.LocationPermissionDialogFragmentSubcomponent.class)
public abstract class ActivityBindingModule_LocationPermissionDialogFragment$app_mxProdRelease {
  private ActivityBindingModule_LocationPermissionDialogFragment$app_mxProdRelease() {}

  @Binds
  @IntoMap
  @ClassKey(LocationPermissionDialogFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(LocationPermissionDialogFragmentSubcomponent.Builder builder);

  /**
   * The subcomponent has no modules, so all its bindings come from the parent.
   */
  @Subcomponent
  public interface LocationPermissionDialogFragmentSubcomponent extends AndroidInjector<LocationPermissionDialogFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<LocationPermissionDialogFragment> {}
  }
}
