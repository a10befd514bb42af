/*
 * Starts card binding by showing AddCardFragment on the given activity, and turns that fragment's
 * callbacks into BaseAddCardManager's start, success and failure notifications. The start
 * notification goes out before the fragment is shown. The manager registers itself as the
 * fragment's listener, so each outcome the fragment reports reaches one of the notify methods
 * here.
 */
package com.zenberel.delivery.client.localization

import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.ui.BaseActivity
import com.zenberel.delivery.client.ui.BaseFragment
import com.zenberel.delivery.client.ui.payment.AddCardFragment
import com.zenberel.delivery.client.ui.payment.BaseAddCardManager

class AddCardManager : BaseAddCardManager(), AddCardFragment.Listener {

    override fun addCard(activity: BaseActivity, isNavigationHandledInternally: Boolean, transactionType: BaseActivity.TransactionType?) {
        notifyCardBindingStart()
        val fragment = AddCardFragment.newItem(isNavigationHandledInternally)
        fragment.setListener(this)
        activity.setCurrentFragment(
            fragment as BaseFragment,
            true,
            false,
            R.anim.slide_out_to_bottom,
            R.anim.slide_in_from_top,
            true,
            null,
            transactionType
        )
    }

    override fun onCardAddingSuccess(successMessage: String) {
        notifyCardBindingSuccess(successMessage)
    }

    /**
     * Closing the fragment counts as a failed binding with no error text.
     */
    override fun onFragmentDismissed() {
        notifyCardBindingFail(null)
    }

    override fun onCardAddingFail(errorText: String?) {
        notifyCardBindingFail(errorText)
    }

    override val isCvv2UpdateRequired = true
}
