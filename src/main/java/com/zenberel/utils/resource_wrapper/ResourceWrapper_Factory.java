/*
 * Builds ResourceWrapper objects from a Resources and a TranslateList. In get, both are fetched
 * from their providers on every call, so each call yields a new wrapper built from whatever the
 * providers return at that moment. create wraps the two providers for the dependency graph.
 * newResourceWrapper skips providers and builds from values the caller already holds.
 */
package com.zenberel.utils.resource_wrapper;

import android.content.res.Resources;

import com.zenberel.delivery.client.model.translations.TranslateList;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResourceWrapper_Factory implements Factory<ResourceWrapper> {
  private final Provider<Resources> resourcesProvider;

  private final Provider<TranslateList> translateListProvider;

  public ResourceWrapper_Factory(Provider<Resources> resourcesProvider,
      Provider<TranslateList> translateListProvider) {
    this.resourcesProvider = resourcesProvider;
    this.translateListProvider = translateListProvider;
  }

  @Override
  public ResourceWrapper get() {
    return provideInstance(resourcesProvider, translateListProvider);
  }

  public static ResourceWrapper provideInstance(Provider<Resources> resourcesProvider,
      Provider<TranslateList> translateListProvider) {
    return new ResourceWrapper(resourcesProvider.get(), translateListProvider.get());
  }

  public static ResourceWrapper_Factory create(Provider<Resources> resourcesProvider,
      Provider<TranslateList> translateListProvider) {
    return new ResourceWrapper_Factory(resourcesProvider, translateListProvider);
  }

  public static ResourceWrapper newResourceWrapper(Resources resources,
      TranslateList translateList) {
    return new ResourceWrapper(resources, translateList);
  }
}
