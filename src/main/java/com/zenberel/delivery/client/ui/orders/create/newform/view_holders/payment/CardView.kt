/*
 * A selectable row for one saved card, inflated from card_view, with the model's title and
 * expiration date set once at construction. setSelectedState swaps the selector icon. setDeletable
 * reveals the delete area and tints the body. flDeleteView is public so the owner can attach the
 * delete handler itself.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.view_holders.payment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment.CardViewModel
import kotlinx.android.synthetic.main.card_view.view.*

class CardView(context: Context, cardViewModel: CardViewModel) : LinearLayout(context) {
    // Resolved once in init and used as the body background when the card becomes deletable.
    private val selectedColor: Int
    var flDeleteView: FrameLayout

    init {
        LayoutInflater.from(context).inflate(R.layout.card_view, this)

        selectedColor = context.resources.getColor(R.color.warm_grey)

        val cardTitle = cardViewModel.cardTitle
        val cardExpirationDate = cardViewModel.cardExpirationDate

        flDeleteView = findViewById(R.id.flDelete)

        tvCardName.text = cardTitle
        tvCardExpiration.text = cardExpirationDate
    }

    fun setSelectedState(isSelected: Boolean) {
        val drawable = if (isSelected) {
            llBody.context.resources.getDrawable(R.drawable.ic_selector_active)
        } else {
            llBody.context.resources.getDrawable(R.drawable.ic_selector_inactive)
        }

        ivSelector.setImageDrawable(drawable)
    }

    fun setDeletable() : Boolean {
        flDelete.visibility = View.VISIBLE
        llBody.setBackgroundColor(selectedColor)
        // Returned so a long-click listener can pass it straight on, marking the long press as
        // consumed.
        return true
    }
}
