/*
 * Checks and repairs fields of an OrderData: the arrive dates on its sorted address items and the
 * order's payment type. setDefaultPaymentType uses the last used payment type from
 * paymentTypeProvider when that type is among the available ones, and sends card-type payments
 * through the bound card list. Otherwise it falls back to the fixed preference order in
 * setBasicPaymentType. The bound card list is the instance given at construction, and its items
 * are read each time a default is set.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.field_validator

import com.zenberel.delivery.client.model.order.BoundBankCardList
import com.zenberel.delivery.client.ui.orders.create.OrderFormField
import com.zenberel.delivery.client.ui.orders.create.newform.data.OrderData
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment.PaymentType
import com.zenberel.delivery.client.ui.orders.utils.payment_type_provider.PaymentTypeProviderContract

import org.joda.time.LocalDate

class OrderDataProvider(
    private val paymentTypeProvider: PaymentTypeProviderContract,
    private val boundBankCardList: BoundBankCardList
) :
    OrderDataProviderContract {
    override fun isArrivalTimeValid(orderData: OrderData): Boolean {
        orderData.sortedAddressDataItems.forEach {
            val time = it.getValue(OrderFormField.ADDRESS_ARRIVE_DATE)
            if (time != null && time is LocalDate && time.isBefore(LocalDate.now())) {
                return true
            }
        }

        return false
    }

    /**
     * Applies the same past-date test as isArrivalTimeValid and overwrites each earlier arrive
     * date with today's date. Items whose value is null or not a LocalDate are left untouched.
     */
    override fun correctNotValidArrivalTime(orderData: OrderData) {
        orderData.sortedAddressDataItems.forEach {
            val time = it.getValue(OrderFormField.ADDRESS_ARRIVE_DATE)
            if (time != null && time is LocalDate && time.isBefore(LocalDate.now())) {
                it.setValue(OrderFormField.ADDRESS_ARRIVE_DATE, LocalDate.now())
            }
        }
    }

    override fun isPaymentTypeValid(
        orderData: OrderData,
        availablePaymentTypes: List<PaymentType>
    ): Boolean {
        val paymentType = orderData.getOrderValue(OrderFormField.PAYMENT_TYPE)
        // For example, a stored CASH with available [CASH, LEGAL_ENTITY] passes, while a missing
        // value or a type outside the list fails.
        if (paymentType == null || !availablePaymentTypes.contains(paymentType)) {
            return false
        }

        return true
    }

    override fun setDefaultPaymentType(
        orderData: OrderData,
        availablePaymentTypes: List<PaymentType>
    ) {
        val lastUsedPaymentType = paymentTypeProvider.getLastUsedPaymentType()
        if (lastUsedPaymentType != null && availablePaymentTypes.contains(
                lastUsedPaymentType
            )
        ) {
            // The last used type is read from the provider again rather than reusing the checked
            // local value, and the card id comes from the same provider.
            setLastUsedPaymentType(
                orderData,
                availablePaymentTypes,
                paymentTypeProvider.getLastUsedPaymentType(),
                paymentTypeProvider.getLastUsedCardId()
            )
        } else {
            setBasicPaymentType(orderData, availablePaymentTypes)
        }
    }

    private fun setLastUsedPaymentType(
        orderData: OrderData,
        availablePaymentTypes: List<PaymentType>,
        lastUsedPaymentType: PaymentType?,
        lastUsedCardId: Int?
    ) {
        when (lastUsedPaymentType) {
            PaymentType.BANK_CARD,
            PaymentType.QIWI -> {
                // Card-type payments need at least one bound card. With none, the default comes
                // from setBasicPaymentType instead.
                if (boundBankCardList.items.isNotEmpty()) {
                    var isCardExist = false
                    boundBankCardList.items.forEach {
                        // The loop keeps scanning after a match and only records whether the
                        // stored card id is still among the bound cards.
                        if (lastUsedCardId != null && it.bankCardId == lastUsedCardId) {
                            isCardExist = true
                        }
                    }

                    orderData.setValue(
                        orderData.orderDataId,
                        OrderFormField.PAYMENT_TYPE,
                        lastUsedPaymentType,
                        true
                    )

                    // For example, last card id 7 with bound ids [3, 7] keeps 7, while with [3, 5]
                    // the first bound card, 3, is chosen.
                    orderData.setValue(
                        orderData.orderDataId,
                        OrderFormField.CARD,
                        if (isCardExist) lastUsedCardId else boundBankCardList.items[0].bankCardId,
                        true
                    )
                    return
                } else {
                    setBasicPaymentType(orderData, availablePaymentTypes)
                    return
                }
            }
            else -> {
                // Other types are stored without touching the card field, and the last argument is
                // false, unlike in the card branch.
                orderData.setValue(
                    orderData.orderDataId,
                    OrderFormField.PAYMENT_TYPE,
                    lastUsedPaymentType,
                    false
                )
            }
        }
    }

    /**
     * Tries CASH, then CLIENT_PAYMENT_CASH_WITHOUT_TAX, then LEGAL_ENTITY. If none of these is
     * available, the payment type is left unchanged.
     */
    private fun setBasicPaymentType(
        orderData: OrderData,
        availablePaymentTypes: List<PaymentType>
    ) {
        if (availablePaymentTypes.contains(PaymentType.CASH)) {
            orderData.setValue(
                orderData.orderDataId,
                OrderFormField.PAYMENT_TYPE,
                PaymentType.CASH,
                false
            )
        } else if (availablePaymentTypes.contains(PaymentType.CLIENT_PAYMENT_CASH_WITHOUT_TAX)) {
            orderData.setValue(
                orderData.orderDataId, OrderFormField.PAYMENT_TYPE,
                PaymentType.CLIENT_PAYMENT_CASH_WITHOUT_TAX, false
            )
        } else if (availablePaymentTypes.contains(PaymentType.LEGAL_ENTITY)) {
            orderData.setValue(
                orderData.orderDataId,
                OrderFormField.PAYMENT_TYPE,
                PaymentType.LEGAL_ENTITY,
                false
            )
        }
    }

}
