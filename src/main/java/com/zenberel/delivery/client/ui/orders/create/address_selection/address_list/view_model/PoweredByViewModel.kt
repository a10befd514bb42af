/*
 * Holds the icon's drawable id; its type code 4 differs from the other rows'.
 */
package com.zenberel.delivery.client.ui.orders.create.address_selection.address_list.view_model

import com.zenberel.delivery.client.ui.base.adapter.BaseViewModel

class PoweredByViewModel(var iconId: Int) : BaseViewModel() {

    override fun getType(): Int = 4
}
