/*
 * Defines the call that starts adding a card and the callbacks a listener receives when card
 * binding starts, fails with optional error text, or succeeds.
 */
package com.zenberel.delivery.client.ui.payment

import com.zenberel.delivery.client.ui.BaseActivity

interface AddCardManagerContract {
    val isCvv2UpdateRequired: Boolean
    fun addCard(activity: BaseActivity, isNavigationHandledInternally: Boolean, transactionType: BaseActivity.TransactionType?)

    interface Listener {
        fun onCardBindingStart()
        fun onCardBindingFail(errorText: String?)
        fun onCardBindingSuccess(successMessage: String)
    }
}
