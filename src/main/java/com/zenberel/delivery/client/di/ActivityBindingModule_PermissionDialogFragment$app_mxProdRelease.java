/*
 * Makes PermissionDialogFragment injectable. A subcomponent performs its member injection, and the
 * subcomponent's builder is added to the Fragment injector map keyed by
 * PermissionDialogFragment.class.
 */
package com.zenberel.delivery.client.di;

import androidx.fragment.app.Fragment;

import com.zenberel.delivery.client.ui.permission_dialog.notification.PermissionDialogFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBindingModule_PermissionDialogFragment$app_mxProdRelease.PermissionDialogFragmentSubcomponent.class)
public abstract class ActivityBindingModule_PermissionDialogFragment$app_mxProdRelease {
  private ActivityBindingModule_PermissionDialogFragment$app_mxProdRelease() {}

  /**
   * The value type is bounded by the androidx Fragment, so this entry joins the fragment injector
   * map rather than the activity one, and only fragment injection will reach it.
   */
  @Binds
  @IntoMap
  @ClassKey(PermissionDialogFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(PermissionDialogFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface PermissionDialogFragmentSubcomponent extends AndroidInjector<PermissionDialogFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<PermissionDialogFragment> {
    }
  }
}
