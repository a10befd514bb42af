/*
 * Injects an OrderCreateRecyclerActivity for Dagger. injectMembers first fills the two fragment
 * injectors kept by the DaggerAppCompatActivity base class, using that base class's own member
 * injector. It then sets the activity's payment type provider and order data validator fields. The
 * create factory and the constructor only store the four Providers, and nothing is resolved until
 * injectMembers runs.
 */
package com.zenberel.delivery.client.ui.orders.create.newform;

import androidx.fragment.app.Fragment;

import com.zenberel.delivery.client.ui.orders.create.newform.field_validator.OrderDataProviderContract;
import com.zenberel.delivery.client.ui.orders.utils.payment_type_provider.PaymentTypeProviderContract;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class OrderCreateRecyclerActivity_MembersInjector implements MembersInjector<OrderCreateRecyclerActivity> {
  /**
   * These supply the base class's dispatching injectors, one for support-library fragments and one
   * for framework fragments.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider;

  private final Provider<PaymentTypeProviderContract> paymentTypeProvider;

  private final Provider<OrderDataProviderContract> orderDataFieldValidatorProvider;

  public OrderCreateRecyclerActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<PaymentTypeProviderContract> paymentTypeProvider,
      Provider<OrderDataProviderContract> orderDataFieldValidatorProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    this.paymentTypeProvider = paymentTypeProvider;
    this.orderDataFieldValidatorProvider = orderDataFieldValidatorProvider;
  }

  public static MembersInjector<OrderCreateRecyclerActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<PaymentTypeProviderContract> paymentTypeProvider,
      Provider<OrderDataProviderContract> orderDataFieldValidatorProvider) {
    return new OrderCreateRecyclerActivity_MembersInjector(supportFragmentInjectorProvider, frameworkFragmentInjectorProvider, paymentTypeProvider, orderDataFieldValidatorProvider);
  }

  /**
   * Base-class fields are set before the subclass's own. Each Provider is queried once per call,
   * so every injection gets whatever its binding returns at that moment.
   */
  @Override
  public void injectMembers(OrderCreateRecyclerActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, frameworkFragmentInjectorProvider.get());
    injectPaymentTypeProvider(instance, paymentTypeProvider.get());
    injectOrderDataFieldValidator(instance, orderDataFieldValidatorProvider.get());
  }

  /**
   * Both static setters write the activity's fields directly, so those fields must stay
   * non-private and visible from this package. Either one can also be called alone to set a single
   * field.
   */
  public static void injectPaymentTypeProvider(OrderCreateRecyclerActivity instance,
      PaymentTypeProviderContract paymentTypeProvider) {
    instance.paymentTypeProvider = paymentTypeProvider;
  }

  public static void injectOrderDataFieldValidator(OrderCreateRecyclerActivity instance,
      OrderDataProviderContract orderDataFieldValidator) {
    instance.orderDataFieldValidator = orderDataFieldValidator;
  }
}
