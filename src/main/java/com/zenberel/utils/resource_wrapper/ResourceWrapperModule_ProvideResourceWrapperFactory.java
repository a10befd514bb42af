/*
 * Supplies a TranslateList from the module's static provider method. Because the factory holds no
 * state, create returns one shared instance, and a null from the provider is rejected with a
 * NullPointerException.
 */
package com.zenberel.utils.resource_wrapper;

import com.zenberel.delivery.client.model.translations.TranslateList;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ResourceWrapperModule_ProvideResourceWrapperFactory implements Factory<TranslateList> {
  /**
   * A single shared instance is enough because the factory has no fields that could differ between
   * uses.
   */
  private static final ResourceWrapperModule_ProvideResourceWrapperFactory INSTANCE = new ResourceWrapperModule_ProvideResourceWrapperFactory();

  @Override
  public TranslateList get() {
    return provideInstance();
  }

  public static TranslateList provideInstance() {
    return proxyProvideResourceWrapper();
  }

  public static ResourceWrapperModule_ProvideResourceWrapperFactory create() {
    return INSTANCE;
  }

  public static TranslateList proxyProvideResourceWrapper() {
    return Preconditions.checkNotNull(ResourceWrapperModule.provideResourceWrapper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
