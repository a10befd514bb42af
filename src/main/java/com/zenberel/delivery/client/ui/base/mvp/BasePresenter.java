/*
 * Presenter contract to attach a view, read it while attached (possibly null) and detach it.
 */
package com.zenberel.delivery.client.ui.base.mvp;

import androidx.annotation.Nullable;

@SuppressWarnings("UnusedParameters")
public interface BasePresenter<T> {

    void takeView(T view);

    @Nullable
    T getView();

    void dropView();
}
