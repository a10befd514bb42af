/*
 * Recent address row: address and id fixed at creation, phone and contact name optional and
 * settable later.
 */
package com.zenberel.delivery.client.ui.orders.create.address_selection.address_list.view_model

import com.zenberel.delivery.client.ui.base.adapter.BaseViewModel

class RecentAddressViewModel(val address: String, val relatedModelId: Long) : BaseViewModel() {

    var phoneNumber: String? = null
    var contactPersonName: String? = null

    override fun getType(): Int = 1
}
