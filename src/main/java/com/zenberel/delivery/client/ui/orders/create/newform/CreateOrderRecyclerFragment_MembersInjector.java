/*
 * Fills a CreateOrderRecyclerFragment's dependency fields for Dagger. The component builds it
 * through create with one Provider per dependency, and injectMembers then asks each Provider for a
 * value and writes it straight into the fragment. Each static inject method sets one field and can
 * be called on its own. Because this class assigns the fields directly, the fragment must keep
 * them non-private and visible from this package.
 */
package com.zenberel.delivery.client.ui.orders.create.newform;

import com.zenberel.delivery.client.model.order.surge_pricing.SurgePricingProviderContract;
import com.zenberel.delivery.client.ui.orders.create.newform.field_validator.OrderDataProviderContract;
import com.zenberel.delivery.client.ui.permission_dialog.location.provider.LocationPermissionProviderContract;
import com.zenberel.utils.resource_wrapper.ResourceWrapperContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateOrderRecyclerFragment_MembersInjector implements MembersInjector<CreateOrderRecyclerFragment> {
  /**
   * One Provider per injected field. They are only stored here, so no value is fetched until
   * injectMembers runs.
   */
  private final Provider<SurgePricingProviderContract> surgePricingProvider;

  private final Provider<OrderDataProviderContract> orderDataFieldValidatorProvider;

  private final Provider<LocationPermissionProviderContract> locationPermissionProvider;

  private final Provider<ResourceWrapperContract> resourceWrapperProvider;

  public CreateOrderRecyclerFragment_MembersInjector(
      Provider<SurgePricingProviderContract> surgePricingProvider,
      Provider<OrderDataProviderContract> orderDataFieldValidatorProvider,
      Provider<LocationPermissionProviderContract> locationPermissionProvider,
      Provider<ResourceWrapperContract> resourceWrapperProvider) {
    this.surgePricingProvider = surgePricingProvider;
    this.orderDataFieldValidatorProvider = orderDataFieldValidatorProvider;
    this.locationPermissionProvider = locationPermissionProvider;
    this.resourceWrapperProvider = resourceWrapperProvider;
  }

  public static MembersInjector<CreateOrderRecyclerFragment> create(
      Provider<SurgePricingProviderContract> surgePricingProvider,
      Provider<OrderDataProviderContract> orderDataFieldValidatorProvider,
      Provider<LocationPermissionProviderContract> locationPermissionProvider,
      Provider<ResourceWrapperContract> resourceWrapperProvider) {
    return new CreateOrderRecyclerFragment_MembersInjector(surgePricingProvider, orderDataFieldValidatorProvider, locationPermissionProvider, resourceWrapperProvider);
  }

  /**
   * Calls get on every Provider each time it runs, so whether the fragment receives a shared or a
   * new object depends on how each Provider is bound. Fields are set in declaration order, surge
   * pricing first and resource wrapper last.
   */
  @Override
  public void injectMembers(CreateOrderRecyclerFragment instance) {
    injectSurgePricingProvider(instance, surgePricingProvider.get());
    injectOrderDataFieldValidator(instance, orderDataFieldValidatorProvider.get());
    injectLocationPermissionProvider(instance, locationPermissionProvider.get());
    injectResourceWrapper(instance, resourceWrapperProvider.get());
  }

  /**
   * This and the three setters below are plain field writes with no null check, so a null argument
   * leaves the fragment's field null.
   */
  public static void injectSurgePricingProvider(CreateOrderRecyclerFragment instance,
      SurgePricingProviderContract surgePricingProvider) {
    instance.surgePricingProvider = surgePricingProvider;
  }

  public static void injectOrderDataFieldValidator(CreateOrderRecyclerFragment instance,
      OrderDataProviderContract orderDataFieldValidator) {
    instance.orderDataFieldValidator = orderDataFieldValidator;
  }

  public static void injectLocationPermissionProvider(CreateOrderRecyclerFragment instance,
      LocationPermissionProviderContract locationPermissionProvider) {
    instance.locationPermissionProvider = locationPermissionProvider;
  }

  public static void injectResourceWrapper(CreateOrderRecyclerFragment instance,
      ResourceWrapperContract resourceWrapper) {
    instance.resourceWrapper = resourceWrapper;
  }
}
