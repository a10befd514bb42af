/*
 * Binds a suggestion row: a street line from the street part or else the full address, a city line
 * only when a city part exists, then padding for one or two lines.
 */
package com.zenberel.delivery.client.ui.orders.create.address_selection.address_list.view_holder

import android.view.View
import android.widget.TextView
import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.ui.base.adapter.BaseViewHolder
import com.zenberel.delivery.client.ui.orders.create.address_selection.address_list.view_model.SuggestionAddressViewModel
import com.zenberel.utils.DIP

class SuggestionAddressViewHolder(private val view: View) : BaseViewHolder<SuggestionAddressViewModel>(view) {

    override fun bind(data: SuggestionAddressViewModel) {
        // Street level address
        if (data.streetLevelAddress == null) {
            view.findViewById<TextView>(R.id.streetLevelAddressTextView).apply {
                text = data.address
            }
        }
        else {
            view.findViewById<TextView>(R.id.streetLevelAddressTextView).apply {
                text = data.streetLevelAddress
            }
        }

        // City level address
        val hasCityLevelAddress = !data.cityLevelAddress.isNullOrEmpty()

        // Both branches set visibility, so a reused view keeps nothing from an earlier bind.
        if (hasCityLevelAddress) {
            view.findViewById<TextView>(R.id.cityLevelAddressTextView).apply {
                text = data.cityLevelAddress
                visibility = View.VISIBLE
            }
        } else {
            view.findViewById<TextView>(R.id.cityLevelAddressTextView).visibility = View.GONE
        }

        // Without a city line the row gets DIP.toPx of 13 above and 16 below, instead of 12 on
        // each side.
        setPadding(!hasCityLevelAddress)
    }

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
