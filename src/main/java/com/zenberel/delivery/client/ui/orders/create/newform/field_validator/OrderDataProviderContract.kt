/*
 * Operations that check and correct the arrive dates and payment type of an OrderData. The caller
 * supplies the available payment types rather than the implementation looking them up.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.field_validator

import com.zenberel.delivery.client.ui.orders.create.newform.data.OrderData
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment.PaymentType

interface OrderDataProviderContract {
    fun isArrivalTimeValid(orderData: OrderData): Boolean
    fun correctNotValidArrivalTime(orderData: OrderData)
    fun isPaymentTypeValid(orderData: OrderData, availablePaymentTypes: List<PaymentType>): Boolean
    fun setDefaultPaymentType(orderData: OrderData, availablePaymentTypes: List<PaymentType>)
}
