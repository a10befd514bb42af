/*
 * Lists the form fields a parameter error can name, each tied to the JSON key read from a
 * parameter-errors or point object. OrderResponse walks values() in declaration order, so this
 * order sets the order of parsed errors.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.request.errors;

public enum ParameterField {
    MATTER("matter"),
    ADDRESS("address"),
    APARTMENT_NUMBER("apartment_number"),
    PHONE("phone"),
    USER_PHONE("client_phone"),
    INSURANCE("insurance"),
    REQUIRED_TIME_START("required_time_start"),
    REQUIRED_TIME("required_time"),
    BUYOUT_AMOUNT("buyout_amount"),
    TAKING("taking"),
    TOTAL_WEIGHT("total_weight"),
    PROMO_CODE("promo_code"),
    BANK_CARD_ID("bank_card_id"),
    CARGO_DIMENSIONS("cargo_dimensions");

    private String label;

    ParameterField(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
