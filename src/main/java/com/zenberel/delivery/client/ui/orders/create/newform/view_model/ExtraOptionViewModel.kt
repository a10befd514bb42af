/*
 * Holds the state of the extra-options block of the order form. SMS notification, door-to-door,
 * motobox and handling flags are read from saved order data. Visibility flags and door-to-door
 * texts come from the caller.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.view_model

import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.ui.orders.create.OrderFormField
import com.zenberel.delivery.client.ui.orders.create.newform.data.OrderData

class ExtraOptionViewModel (
    orderData: OrderData,
    isMotoBoxVisible: Boolean,
    isHandlingVisible: Boolean,
    isDoorToDoorVisible: Boolean,
    val doorToDoorTitleFromTranslation: String,
    val doorToDoorSubtitleFromTranslation: String
) :  AbstractOrderCreateViewModel(orderData.orderDataId) {

    var isSmsNotificationRequired: Boolean = false
    var isRecipientSmsNotificationRequired: Boolean = false

    //true if door to door switch is on
    var isDoorToDoorEnabled: Boolean = false

    var isMotoBoxFieldChecked: Boolean = false
    var isHandlingFieldChecked: Boolean = false
    
    /**
     * Each flag keeps its false default unless the order data has that field; a stored value that
     * is not a Boolean fails the cast and throws.
     */
    init {
        if (orderData.hasOrderValue(OrderFormField.SMS_NOTIFICATION))
            isSmsNotificationRequired = orderData.getOrderValue(OrderFormField.SMS_NOTIFICATION) as Boolean

        if (orderData.hasOrderValue(OrderFormField.SMS_RECIPIENT_NOTIFICATION))
            isRecipientSmsNotificationRequired = orderData.getOrderValue(OrderFormField.SMS_RECIPIENT_NOTIFICATION) as Boolean

        if (orderData.hasOrderValue(OrderFormField.DOOR_TO_DOOR))
            isDoorToDoorEnabled = orderData.getOrderValue(OrderFormField.DOOR_TO_DOOR) as Boolean

        if (orderData.hasOrderValue(OrderFormField.MOTOBOX_REQUIRED))
            isMotoBoxFieldChecked = orderData.getOrderValue(OrderFormField.MOTOBOX_REQUIRED) as Boolean

        if (orderData.hasOrderValue(OrderFormField.HANDLING_REQUIRED))
            isHandlingFieldChecked = orderData.getOrderValue(OrderFormField.HANDLING_REQUIRED) as Boolean
    }

    /**
     * These come straight from the constructor, independent of the order data, and stay mutable so
     * visibility can be changed later.
     */
    var isMotoBoxFieldVisible: Boolean = isMotoBoxVisible
    var isHandlingFieldVisible: Boolean = isHandlingVisible
    var isDoorToDoorOptionVisible: Boolean = isDoorToDoorVisible

    /**
     * Visibility here is set by the constructor flags, so this override does nothing.
     */
    override fun setAllFieldsVisible() {}

    /**
     * The resource id extra_option_vh serves as this model's type, setting it apart from the other
     * form models.
     */
    override fun getType(): Int {
        return R.id.extra_option_vh
    }
}
