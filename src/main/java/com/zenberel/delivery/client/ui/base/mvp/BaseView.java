/*
 * Marker interface for views, typed by T; it declares no methods.
 */
package com.zenberel.delivery.client.ui.base.mvp;

public interface BaseView<T> {
}
