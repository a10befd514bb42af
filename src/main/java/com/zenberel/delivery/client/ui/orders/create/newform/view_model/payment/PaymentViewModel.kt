/*
 * Holds the state of the order form's payment section: the payment types on offer, the addresses
 * for cash payment and the cards, each paired with the current selection.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment

import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.ui.orders.create.OrderFormField
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.AbstractOrderCreateViewModel

class PaymentViewModel(orderDataId: String) : AbstractOrderCreateViewModel(orderDataId) {
    var paymentTypeViewModelList: List<PaymentTypeViewModel>? = null
    var selectedPaymentType: PaymentType? = null
    var addCardViewModel: AddCardViewModel? = null
    var addressList: List<CashPaymentAddressViewModel>? = null
    /**
     * Selections are stored as ids (relativeAddressItemId, cardId), not as list entries.
     */
    var selectedRelativeAddressItemId: String? = null
    var cardList: List<CardViewModel>? = null
    var selectedCardId: Int? = null

    override fun getType(): Int = R.id.payment_type_vh

    /**
     * Registers all three payment fields through addVisitedField, whatever selectedPaymentType is.
     */
    override fun setAllFieldsVisible() {
        addVisitedField(OrderFormField.PAYMENT_TYPE)
        addVisitedField(OrderFormField.CASH_ADDRESS)
        addVisitedField(OrderFormField.CARD)
    }
}
