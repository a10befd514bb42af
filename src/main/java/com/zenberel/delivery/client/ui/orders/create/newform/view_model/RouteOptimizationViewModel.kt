/*
 * Holds the route optimization checkbox state and its optional title for a form row identified by
 * the given id.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.view_model

import com.zenberel.delivery.client.R

class RouteOptimizationViewModel(id: String) : AbstractOrderCreateViewModel(id) {
    var isOptimizeCheckBoxChecked: Boolean = false
    var checkBoxTitle: String? = null

    override fun setAllFieldsVisible() {}

    override fun getType(): Int =  R.id.route_optimization_vh
}
