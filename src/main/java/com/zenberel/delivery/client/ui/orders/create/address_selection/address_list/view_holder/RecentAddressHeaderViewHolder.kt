/*
 * Header row above the recent addresses; it adds nothing to the base holder, so binding changes no
 * view content.
 */
package com.zenberel.delivery.client.ui.orders.create.address_selection.address_list.view_holder

import android.view.View
import com.zenberel.delivery.client.ui.base.adapter.BaseViewHolder
import com.zenberel.delivery.client.ui.orders.create.address_selection.address_list.view_model.RecentAddressHeaderViewModel

class RecentAddressHeaderViewHolder(view: View) : BaseViewHolder<RecentAddressHeaderViewModel>(view)
