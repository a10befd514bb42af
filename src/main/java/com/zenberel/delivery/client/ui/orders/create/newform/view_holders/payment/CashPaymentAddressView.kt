/*
 * A selectable row showing one cash-payment address, inflated from address_view with the model's
 * address set once at construction. setSelectedState only swaps the selector icon between the
 * active and inactive drawables. The row keeps no selection state of its own, so the caller must
 * set it after creating the row.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.view_holders.payment

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment.CashPaymentAddressViewModel
import kotlinx.android.synthetic.main.address_view.view.*

class CashPaymentAddressView(context: Context, cashPaymentAddressViewModel: CashPaymentAddressViewModel) :
        LinearLayout(context) {
    init {
        LayoutInflater.from(context).inflate(R.layout.address_view, this)

        val address = cashPaymentAddressViewModel.address

        tvAddress.text = address
    }

    fun setSelectedState(isSelected: Boolean) {
        val drawable = if (isSelected) {
            llBody.context.resources.getDrawable(R.drawable.ic_selector_active)
        } else {
            llBody.context.resources.getDrawable(R.drawable.ic_selector_inactive)
        }

        ivSelector.setImageDrawable(drawable)
    }
}
