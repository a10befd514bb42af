/*
 * Binds the icon row by looking up its image view and setting the drawable named by the view
 * model's resource id.
 */
package com.zenberel.delivery.client.ui.orders.create.address_selection.address_list.view_holder

import android.view.View
import android.widget.ImageView
import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.ui.base.adapter.BaseViewHolder
import com.zenberel.delivery.client.ui.orders.create.address_selection.address_list.view_model.PoweredByViewModel

class PoweredByViewHolder(private val view: View) : BaseViewHolder<PoweredByViewModel>(view) {

    override fun bind(data: PoweredByViewModel) {
        // The image view is looked up on every bind, and iconId must be a valid drawable resource
        // id.
        view.findViewById<ImageView>(R.id.iconImageView).setImageDrawable(
                view.context.resources.getDrawable(data.iconId)
        )
    }
}
