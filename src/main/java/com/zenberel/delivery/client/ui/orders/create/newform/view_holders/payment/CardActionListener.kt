/*
 * Callbacks a saved-card list raises to delete one card or add another.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.view_holders.payment

interface CardActionListener {
    fun onDeleteCard(cardId: Int)
    fun onAddCard()
}
