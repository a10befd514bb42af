/*
 * Supplies a TranslateList to the Dagger graph by delegating to a module companion instance held
 * since construction. The get, provideInstance and proxy methods all end in the same provider
 * call. A null result from the module is rejected by Preconditions with a NullPointerException
 * carrying the given message, so it is never handed out.
 */
package com.zenberel.utils.resource_wrapper;

import com.zenberel.delivery.client.model.translations.TranslateList;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ResourceWrapperModule_Companion_ProvideResourceWrapperFactory implements Factory<TranslateList> {
  private final ResourceWrapperModule.Companion module;

  public ResourceWrapperModule_Companion_ProvideResourceWrapperFactory(
      ResourceWrapperModule.Companion module) {
    this.module = module;
  }

  @Override
  public TranslateList get() {
    return provideInstance(module);
  }

  public static TranslateList provideInstance(ResourceWrapperModule.Companion module) {
    return proxyProvideResourceWrapper(module);
  }

  public static ResourceWrapperModule_Companion_ProvideResourceWrapperFactory create(
      ResourceWrapperModule.Companion module) {
    return new ResourceWrapperModule_Companion_ProvideResourceWrapperFactory(module);
  }

  public static TranslateList proxyProvideResourceWrapper(ResourceWrapperModule.Companion instance) {
    return Preconditions.checkNotNull(instance.provideResourceWrapper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
