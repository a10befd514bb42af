/*
 * Turns address data items into view models for the cash-payment address choice, keeping only
 * items that hold an ADDRESS value and pairing each address text with its item's id so a choice
 * can be traced back to its item, in input order.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.mapper

import com.zenberel.delivery.client.ui.orders.create.OrderFormField
import com.zenberel.delivery.client.ui.orders.create.newform.data.AddressDataItem
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment.CashPaymentAddressViewModel
import com.zenberel.delivery.client.ui.orders.create.oldform.step.StepAddress

class AddressMapper {
    fun apply(addressDataItemList: List<AddressDataItem>): List<CashPaymentAddressViewModel> {
        val result = ArrayList<CashPaymentAddressViewModel>()
        for (i in addressDataItemList.indices) {
            val orderDataItem: AddressDataItem = addressDataItemList[i]
            // Items without an address are skipped, so the result can be shorter than the input or
            // empty; a stored value that is not a StepAddress makes the cast below throw.
            if (orderDataItem.getValue(OrderFormField.ADDRESS) != null) {
                val address = orderDataItem.getValue(OrderFormField.ADDRESS) as StepAddress
                val addressText = address.addressText
                val id = orderDataItem.id
                result.add(CashPaymentAddressViewModel().apply {
                    relativeAddressItemId = id
                    this.address = addressText
                })
            }
        }
        return result
    }
}
