/*
 * The presenter receives reason picks and deny or accept presses. The view renders a
 * CancelReasonViewModel and can close, show a toast, or enable its accept button.
 */
package com.zenberel.delivery.client.ui.orders.cancel_reason

import com.zenberel.delivery.client.ui.base.mvp.BasePresenter
import com.zenberel.delivery.client.ui.base.mvp.BaseView

interface CancelReasonsContract {

    interface Presenter : BasePresenter<View> {
        fun onReasonSelected(position: Int)
        fun onDenyPressed()
        fun onAcceptPressed()
    }

    interface View : BaseView<Presenter> {
        fun setViewModel(viewModel: CancelReasonViewModel)
        fun closeView()
        fun showToast(text: String)
        fun enableAcceptButton()
    }
}
