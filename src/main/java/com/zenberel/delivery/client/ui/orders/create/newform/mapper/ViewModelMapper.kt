/*
 * Builds the payment step's view model for one order. It reads the stored payment type, cash
 * address and card from the order data, builds the cash-address list through AddressMapper, and
 * then offers either the three client-payment tax options or plain cash with an optional card
 * option, depending on which payment types are available. The card option also brings the stored
 * bound cards, mapped through CardViewModelMapper, and an add-card entry of the requested type.
 * The result holds both the current selections and the choices to show.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.mapper

import android.content.res.Resources
import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.model.order.BoundBankCardList
import com.zenberel.delivery.client.ui.orders.create.OrderFormField
import com.zenberel.delivery.client.ui.orders.create.newform.data.OrderData
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment.AddCardViewModel
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment.PaymentType
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment.PaymentTypeViewModel
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment.PaymentViewModel

class ViewModelMapper(private val cardMapper: CardViewModelMapper,
                      private val addressMapper: AddressMapper,
                      private val resources: Resources) {

    fun apply(orderData: OrderData,
              availablePaymentTypes: List<PaymentType>,
              addCardViewModelType: AddCardViewModel.Type): PaymentViewModel {

        // If any of the three client-payment types is available, the screen switches to the
        // tax-option set, and that set replaces the BANK_CARD and QIWI option below.
        val shouldShowClientPaymentWithTaxOptions = availablePaymentTypes.contains(PaymentType.CLIENT_PAYMENT_CASH_WITHOUT_TAX)
                || availablePaymentTypes.contains(PaymentType.CLIENT_PAYMENT_CASH_WITH_TAX)
                || availablePaymentTypes.contains(PaymentType.CLIENT_PAYMENT_CASH_BANK_CARD)
        val shouldShowBankCardOption = availablePaymentTypes.contains(PaymentType.BANK_CARD)
                || availablePaymentTypes.contains(PaymentType.QIWI)

        // A stored value that is not a PaymentType, null included, falls back to
        // CLIENT_PAYMENT_CASH_WITHOUT_TAX when tax options are shown and to CASH otherwise; the
        // fallback is not checked against availablePaymentTypes.
        val selectedPaymentType = orderData.getOrderValue(OrderFormField.PAYMENT_TYPE).let {
            if (it is PaymentType) it
            else {
                if (shouldShowClientPaymentWithTaxOptions) {
                    PaymentType.CLIENT_PAYMENT_CASH_WITHOUT_TAX
                } else {
                    PaymentType.CASH
                }
            }
        }
        // The as? casts turn a missing value, or one of another type, into null, which means no
        // address or card is preselected.
        val cashAddressId = orderData.getOrderValue(OrderFormField.CASH_ADDRESS) as? String
        val selectedCardId = orderData.getOrderValue(OrderFormField.CARD) as? Int

        val selectedTypes = PaymentViewModel(orderDataId = orderData.orderDataId)
                .apply {
                    this.selectedPaymentType = selectedPaymentType
                    this.selectedRelativeAddressItemId = cashAddressId
                    this.selectedCardId = selectedCardId
                }

        // Addresses available for cash payment
        val relativeSteps = orderData.sortedAddressDataItems
        val addressList = addressMapper.apply(relativeSteps)

        val paymentTypes = mutableListOf<PaymentTypeViewModel>()
        // This branch always lists cash with tax, cash without tax and bank card, in that order,
        // and adds no card list or add-card entry.
        if (shouldShowClientPaymentWithTaxOptions) {
            // Cash with tax
            val cashTaxPaymentType = PaymentTypeViewModel().apply {
                title = resources.getString(R.string.client_payment_cash_with_tax_title)
                body = resources.getString(R.string.client_payment_cash_with_tax_explanation)
                iconResourceId = R.drawable.ic_money_transfer
                paymentType = PaymentType.CLIENT_PAYMENT_CASH_WITH_TAX
            }

            // Cash without tax
            val cashPaymentType = PaymentTypeViewModel().apply {
                title = resources.getString(R.string.client_payment_cash_without_tax_title)
                body = resources.getString(R.string.client_payment_cash_without_tax_explanation)
                bodySecond = resources.getString(R.string.payment_option_cash_prompt)
                iconResourceId = R.drawable.ic_cash
                paymentType = PaymentType.CLIENT_PAYMENT_CASH_WITHOUT_TAX
            }

            // Bank card
            val bankCardTaxPaymentType = PaymentTypeViewModel().apply {
                title = resources.getString(R.string.client_payment_bank_card_title)
                body = resources.getString(R.string.client_payment_bank_card_explanation)
                iconResourceId = R.drawable.ic_bank_card
                paymentType = PaymentType.CLIENT_PAYMENT_CASH_BANK_CARD
            }

            paymentTypes.add(cashTaxPaymentType)
            paymentTypes.add(cashPaymentType)
            paymentTypes.add(bankCardTaxPaymentType)
        } else {
            // Cash
            val cashPaymentType = PaymentTypeViewModel().apply {
                title = resources.getString(R.string.payment_option_cash_title)
                body = resources.getString(R.string.payment_option_cash_prompt)
                iconResourceId = R.drawable.ic_payment_cash
                paymentType = PaymentType.CASH
                // The cash prompt is shown only when at least one address can take cash.
                isBodyVisible = addressList.isNotEmpty()
            }

            paymentTypes.add(cashPaymentType)

            if (shouldShowBankCardOption) {
                val bankCardPaymentType = PaymentTypeViewModel().apply {
                    title = resources.getString(R.string.payment_option_card_title)
                    body = resources.getString(R.string.payment_option_card_prompt)
                    iconResourceId = R.drawable.ic_payment_card
                    // BANK_CARD wins when both it and QIWI are available; the title, body and icon
                    // stay the same either way.
                    paymentType = if (availablePaymentTypes.contains(PaymentType.BANK_CARD)) {
                        PaymentType.BANK_CARD
                    } else {
                        PaymentType.QIWI
                    }
                }

                paymentTypes.add(bankCardPaymentType)

                // With no stored card items, cardList keeps the value PaymentViewModel starts
                // with, while the add-card entry is still set.
                BoundBankCardList.getInstance().items?.let { cardList ->
                    selectedTypes.cardList = cardMapper.apply(cardList)
                }

                // "Add new card" view
                selectedTypes.addCardViewModel = AddCardViewModel(addCardViewModelType)
            }
        }

        // addressList is set in both branches, though only the plain cash option uses its
        // emptiness, to hide its body.
        return selectedTypes.apply {
            this.addressList = addressList
            paymentTypeViewModelList = paymentTypes
        }
    }
}
