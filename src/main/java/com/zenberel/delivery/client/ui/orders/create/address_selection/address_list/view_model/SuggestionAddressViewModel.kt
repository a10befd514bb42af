/*
 * Suggestion row: the full address is fixed, while street and city parts are optional and set
 * afterwards.
 */
package com.zenberel.delivery.client.ui.orders.create.address_selection.address_list.view_model

import com.zenberel.delivery.client.ui.base.adapter.BaseViewModel

class SuggestionAddressViewModel(val address: String) : BaseViewModel() {

    var streetLevelAddress: String? = null
    var cityLevelAddress: String? = null

    override fun getType(): Int = 0
}
