/*
 * Fills the resourceWrapper field of ProfileFragment. A provider is supplied at construction, and
 * each injectMembers call takes a value from it and stores it through the static
 * injectResourceWrapper helper. The field is package-private so that this class, in the same
 * package, can assign it directly.
 */
package com.zenberel.delivery.client.ui.profile;

import com.zenberel.utils.resource_wrapper.ResourceWrapperContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<ResourceWrapperContract> resourceWrapperProvider;

  public ProfileFragment_MembersInjector(
      Provider<ResourceWrapperContract> resourceWrapperProvider) {
    this.resourceWrapperProvider = resourceWrapperProvider;
  }

  public static MembersInjector<ProfileFragment> create(
      Provider<ResourceWrapperContract> resourceWrapperProvider) {
    return new ProfileFragment_MembersInjector(resourceWrapperProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    injectResourceWrapper(instance, resourceWrapperProvider.get());
  }

  public static void injectResourceWrapper(ProfileFragment instance,
      ResourceWrapperContract resourceWrapper) {
    instance.resourceWrapper = resourceWrapper;
  }
}
