/*
 * Shared base for card-adding managers. Subclasses call the protected notify methods, which pass
 * each card-binding event on to every listener in the inherited listeners collection.
 */
package com.zenberel.delivery.client.ui.payment

import com.zenberel.utils.Observer

abstract class BaseAddCardManager : Observer<AddCardManagerContract.Listener>(), AddCardManagerContract {

    protected fun notifyCardBindingStart() {
        listeners.forEach { it.onCardBindingStart() }
    }

    protected fun notifyCardBindingFail(errorText: String?) {
        listeners.forEach { it.onCardBindingFail(errorText) }
    }

    protected fun notifyCardBindingSuccess(successMessage: String) {
        listeners.forEach { it.onCardBindingSuccess(successMessage) }
    }

}
