/*
 * Turns user actions on the order form into analytics events: each override picks an event
 * constant, builds its parameters with getMap and sends them through fireEvent to trackEvent.
 * getMap adds the context name from useContext first, then one entry per ParameterType, keyed by
 * that type's parameterName. The promo code input type is the only state. It is written by the
 * pasted, typed-in and prefilled callbacks and read by the apply, success and error callbacks, so
 * one of the writers must run first or the lateinit read throws. Vehicle names are derived from
 * sorted tags, and order creation sends the same parameter set under several events.
 */
package com.zenberel.delivery.client.ui.orders.create.newform

import com.zenberel.delivery.client.analytics.AnalyticsTracker.AnalyticsEvent
import com.zenberel.delivery.client.analytics.AnalyticsTracker.AnalyticsEvent.*
import com.zenberel.delivery.client.analytics.AnalyticsTracker.trackEvent
import com.zenberel.delivery.client.model.MoneyOperation
import com.zenberel.delivery.client.model.VehicleType
import com.zenberel.delivery.client.model.VehicleTypesList
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment.PaymentType

/**
 * Класс, отвечающий за логирование действий на форме оформлении заказа:
 * который тип транспорта выбрали
 * какими картами расплатились
 * etc
 */
class OrderFormLogger(private val useContext: UseContext) : OrderFormLoggerContract {

    /**
     * Переменная хранит в себе информацию о том,
     * как пользователь ввёл промокод: пастом,
     * автозаполнением или вручную
     */
    private lateinit var promoCodeInputType: ParameterType.PromoCodeType.InputType

    /**
     * Builds a fresh map for each event, so no event shares or reuses another's parameters. For
     * example, getMap(PointIndex(2)) gives {"context": analyticsName, "point_index": 2}. If two
     * arguments share a parameterName, the later one overwrites the earlier one. Any subtype
     * without a branch below, including Context itself, is skipped without error.
     */
    private fun getMap(vararg parameterTypes: ParameterType): HashMap<String, Any> {
        val params: MutableMap<String, Any> = HashMap()

        // The context entry goes in before the loop, so every map built here carries it. Events
        // sent with fireEvent's default empty map carry no context.
        params[ParameterType.Context.parameterName] = useContext.analyticsName

        for (parameterType in parameterTypes) {
            // Int, String and Boolean payloads are stored as they are. The MoneyOperation,
            // PaymentType and PromoCodeType branches store the enum's parameterName string rather
            // than the enum constant.
            when (parameterType) {
                is ParameterType.Weight -> params[parameterType.parameterName] = parameterType.weight
                is ParameterType.PointIndex -> params[parameterType.parameterName] = parameterType.pointIndex
                is ParameterType.TransportType -> params[parameterType.parameterName] = parameterType.transportName
                is ParameterType.TransportSubType -> params[parameterType.parameterName] = parameterType.transportName
                is ParameterType.SuggestionIndex -> params[parameterType.parameterName] = parameterType.suggestionIndex
                is ParameterType.DeclaredValue -> params[parameterType.parameterName] = parameterType.value
                is ParameterType.CardIndex -> params[parameterType.parameterName] = parameterType.cardIndex
                is ParameterType.MoneyOperation -> params[parameterType.parameterName] = parameterType.type.parameterName
                is ParameterType.PaymentType -> params[parameterType.parameterName] = parameterType.type.parameterName
                is ParameterType.PromoCodeType -> params[parameterType.parameterName] = parameterType.type.parameterName
                is ParameterType.PrefilledStatus -> params[parameterType.parameterName] = parameterType.isPrefilled
                is ParameterType.PromoCodeErrorCode -> params[parameterType.parameterName] = parameterType.errorCode
                is ParameterType.OrderId -> params[parameterType.parameterName] = parameterType.orderId
                is ParameterType.DoorToDoorStatus -> params[parameterType.parameterName] = parameterType.isDoorToDoorEnabled
                is ParameterType.LoadingServicesStatus -> params[parameterType.parameterName] = parameterType.isLoadingServiceRequired
                is ParameterType.ClientNotificationsStatus -> params[parameterType.parameterName] = parameterType.areClientNotificationsEnabled
                is ParameterType.RecipientNotificationsStatus -> params[parameterType.parameterName] = parameterType.areRecipientNotificationsEnabled
                is ParameterType.AuthorizedStatus -> params[parameterType.parameterName] = parameterType.isAuthorised
            }
        }

        // The cast always succeeds because params was created as a HashMap just above.
        return params as HashMap<String, Any>
    }

    /**
     * The default argument is an empty map that does not go through getMap, so calls that omit
     * params send no context entry. The first argument to trackEvent is always null here.
     */
    private fun fireEvent(event: AnalyticsEvent, params: HashMap<String, Any> = HashMap()) {
        trackEvent(null, event, params)
    }

    /**
     * Sends no parameters at all, not even the context, unlike onOrderFormCleared.
     */
    override fun onOrderFormCreationOpen() = fireEvent(ORDER_FORM_CREATION_OPENED)

    /**
     * Like onOrderFormCreationOpen, this event goes out with an empty parameter map.
     */
    override fun onOrderFormRepeatOpen() = fireEvent(ORDER_FORM_REORDERING_OPENED)

    /**
     * With no arguments, getMap returns only the context entry.
     */
    override fun onOrderFormCleared() = fireEvent(ORDER_FORM_CLEARED, getMap())

    override fun onVehicleTypeSelected(vehicleType: VehicleType) {
        // The subtype check only chooses the event and the key, transport_subtype or
        // transport_type. The value is the same tag-derived name either way.
        when (VehicleTypesList.getInstance().isVehicleSubtype(vehicleType.vehicleId)) {
            true -> fireEvent(ORDER_FORM_TRANSPORT_SUB_TYPE_SELECTED, getMap(ParameterType.TransportSubType(vehicleType.getVehicleTypeName())))
            false -> fireEvent(ORDER_FORM_TRANSPORT_TYPE_SELECTED, getMap(ParameterType.TransportType(vehicleType.getVehicleTypeName())))
        }
    }



    /**
     * Sorting by tag makes the name independent of the order of vehicleTags. For example, tags
     * "van" and "cargo" give "cargo_van". The separator is added before every tag except the
     * first, which is the same as joining with "_". An empty tag list gives an empty string, and
     * duplicate tags are repeated.
     */
    private fun VehicleType.getVehicleTypeName() : String = vehicleTags
            .sortedBy { it.tag }
            .mapIndexed { index, model ->
                val separator = if (index > 0) "_" else ""
                "$separator${model.tag}"
            }
            .joinToString("")

    /**
     * Selecting and typing a weight send the same weight parameter and differ only in the event
     * constant.
     */
    override fun onWeightSelected(weight: Int) =
            fireEvent(ORDER_FORM_WEIGHT_SELECTED, getMap(ParameterType.Weight(weight)))

    override fun onWeightEntered(weight: Int) =
            fireEvent(ORDER_FORM_WEIGHT_TYPED, getMap(ParameterType.Weight(weight)))

    /**
     * pointIndex is passed through unchanged, so whether it counts from zero or one is decided by
     * the caller.
     */
    override fun onAddressCollapsed(pointIndex: Int) =
            fireEvent(ORDER_FORM_POINT_COLLAPSED, getMap(ParameterType.PointIndex(pointIndex)))

    override fun onAddressExpanded(pointIndex: Int) =
            fireEvent(ORDER_FORM_POINT_EXPANDED, getMap(ParameterType.PointIndex(pointIndex)))

    override fun onAddressTapped(pointIndex: Int) =
            fireEvent(ORDER_FORM_ADDRESS_TAPPED, getMap(ParameterType.PointIndex(pointIndex)))

    override fun onAddressSelected(pointIndex: Int) =
            fireEvent(ORDER_FORM_ADDRESS_SELECTED, getMap(ParameterType.PointIndex(pointIndex)))

    override fun onPhoneEntered(pointIndex: Int) =
            fireEvent(ORDER_FORM_PHONE_TYPED, getMap(ParameterType.PointIndex(pointIndex)))

    override fun onChooseFromContactTapped(pointIndex: Int) =
            fireEvent(ORDER_FORM_PHONE_FIELD_CONTACT_BOOK_TAPPED, getMap(ParameterType.PointIndex(pointIndex)))

    override fun onChosenFromContact(pointIndex: Int) =
            fireEvent(ORDER_FORM_CONTACT_BOOK_PHONE_SELECTED, getMap(ParameterType.PointIndex(pointIndex)))

    override fun onTimeFromSelected(pointIndex: Int) =
            fireEvent(ORDER_FORM_TIME_FROM_SELECTED, getMap(ParameterType.PointIndex(pointIndex)))

    override fun onTimeTillSelected(pointIndex: Int) =
            fireEvent(ORDER_FORM_TIME_TILL_SELECTED, getMap(ParameterType.PointIndex(pointIndex)))

    override fun onTimeFromTapped(pointIndex: Int) =
            fireEvent(ORDER_FORM_TIME_FROM_TAPPED, getMap(ParameterType.PointIndex(pointIndex)))

    override fun onTimeTillTapped(pointIndex: Int) =
            fireEvent(ORDER_FORM_TIME_TILL_TAPPED, getMap(ParameterType.PointIndex(pointIndex)))

    override fun onDateTapped(pointIndex: Int) =
            fireEvent(ORDER_FORM_DATE_TAPPED, getMap(ParameterType.PointIndex(pointIndex)))

    override fun onDateSelected(pointIndex: Int) =
            fireEvent(ORDER_FORM_DATE_SELECTED, getMap(ParameterType.PointIndex(pointIndex)))

    override fun onAdditionalSectionCollapsed(pointIndex: Int) =
            fireEvent(ORDER_FORM_ADDITIONAL_SECTION_COLLAPSED, getMap(ParameterType.PointIndex(pointIndex)))

    override fun onAdditionalSectionExpanded(pointIndex: Int) =
            fireEvent(ORDER_FORM_ADDITIONAL_SECTION_EXPANDED, getMap(ParameterType.PointIndex(pointIndex)))

    override fun onContactNameEntered(pointIndex: Int) =
            fireEvent(ORDER_FORM_CONTACT_NAME_TYPED, getMap(ParameterType.PointIndex(pointIndex)))

    override fun onECommerceOrderIdEntered(pointIndex: Int) =
            fireEvent(ORDER_FORM_ECOMMERCE_ORDER_ID_TYPED, getMap(ParameterType.PointIndex(pointIndex)))

    override fun onMoneyOperationTapped(pointIndex: Int) =
            fireEvent(ORDER_FORM_MONEY_OPERATION_TAPPED, getMap(ParameterType.PointIndex(pointIndex)))

    /**
     * The when covers NO_OPERATION, TAKE_MONEY and BUYOUT, which are the only MoneyOperation cases
     * handled. TAKE_MONEY is logged as "cash_on_delivery".
     */
    override fun onMoneyOperationSelected(pointIndex: Int, moneyOperation: MoneyOperation) {
        val moneyOperationEnum = when (moneyOperation) {
            MoneyOperation.NO_OPERATION -> ParameterType.MoneyOperation.Type.NO
            MoneyOperation.TAKE_MONEY -> ParameterType.MoneyOperation.Type.CASH_ON_DELIVERY
            MoneyOperation.BUYOUT -> ParameterType.MoneyOperation.Type.BUYOUT
        }

        // The event carries two parameters besides the context: the point index and the mapped
        // operation name.
        fireEvent(ORDER_FORM_MONEY_OPERATION_SELECTED, getMap(ParameterType.PointIndex(pointIndex), ParameterType.MoneyOperation(moneyOperationEnum)))
    }

    override fun onCommentaryEntered(pointIndex: Int) =
            fireEvent(ORDER_FORM_COMMENT_TYPED, getMap(ParameterType.PointIndex(pointIndex)))

    override fun onAddAddressTapped(pointIndex: Int) =
            fireEvent(ORDER_FORM_ADD_POINT_TAPPED, getMap(ParameterType.PointIndex(pointIndex)))

    override fun onRemoveAddressTapped(pointIndex: Int) =
            fireEvent(ORDER_FORM_REMOVE_POINT_TAPPED, getMap(ParameterType.PointIndex(pointIndex)))

    /**
     * No item index is sent, only the context.
     */
    override fun onOrderMatterTyped() = fireEvent(ORDER_FORM_ORDER_MATTER_TYPED, getMap())

    /**
     * suggestionIndex is logged as given, with no check against the list size.
     */
    override fun onMatterSuggestionSelected(suggestionIndex: Int) =
            fireEvent(ORDER_FORM_ORDER_MATTER_SUGGESTION_SELECTED, getMap(ParameterType.SuggestionIndex(suggestionIndex)))

    /**
     * The declared value is sent under the generic key "value".
     */
    override fun onDeclaredValueEntered(value: Int) =
            fireEvent(ORDER_FORM_DECLARED_VALUE_TYPED, getMap(ParameterType.DeclaredValue(value)))

    override fun onDeclaredValueExplanationTapped() = fireEvent(ORDER_FORM_DECLARED_VALUE_INFO_TAPPED, getMap())

    /**
     * Fires an event directly. The separate onPromoCodeTypedIn only records the input type and
     * fires nothing.
     */
    override fun onPromoCodeTyped() = fireEvent(ORDER_FORM_PROMO_CODE_TYPED, getMap())

    /**
     * Fires no event. It only records the input method for the later apply, success and error
     * events, and the most recent of the three recorders wins.
     */
    override fun onPromoCodePasted() {
        promoCodeInputType = ParameterType.PromoCodeType.InputType.PASTED
    }

    override fun onPromoCodeTypedIn() {
        promoCodeInputType = ParameterType.PromoCodeType.InputType.TYPED
    }

    override fun onPromoCodePrefilled() {
        promoCodeInputType = ParameterType.PromoCodeType.InputType.PREFILLED
    }

    /**
     * Reads promoCodeInputType. If none of onPromoCodePasted, onPromoCodeTypedIn or
     * onPromoCodePrefilled ran before, this throws UninitializedPropertyAccessException.
     */
    override fun onApplyPromoCodeTap() =
            fireEvent(ORDER_FORM_PROMO_CODE_APPLY_TAPPED, getMap(ParameterType.PromoCodeType(promoCodeInputType)))

    override fun onPromoCodeRemoved() = fireEvent(ORDER_FORM_PROMO_CODE_REMOVED, getMap())

    /**
     * Reduces the recorded input type to one flag: true only when it is PREFILLED, so "typed" and
     * "pasted" both log false. It reads the same lateinit field and has the same ordering
     * requirement.
     */
    override fun onApplyPromoCodeSuccess() =
            fireEvent(ORDER_FORM_PROMO_CODE_SUCCESS, getMap(ParameterType.PrefilledStatus(promoCodeInputType == ParameterType.PromoCodeType.InputType.PREFILLED)))

    /**
     * The error code string is forwarded untouched under "error_code", next to the same prefilled
     * flag as the success event.
     */
    override fun onApplyPromoCodeError(errorCode: String) =
            fireEvent(ORDER_FORM_PROMO_CODE_ERROR, getMap(ParameterType.PrefilledStatus(promoCodeInputType == ParameterType.PromoCodeType.InputType.PREFILLED), ParameterType.PromoCodeErrorCode(errorCode)))

    /**
     * The checkbox state is expressed by the choice of event, not by a parameter.
     */
    override fun onDoorToDoorStateChanged(isChecked: Boolean) {
        if (isChecked) {
            fireEvent(ORDER_FORM_DOOR_TO_DOOR_ENABLED, getMap())
        } else {
            fireEvent(ORDER_FORM_DOOR_TO_DOOR_DISABLED, getMap())
        }
    }

    override fun onOrderCreated(
        orderId: String,
        vehicleType: VehicleType,
        paymentType: PaymentType,
        isDoorToDoorEnabled: Boolean,
        isLoadingServicesEnabled: Boolean,
        areClientNotificationsEnabled: Boolean,
        areRecipientNotificationsEnabled: Boolean
    ) {
        // The subtype decision is made once and the resulting parameter object is reused in all
        // four maps below.
        val transportType: ParameterType = when (VehicleTypesList.getInstance().isVehicleSubtype(vehicleType.vehicleId)) {
            true -> ParameterType.TransportSubType(vehicleType.getVehicleTypeName())
            false -> ParameterType.TransportType(vehicleType.getVehicleTypeName())
        }

        // All four events are fired on every call, in this order. Each event builds its own map
        // from the same arguments, so they carry identical keys and values, with mapPaymentType
        // evaluated once per map.
        fireEvent(ORDER_CREATED, getMap(
            ParameterType.OrderId(orderId),
            transportType,
            ParameterType.PaymentType(paymentType.mapPaymentType()),
            ParameterType.DoorToDoorStatus(isDoorToDoorEnabled),
            ParameterType.LoadingServicesStatus(isLoadingServicesEnabled),
            ParameterType.ClientNotificationsStatus(areClientNotificationsEnabled),
            ParameterType.RecipientNotificationsStatus(areRecipientNotificationsEnabled)
        ))
        fireEvent(METRICA_ORDER_CREATED, getMap(
            ParameterType.OrderId(orderId),
            transportType,
            ParameterType.PaymentType(paymentType.mapPaymentType()),
            ParameterType.DoorToDoorStatus(isDoorToDoorEnabled),
            ParameterType.LoadingServicesStatus(isLoadingServicesEnabled),
            ParameterType.ClientNotificationsStatus(areClientNotificationsEnabled),
            ParameterType.RecipientNotificationsStatus(areRecipientNotificationsEnabled)
        ))
        fireEvent(FIRST_ORDER_CREATED, getMap(
            ParameterType.OrderId(orderId),
            transportType,
            ParameterType.PaymentType(paymentType.mapPaymentType()),
            ParameterType.DoorToDoorStatus(isDoorToDoorEnabled),
            ParameterType.LoadingServicesStatus(isLoadingServicesEnabled),
            ParameterType.ClientNotificationsStatus(areClientNotificationsEnabled),
            ParameterType.RecipientNotificationsStatus(areRecipientNotificationsEnabled)
        ))
        fireEvent(METRICA_FIRST_ORDER_CREATED, getMap(
            ParameterType.OrderId(orderId),
            transportType,
            ParameterType.PaymentType(paymentType.mapPaymentType()),
            ParameterType.DoorToDoorStatus(isDoorToDoorEnabled),
            ParameterType.LoadingServicesStatus(isLoadingServicesEnabled),
            ParameterType.ClientNotificationsStatus(areClientNotificationsEnabled),
            ParameterType.RecipientNotificationsStatus(areRecipientNotificationsEnabled)
        ))
    }

    /**
     * Same as onOrderCreated, but also sends is_authorised, and fires only the two precise
     * first-order events.
     */
    override fun onTheVeryFirstOrderCreated(
            orderId: String,
            isAuthorized: Boolean,
            vehicleType: VehicleType,
            paymentType: PaymentType,
            isDoorToDoorEnabled: Boolean,
            isLoadingServicesEnabled: Boolean,
            areClientNotificationsEnabled: Boolean,
            areRecipientNotificationsEnabled: Boolean
    ) {
        // Uses the same subtype-or-type choice as onVehicleTypeSelected.
        val transportType: ParameterType = when (VehicleTypesList.getInstance().isVehicleSubtype(vehicleType.vehicleId)) {
            true -> ParameterType.TransportSubType(vehicleType.getVehicleTypeName())
            false -> ParameterType.TransportType(vehicleType.getVehicleTypeName())
        }

        // The authorization flag is the only parameter these two events have beyond what
        // onOrderCreated sends.
        fireEvent(FIRST_ORDER_CREATED_PRECISE, getMap(
                ParameterType.OrderId(orderId),
                ParameterType.AuthorizedStatus(isAuthorized),
                transportType,
                ParameterType.PaymentType(paymentType.mapPaymentType()),
                ParameterType.DoorToDoorStatus(isDoorToDoorEnabled),
                ParameterType.LoadingServicesStatus(isLoadingServicesEnabled),
                ParameterType.ClientNotificationsStatus(areClientNotificationsEnabled),
                ParameterType.RecipientNotificationsStatus(areRecipientNotificationsEnabled)
        ))

        fireEvent(METRICA_FIRST_ORDER_CREATED_PRECISE, getMap(
                ParameterType.OrderId(orderId),
                ParameterType.AuthorizedStatus(isAuthorized),
                transportType,
                ParameterType.PaymentType(paymentType.mapPaymentType()),
                ParameterType.DoorToDoorStatus(isDoorToDoorEnabled),
                ParameterType.LoadingServicesStatus(isLoadingServicesEnabled),
                ParameterType.ClientNotificationsStatus(areClientNotificationsEnabled),
                ParameterType.RecipientNotificationsStatus(areRecipientNotificationsEnabled)
        ))
    }

    /**
     * Logs the mapped analytics name, not the PaymentType constant itself.
     */
    override fun onPaymentTypeSelected(paymentType: PaymentType) =
            fireEvent(ORDER_FORM_PAYMENT_TYPE_SELECTED, getMap(ParameterType.PaymentType(paymentType.mapPaymentType())))

    /**
     * The when has a branch for each PaymentType listed. QIWI and BANK_CARD both map to
     * "bank_card", so analytics cannot tell them apart. LEGAL_ENTITY is logged as "non_cash".
     */
    private fun PaymentType.mapPaymentType() = when (this) {
        PaymentType.CLIENT_PAYMENT_CASH_BANK_CARD -> ParameterType.PaymentType.Type.CASH_BANK_CARD
        PaymentType.CASH -> ParameterType.PaymentType.Type.CASH
        PaymentType.BANK_CARD -> ParameterType.PaymentType.Type.BANK_CARD
        PaymentType.QIWI -> ParameterType.PaymentType.Type.BANK_CARD
        PaymentType.CLIENT_PAYMENT_CASH_WITHOUT_TAX -> ParameterType.PaymentType.Type.CASH_WITHOUT_TAX_INVOICE
        PaymentType.CLIENT_PAYMENT_CASH_WITH_TAX -> ParameterType.PaymentType.Type.CASH_WITH_TAX_INVOICE
        PaymentType.LEGAL_ENTITY -> ParameterType.PaymentType.Type.NON_CASH
    }

    /**
     * cardIndex is sent as given, under "card_index".
     */
    override fun onCardSelected(cardIndex: Int) =
            fireEvent(ORDER_FORM_PAYMENT_CARD_SELECTED, getMap(ParameterType.CardIndex(cardIndex)))

    /**
     * Only the context is attached.
     */
    override fun onAddCardTapped() = fireEvent(ORDER_FORM_ADD_CARD_TAPPED, getMap())

    /**
     * The private constructor means only the nested subclasses below can extend this type.
     * parameterName is the map key used by getMap. Each subclass carries a single payload field
     * that getMap reads by type.
     */
    abstract class ParameterType private constructor(val parameterName: String) {
        // Context only supplies the key name. Its value always comes from useContext in getMap.
        object Context : ParameterType("context")

        class Weight(val weight: Int) : ParameterType("weight")

        class PointIndex(val pointIndex: Int) : ParameterType("point_index")

        class TransportType(val transportName: String) : ParameterType("transport_type")

        class TransportSubType(val transportName: String) : ParameterType("transport_subtype")

        class SuggestionIndex(val suggestionIndex: Int) : ParameterType("suggestion_index")

        class DeclaredValue(val value: Int) : ParameterType("value")

        class CardIndex(val cardIndex: Int) : ParameterType("card_index")

        // The nested enum's parameterName is the value written to the map, while the outer
        // parameterName is the key.
        class MoneyOperation(val type: Type) : ParameterType("money_operation_type") {
            enum class Type(val parameterName: String) {
                BUYOUT("buyout"),
                NO("no"),
                CASH_ON_DELIVERY("cash_on_delivery")
            }
        }

        // Six analytics names cover the seven PaymentType constants, because of how mapPaymentType
        // merges them.
        class PaymentType(val type: Type) : ParameterType("payment_type") {
            enum class Type(val parameterName: String) {
                CASH("cash"),
                BANK_CARD("bank_card"),
                NON_CASH("non_cash"),
                CASH_WITHOUT_TAX_INVOICE("cash_without_tax_invoice"),
                CASH_WITH_TAX_INVOICE("cash_with_tax_invoice"),
                CASH_BANK_CARD("cash_bank_card")
            }
        }

        // Uses the short key "type". It is sent only with the apply-tap event, while success and
        // error send PrefilledStatus instead.
        class PromoCodeType(val type: InputType) : ParameterType("type") {
            enum class InputType(val parameterName: String) {
                TYPED("typed"),
                PASTED("pasted"),
                PREFILLED("prefilled")
            }
        }

        // Set from a comparison with PREFILLED, not taken from user input.
        class PrefilledStatus(val isPrefilled: Boolean) : ParameterType("was_prefilled")

        class PromoCodeErrorCode(val errorCode: String) : ParameterType("error_code")

        // Used only in the order-created events; the checkbox callback encodes the same state in
        // its event choice.
        class DoorToDoorStatus(val isDoorToDoorEnabled: Boolean) : ParameterType("door_to_door")

        class LoadingServicesStatus(val isLoadingServiceRequired: Boolean) : ParameterType("loading_services")

        class ClientNotificationsStatus(val areClientNotificationsEnabled: Boolean) : ParameterType("notifications_client")

        class RecipientNotificationsStatus(val areRecipientNotificationsEnabled: Boolean) : ParameterType("notifications_recipient")

        class AuthorizedStatus(val isAuthorised: Boolean) : ParameterType("is_authorised")

        // The order id is sent as a string exactly as received.
        class OrderId(val orderId: String) : ParameterType("order_id")
    }
}
