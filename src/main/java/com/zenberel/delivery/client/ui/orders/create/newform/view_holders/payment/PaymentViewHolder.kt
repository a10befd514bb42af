/*
 * Renders the payment section of the order form into one vertical container: a row for each
 * payment type, and under the selected row its cash addresses, saved cards or an add-card entry.
 * bindData stores the model, clears the container and rebuilds it, then appends error text through
 * updateViewHolderErrors. updateViewHolderErrors reads the stored model to learn which type is
 * selected. Taps on unselected rows, addresses and cards report the new choice through the base
 * holder's listener and the logger. Card adding and deleting go to the CardActionListener, and
 * items that are already selected get no tap handler.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.view_holders.payment

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.ui.orders.create.OrderFormField
import com.zenberel.delivery.client.ui.orders.create.newform.OrderFormLoggerContract
import com.zenberel.delivery.client.ui.orders.create.newform.view_holders.AbstractOrderCreateViewHolder
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment.AddCardViewModel
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment.CardViewModel
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment.CashPaymentAddressViewModel
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment.PaymentType
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment.PaymentViewModel
import com.zenberel.utils.DIP

class PaymentViewHolder(
        private val view: View,
        val cardActionListener: CardActionListener,
        val orderFormLogger: OrderFormLoggerContract
) : AbstractOrderCreateViewHolder<PaymentViewModel>(view) {

    private val bodyLl: LinearLayout = view.findViewById(R.id.bodyLl)
    /**
     * The single error line now in bodyLl, kept so the next error update can remove it before
     * adding another.
     */
    private var cardErrorView: TextView? = null
    /**
     * Last bound model; updateViewHolderErrors reads its selected payment type, so bindData must
     * store it before calling that method.
     */
    private var paymentViewModel: PaymentViewModel? = null

    private fun drawAddressList(addressList: List<CashPaymentAddressViewModel>, selectedRelativeAddressItemId: String?) {
        addressList.forEach { addressViewModel ->
            val addressViewWithMargin = CashPaymentAddressView(view.context, addressViewModel)

            // The null check stops a null selection from matching an address whose own id is null.
            val isSelected = selectedRelativeAddressItemId != null &&
                    addressViewModel.relativeAddressItemId == selectedRelativeAddressItemId
            addressViewWithMargin.setSelectedState(isSelected)
            // Only unselected addresses listen for taps, and a tap reports this address's id as
            // the new CASH_ADDRESS value.
            if (!isSelected) {
                addressViewWithMargin.setOnClickListener {
                    listener?.onViewHolderDataChanged(id, OrderFormField.CASH_ADDRESS, addressViewModel.relativeAddressItemId)
                }
            }
            bodyLl.addView(addressViewWithMargin)
        }
    }

    private fun drawCardList(cardList: List<CardViewModel>, selectedCardId: Int?) {
        cardList.forEachIndexed { index, cardViewModel ->
            val cardView = CardView(view.context, cardViewModel)
            val isSelected = selectedCardId != null && selectedCardId == cardViewModel.cardId
            cardView.setSelectedState(isSelected)
            if (!isSelected) {
                cardView.setOnClickListener {
                    listener?.onViewHolderDataChanged(id, OrderFormField.CARD, cardViewModel.cardId)
                    // Logs the position within the card list, not within bodyLl.
                    orderFormLogger.onCardSelected(index)
                }
            }
            // The delete button gets its handler only after a long press. setDeletable returns
            // true, so the long press counts as consumed and no ordinary click fires.
            cardView.setOnLongClickListener {
                cardView.flDeleteView.setOnClickListener {
                    cardActionListener.onDeleteCard(cardViewModel.cardId)
                }
                cardView.setDeletable()
            }
            bodyLl.addView(cardView)
        }
    }

    private fun drawAddCardOption(addCardViewModel: AddCardViewModel) {
        when(addCardViewModel.type) {
            // Inflated without a parent and then added by hand, so the layout attributes on the
            // XML root are not applied. Only this variant opens the add-card flow.
            AddCardViewModel.Type.AUTHORIZED -> LayoutInflater.from(view.context).inflate(
                    R.layout.add_card_view,
                    null
            ).apply {
                setOnClickListener {
                    cardActionListener.onAddCard()
                    orderFormLogger.onAddCardTapped()
                }
                bodyLl.addView(this)
            }
            // Passing bodyLl as the root attaches the view right away; this variant has no tap
            // handler.
            AddCardViewModel.Type.UNAUTHORIZED -> LayoutInflater.from(view.context).inflate(
                    R.layout.add_card_unauthorized_view,
                    bodyLl
            )
        }
    }

    override fun bindData(viewModel: PaymentViewModel?) {
        paymentViewModel = viewModel
        // With no type list, the old views stay on screen and errors are not refreshed, although
        // the stored model has already changed.
        if (viewModel?.paymentTypeViewModelList != null) {
            bodyLl.removeAllViews()
            // removeAllViews already detached the error line, so only the reference needs
            // dropping.
            cardErrorView = null

            viewModel.paymentTypeViewModelList?.forEach { paymentTypeViewModel ->
                val paymentTypeView = PaymentTypeView(view.context, paymentTypeViewModel)
                bodyLl.addView(paymentTypeView)
                // выбранный тип платежа. нужно отобразить адреса
                if (paymentTypeViewModel.paymentType == viewModel.selectedPaymentType) {
                    paymentTypeView.setSelectedState(true)
                    val forceShow = paymentTypeViewModel.paymentType == PaymentType.CLIENT_PAYMENT_CASH_WITHOUT_TAX
                    // при CLIENT_PAYMENT_CASH_WITHOUT_TAX адреса отображаем всегда,
                    // при оплате наличными - только если список адресов не пуст
                    val showAddressList =  forceShow || (paymentTypeViewModel.paymentType == PaymentType.CASH &&
                            !viewModel.addressList.isNullOrEmpty())
                    // если выбрана оплата картой, отображаем привязанные карты
                    val showCardList =  paymentTypeViewModel.paymentType == PaymentType.BANK_CARD || (paymentTypeViewModel.paymentType == PaymentType.QIWI &&
                            !viewModel.cardList.isNullOrEmpty())

                    // Example: CASH with an empty addressList draws no addresses, QIWI with no
                    // cards still draws the add-card entry, and BANK_CARD tries both cards and
                    // add-card.
                    val showAddCard =  paymentTypeViewModel.paymentType == PaymentType.BANK_CARD || paymentTypeViewModel.paymentType == PaymentType.QIWI
                    // Drawing here, right after this row was added, keeps the sub-items directly
                    // under the selected row and above the later types.
                    if (showAddressList) {
                        viewModel.addressList?.let {
                            drawAddressList(it, viewModel.selectedRelativeAddressItemId)
                        }
                    }
                    if (showCardList) {
                        viewModel.cardList?.let {
                            drawCardList(it, viewModel.selectedCardId)
                        }
                    }
                    if (showAddCard) {
                        viewModel.addCardViewModel?.let {
                            drawAddCardOption(it)
                        }
                    }
                } else {
                    paymentTypeView.setSelectedState(false)
                    // Unselected rows report their type as the new PAYMENT_TYPE value; the logger
                    // call is skipped when the type is null.
                    paymentTypeView.setOnClickListener {
                        listener?.onViewHolderDataChanged(id, OrderFormField.PAYMENT_TYPE, paymentTypeViewModel.paymentType)
                        paymentTypeViewModel.paymentType?.let {
                            orderFormLogger.onPaymentTypeSelected(it)
                        }
                    }
                }

            }
            // Errors are added last, so the error line sits at the bottom of bodyLl.
            updateViewHolderErrors(viewModel.errors)
        }
    }


    override fun subscribeToViewChanges() {

    }

    override fun updateViewHolderErrors(errors: HashMap<OrderFormField, String>?) {
        // Removing the previous line first, together with the checks below, keeps at most one
        // error line on screen.
        cardErrorView?.let { bodyLl.removeView(it) }
        cardErrorView = null
        if (!errors.isNullOrEmpty()) {
            for (field in errors.keys) {
                // ошибку показываем для поля карты при оплате QIWI,
                // а при оплате картой - только если она ещё не показана
                val cardWithQiwiValidationFailed = field == OrderFormField.CARD &&
                        paymentViewModel?.selectedPaymentType == PaymentType.QIWI

                // With BANK_CARD selected, this holds for the first entry reached in the map's
                // iteration order, whatever its field, and becomes false once that line exists.
                val cardWithCardPaymentChecksPassedButNoCards = (paymentViewModel?.selectedPaymentType == PaymentType.BANK_CARD &&
                                cardErrorView == null)

                if (!cardWithQiwiValidationFailed && !cardWithCardPaymentChecksPassedButNoCards) {
                    continue
                }
                cardErrorView = TextView(bodyLl.context)
                cardErrorView?.let { errorView ->
                    errorView.text = errors[field]
                    bodyLl.addView(errorView)
                    val params = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT)
                    // The left margin goes through DIP.toPx(56), while the right margin is the
                    // plain value 42.
                    params.setMargins(DIP.toPx(56), 0, 42, 0)
                    errorView.layoutParams = params
                    errorView.setTextColor(bodyLl.context.resources.getColor(R.color.field_error_color))
                    errorView.textSize = 12f
                }
            }

        }
    }
}
