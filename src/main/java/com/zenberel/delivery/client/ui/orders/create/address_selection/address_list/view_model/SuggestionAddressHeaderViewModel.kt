/*
 * Suggestions header model with no data; its only member returns type code 2.
 */
package com.zenberel.delivery.client.ui.orders.create.address_selection.address_list.view_model

import com.zenberel.delivery.client.ui.base.adapter.BaseViewModel

class SuggestionAddressHeaderViewModel : BaseViewModel() {

    override fun getType(): Int = 2
}
