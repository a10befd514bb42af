/*
 * Names the fields of the order form as enum constants. fromString turns a text key back into a
 * constant by matching constant names.
 */
package com.zenberel.delivery.client.ui.orders.create;

public enum OrderFormField
{
    ADDRESS,
    PHONE,
    UNAUTHORIZED_CLIENT_PHONE,
    CONTACT_PERSON,
    INNER_ORDER_NUMBER,
    ADDRESS_ARRIVE_DATE,
    ADDRESS_ARRIVE_TIME_SINCE,
    ADDRESS_ARRIVE_TIME_UNTIL,
    ADDRESS_EARNINGS,
    COMMENT,
    VEHICLE_TYPE,
    WEIGHT,
    WEIGHT_MANUAL,
    MATTER,
    DIMENSIONS,
    INSURANCE,
    BACKPAYMENT_TYPE,
    BACKPAYMENT_DETAILS,
    INSURANCE_AGREEMENT_ACCEPTED,
    MOTOBOX_REQUIRED,
    HANDLING_REQUIRED,
    SMS_NOTIFICATION,
    SMS_RECIPIENT_NOTIFICATION,
    DOOR_TO_DOOR,
    OPTIMIZE_ROUTE,
    OPTIMIZE_ROUTE_TITLE,
    MONEY_OPERATION,
    APARTMENT_NUMBER,
    APARTMENT_NOT_REQUIRED,
    PROMO_CODE,
    APPLY_PROMO_CODE,
    REMOVE_PROMO_CODE,
    PROMO_CODE_APPLIED,
    CARD,
    CASH_ADDRESS,
    PAYMENT_TYPE;

    /**
     * Scans every constant and compares its name ignoring case, so "phone" gives PHONE; an unknown
     * string or null matches nothing and returns null.
     */
    public static OrderFormField fromString(String s)
    {
        for(OrderFormField type : values())
        {
            if(type.toString().equalsIgnoreCase(s))
            {
                return type;
            }
        }
        return null;
    }
}
