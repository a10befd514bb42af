package com.zenberel.delivery.client.di;

import androidx.fragment.app.Fragment;

import com.zenberel.delivery.client.ui.maintenance_dialog.MaintenanceDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers MaintenanceDialogFragment in the androidx Fragment injector map. The key is
 * MaintenanceDialogFragment.class and the value is MaintenanceDialogFragmentSubcomponent.Builder,
 * bound as an AndroidInjector.Factory.
 */
@dagger.Module(subcomponents = ActivityBindingModule_MaintenanceDialogFragment$app_mxProdRelease.MaintenanceDialogFragmentSubcomponent.class)
public abstract class ActivityBindingModule_MaintenanceDialogFragment$app_mxProdRelease {
  private ActivityBindingModule_MaintenanceDialogFragment$app_mxProdRelease() {}

  @Binds
  @IntoMap
  @ClassKey(MaintenanceDialogFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(MaintenanceDialogFragmentSubcomponent.Builder builder);

  /**
   * A dedicated subcomponent lets each MaintenanceDialogFragment be injected with its own instance
   * seeded into the graph.
   */
  @Subcomponent
  public interface MaintenanceDialogFragmentSubcomponent extends AndroidInjector<MaintenanceDialogFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MaintenanceDialogFragment> {}
  }
}
