/*
 * Lets view holders for BaseViewModel items skip bind, which defaults to doing nothing.
 */
package com.zenberel.delivery.client.ui.base.adapter

import android.view.View

abstract class BaseViewHolder<T : BaseViewModel>(view: View) : AbstractViewHolder<T>(view) {
    override fun bind(data: T) {
    }
}
