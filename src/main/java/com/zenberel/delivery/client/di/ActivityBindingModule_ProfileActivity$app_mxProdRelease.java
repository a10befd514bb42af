/*
 * Contributes an injector for ProfileActivity. The nested subcomponent injects the activity's
 * members, and its builder is bound into the Activity injector map under ProfileActivity.class.
 */
package com.zenberel.delivery.client.di;

import android.app.Activity;

import com.zenberel.delivery.client.ui.profile.ProfileActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Listing the subcomponent here attaches it as a child of any component that includes this module,
 * so it can reach that parent's bindings.
 */
@Module(subcomponents = ActivityBindingModule_ProfileActivity$app_mxProdRelease.ProfileActivitySubcomponent.class)
public abstract class ActivityBindingModule_ProfileActivity$app_mxProdRelease {
  private ActivityBindingModule_ProfileActivity$app_mxProdRelease() {}

  @Binds
  @IntoMap
  @ClassKey(ProfileActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(ProfileActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface ProfileActivitySubcomponent extends AndroidInjector<ProfileActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ProfileActivity> {
    }
  }
}
