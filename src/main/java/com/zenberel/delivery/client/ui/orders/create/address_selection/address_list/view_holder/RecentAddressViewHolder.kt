/*
 * Binds a recent address row: the address text, a phone line only when a number exists, then
 * padding picked by whether one or two lines show.
 */
package com.zenberel.delivery.client.ui.orders.create.address_selection.address_list.view_holder

import android.view.View
import android.widget.TextView
import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.ui.base.adapter.BaseViewHolder
import com.zenberel.delivery.client.ui.orders.create.address_selection.address_list.view_model.RecentAddressViewModel
import com.zenberel.utils.DIP

class RecentAddressViewHolder(private val view: View) : BaseViewHolder<RecentAddressViewModel>(view) {

    override fun bind(data: RecentAddressViewModel) {
        view.findViewById<TextView>(R.id.addressTextView).apply {
            text = data.address
        }

        // isNullOrBlank makes null, empty and space-only numbers all hide the phone line.
        val hasPhoneNumber = !data.phoneNumber.isNullOrBlank()
        // Both branches set visibility, so a reused view keeps no state from an earlier bind.
        if (hasPhoneNumber) {
            view.findViewById<TextView>(R.id.phoneTextView).apply {
                visibility = View.VISIBLE
                text = data.phoneNumber
            }
        } else {
            view.findViewById<TextView>(R.id.phoneTextView).visibility = View.GONE
        }

        // Set padding
        setPadding(!hasPhoneNumber)
    }

    /**
     * Single-line rows get DIP.toPx of 13 on top and 16 below, against 12 on each side for two
     * lines.
     */
    private fun setPadding(isSingleLine: Boolean) {
        if (isSingleLine) {
            view.setPadding(0, singleLinePaddingTop, 0, singleLinePaddingBottom)
        } else {
            view.setPadding(0, multipleLinePadding, 0, multipleLinePadding)
        }
    }

    companion object {

        val multipleLinePadding = DIP.toPx(12)
        val singleLinePaddingTop = DIP.toPx(13)
        val singleLinePaddingBottom = DIP.toPx(16)
    }
}
