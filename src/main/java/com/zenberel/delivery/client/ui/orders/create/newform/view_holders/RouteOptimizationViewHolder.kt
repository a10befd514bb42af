/*
 * Shows the route optimization checkbox with its title, records analytics when the user taps the
 * box, and explains the option in a message box when its frame is tapped. The checked value itself
 * reaches the form through the field watcher registered in subscribeToViewChanges under
 * OPTIMIZE_ROUTE.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.view_holders

import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView

import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.analytics.AnalyticsTracker
import com.zenberel.delivery.client.ui.alerts.Icon
import com.zenberel.delivery.client.ui.alerts.MessageBox
import com.zenberel.delivery.client.ui.orders.create.OrderFormField
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.RouteOptimizationViewModel

import java.util.HashMap

/**
 * Вью холдер для выбора опций.
 */
class RouteOptimizationViewHolder (itemView: View) : AbstractOrderCreateViewHolder<RouteOptimizationViewModel>(itemView) {
    init {
        // A click listener runs after the box has toggled, so isChecked is already the new state;
        // programmatic changes from bindData trigger no click and send no event.
        itemView.findViewById<CheckBox>(R.id.optimizationCheckbox).setOnClickListener {
            if (itemView.findViewById<CheckBox>(R.id.optimizationCheckbox).isChecked) {
                AnalyticsTracker.trackEvent(itemView.context, AnalyticsTracker.AnalyticsEvent.OPTIMIZE_ROUTE_CHECKED)
            } else {
                AnalyticsTracker.trackEvent(itemView.context, AnalyticsTracker.AnalyticsEvent.OPTIMIZE_ROUTE_UNCHECKED)
            }
        }

        itemView.findViewById<FrameLayout>(R.id.optimizationFrameLayout).setOnClickListener {
            MessageBox.show(R.string.optimize_route_explanation_title,
                    R.string.optimize_route_explanation_body, Icon.NONE)
        }
    }

    override fun subscribeToViewChanges() {
        addFieldWatcher(OrderFormField.OPTIMIZE_ROUTE, itemView.findViewById<CheckBox>(R.id.optimizationCheckbox))
    }

    /**
     * With null data the checkbox keeps its last state, while the title is cleared to null.
     */
    override fun bindData(data: RouteOptimizationViewModel?) {
        if (data != null) {
            itemView.findViewById<CheckBox>(R.id.optimizationCheckbox).isChecked = data.isOptimizeCheckBoxChecked
        }
        itemView.findViewById<TextView>(R.id.optimizationTextView).text = data?.checkBoxTitle
    }

    /**
     * No errors are displayed for this option.
     */
    override fun updateViewHolderErrors(errors: HashMap<OrderFormField, String>) {
    }
}
