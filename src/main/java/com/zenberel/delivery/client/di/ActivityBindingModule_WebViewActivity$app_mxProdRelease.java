/*
 * Registers a subcomponent that performs member injection for WebViewActivity and binds its
 * builder into the Activity injector map under the WebViewActivity.class key.
 */
package com.zenberel.delivery.client.di;

import android.app.Activity;

import com.zenberel.delivery.client.ui.service.WebViewActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBindingModule_WebViewActivity$app_mxProdRelease.WebViewActivitySubcomponent.class)
public abstract class ActivityBindingModule_WebViewActivity$app_mxProdRelease {
  private ActivityBindingModule_WebViewActivity$app_mxProdRelease() {}

  /**
   * The Activity bound on the value type places this entry in the activity map; with a Fragment
   * bound it would be found only by fragment injection.
   */
  @Binds
  @IntoMap
  @ClassKey(WebViewActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(WebViewActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface WebViewActivitySubcomponent extends AndroidInjector<WebViewActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<WebViewActivity> {
    }
  }
}
