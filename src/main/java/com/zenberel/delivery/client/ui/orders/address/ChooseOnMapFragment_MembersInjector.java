/*
 * Dagger members injector for ChooseOnMapFragment. It sets the one @Inject field, the location
 * permission provider. Its static injectLocationPermissionProvider is also called by the subclass
 * injector, so the field is written in only one place.
 */
package com.zenberel.delivery.client.ui.orders.address;

import com.zenberel.delivery.client.ui.permission_dialog.location.provider.LocationPermissionProviderContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseOnMapFragment_MembersInjector implements MembersInjector<ChooseOnMapFragment> {
  private final Provider<LocationPermissionProviderContract> locationPermissionProvider;

  public ChooseOnMapFragment_MembersInjector(
      Provider<LocationPermissionProviderContract> locationPermissionProvider) {
    this.locationPermissionProvider = locationPermissionProvider;
  }

  public static MembersInjector<ChooseOnMapFragment> create(
      Provider<LocationPermissionProviderContract> locationPermissionProvider) {
    return new ChooseOnMapFragment_MembersInjector(locationPermissionProvider);
  }

  @Override
  public void injectMembers(ChooseOnMapFragment instance) {
    // A new get() is called for each injection, so the provider's scope decides whether the
    // instance is shared.
    injectLocationPermissionProvider(instance, locationPermissionProvider.get());
  }

  public static void injectLocationPermissionProvider(ChooseOnMapFragment instance,
      LocationPermissionProviderContract locationPermissionProvider) {
    instance.locationPermissionProvider = locationPermissionProvider;
  }
}
