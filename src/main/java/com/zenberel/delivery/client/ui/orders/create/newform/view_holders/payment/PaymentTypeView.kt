/*
 * A row for one payment type, inflated from payment_type_view and filled from the model at
 * construction with a title, a body, an optional second body line and an optional icon.
 * setSelectedState toggles the check mark and the main body text together, so the body shows only
 * on the selected row.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.view_holders.payment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment.PaymentTypeViewModel

class PaymentTypeView(context: Context, viewModel: PaymentTypeViewModel) : LinearLayout(context) {
    init {
        LayoutInflater.from(context).inflate(R.layout.payment_type_view, this)

        findViewById<TextView>(R.id.paymentTypeTitleTv).text = viewModel.title
        findViewById<TextView>(R.id.paymentTypeBodyTv).text = viewModel.body
        findViewById<TextView>(R.id.paymentTypeBodySecondTv).text = viewModel.bodySecond
        // Example: a null or empty bodySecond hides that line completely instead of leaving a
        // blank gap.
        findViewById<TextView>(R.id.paymentTypeBodySecondTv).visibility = if (viewModel.bodySecond.isNullOrEmpty()) View.GONE else View.VISIBLE
        // With a null icon id, the icon view is left as inflated.
        viewModel.iconResourceId?.let { iconResourceId ->
            findViewById<ImageView>(R.id.paymentTypeIconIv).setImageDrawable(
                    context.resources.getDrawable(iconResourceId)
            )
        }
    }

    fun setSelectedState(isSelected: Boolean) {
        findViewById<FrameLayout>(R.id.paymentTypeCheckMarkFl).visibility = if (isSelected) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.paymentTypeBodyTv).visibility = if (!isSelected) View.GONE else View.VISIBLE
    }
}
