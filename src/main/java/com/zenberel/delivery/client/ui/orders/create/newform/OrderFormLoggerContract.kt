/*
 * Declares the hooks the order form calls to report user actions and outcomes, such as field taps,
 * entries, selections, promo code steps and order creation. Most hooks take a pointIndex that
 * identifies which route point the action concerns. Every method returns Unit, so an
 * implementation only observes and returns nothing to the form.
 */
package com.zenberel.delivery.client.ui.orders.create.newform

import com.zenberel.delivery.client.model.MoneyOperation
import com.zenberel.delivery.client.model.VehicleType
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment.PaymentType

interface OrderFormLoggerContract {
    fun onVehicleTypeSelected(vehicleType: VehicleType)
    fun onWeightSelected(weight: Int)
    /**
     * pointIndex is the position of the route point whose section was toggled.
     */
    fun onAdditionalSectionExpanded(pointIndex: Int)
    fun onAdditionalSectionCollapsed(pointIndex: Int)
    fun onMoneyOperationSelected(pointIndex: Int, moneyOperation: MoneyOperation)
    fun onOrderFormCreationOpen()
    fun onOrderFormRepeatOpen()
    fun onOrderMatterTyped()
    fun onMatterSuggestionSelected(suggestionIndex: Int)
    fun onTimeFromSelected(pointIndex: Int)
    fun onTimeFromTapped(pointIndex: Int)
    fun onTimeTillSelected(pointIndex: Int)
    fun onTimeTillTapped(pointIndex: Int)
    fun onContactNameEntered(pointIndex: Int)
    fun onPhoneEntered(pointIndex: Int)
    fun onChosenFromContact(pointIndex: Int)
    fun onChooseFromContactTapped(pointIndex: Int)
    fun onECommerceOrderIdEntered(pointIndex: Int)
    fun onCommentaryEntered(pointIndex: Int)
    fun onAddAddressTapped(pointIndex: Int)
    fun onRemoveAddressTapped(pointIndex: Int)
    fun onAddCardTapped()
    fun onCardSelected(cardIndex: Int)
    fun onApplyPromoCodeTap()
    fun onApplyPromoCodeSuccess()
    /**
     * errorCode is passed through as a raw string.
     */
    fun onApplyPromoCodeError(errorCode: String)
    fun onPromoCodeTypedIn()
    fun onPromoCodeRemoved()
    /**
     * Typed, pasted and prefilled report the distinct ways a promo code reaches the field.
     */
    fun onPromoCodeTyped()
    fun onPromoCodePasted()
    fun onPromoCodePrefilled()
    fun onDoorToDoorStateChanged(isChecked: Boolean)
    fun onAddressTapped(pointIndex: Int)
    fun onMoneyOperationTapped(pointIndex: Int)
    fun onDateTapped(pointIndex: Int)
    fun onDateSelected(pointIndex: Int)
    /**
     * Carries the new order's id together with the chosen vehicle, payment and service options.
     */
    fun onOrderCreated(
        orderId: String,
        vehicleType: VehicleType,
        paymentType: PaymentType,
        isDoorToDoorEnabled: Boolean,
        isLoadingServicesEnabled: Boolean,
        areClientNotificationsEnabled: Boolean,
        areRecipientNotificationsEnabled: Boolean
    )
    /**
     * Same payload as onOrderCreated, plus isAuthorized, for a client's first order.
     */
    fun onTheVeryFirstOrderCreated(orderId: String, isAuthorized: Boolean, vehicleType: VehicleType, paymentType: PaymentType, isDoorToDoorEnabled: Boolean, isLoadingServicesEnabled: Boolean, areClientNotificationsEnabled: Boolean, areRecipientNotificationsEnabled: Boolean)
    fun onAddressSelected(pointIndex: Int)
    fun onDeclaredValueEntered(value: Int)
    fun onWeightEntered(weight: Int)
    fun onAddressExpanded(pointIndex: Int)
    fun onAddressCollapsed(pointIndex: Int)
    fun onDeclaredValueExplanationTapped()
    fun onPaymentTypeSelected(paymentType: PaymentType)
    fun onOrderFormCleared()
}
