/*
 * A Dagger factory that builds an OrderDraftManager from a Context provider. Each get call
 * constructs a new manager, and that constructor also replaces the static instance. create wraps a
 * provider, while newOrderDraftManager takes a Context directly.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.draft;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Create a new instance of {@code OrderDraftManager}.
 */
public final class OrderDraftManager_Factory implements Factory<OrderDraftManager> {
  private final Provider<Context> contextProvider;

  public OrderDraftManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public OrderDraftManager get() {
    return provideInstance(contextProvider);
  }

  public static OrderDraftManager provideInstance(Provider<Context> contextProvider) {
    return new OrderDraftManager(contextProvider.get());
  }

  public static OrderDraftManager_Factory create(Provider<Context> contextProvider) {
    return new OrderDraftManager_Factory(contextProvider);
  }

  public static OrderDraftManager newOrderDraftManager(Context context) {
    return new OrderDraftManager(context);
  }
}
