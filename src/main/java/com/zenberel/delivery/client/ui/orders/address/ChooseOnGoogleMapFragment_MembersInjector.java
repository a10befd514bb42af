/*
 * Injects ChooseOnGoogleMapFragment by reusing the base class's static injector, because its only
 * injected member is the inherited location permission provider.
 */
package com.zenberel.delivery.client.ui.orders.address;

import com.zenberel.delivery.client.ui.permission_dialog.location.provider.LocationPermissionProviderContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseOnGoogleMapFragment_MembersInjector implements MembersInjector<ChooseOnGoogleMapFragment> {
  private final Provider<LocationPermissionProviderContract> locationPermissionProvider;

  public ChooseOnGoogleMapFragment_MembersInjector(
      Provider<LocationPermissionProviderContract> locationPermissionProvider) {
    this.locationPermissionProvider = locationPermissionProvider;
  }

  public static MembersInjector<ChooseOnGoogleMapFragment> create(
      Provider<LocationPermissionProviderContract> locationPermissionProvider) {
    return new ChooseOnGoogleMapFragment_MembersInjector(locationPermissionProvider);
  }

  @Override
  public void injectMembers(ChooseOnGoogleMapFragment instance) {
    // The provider is read on every call, and the value goes straight into the package-private
    // field declared in ChooseOnMapFragment.
    ChooseOnMapFragment_MembersInjector.injectLocationPermissionProvider(instance, locationPermissionProvider.get());
  }
}
