/*
 * Maps the validation error labels sent by the server to constants, each with an optional string
 * resource for a user-facing message. fromLabel looks a constant up by its label without regard to
 * case and falls back to UNKNOWN_PARAMETER_ERROR; getResId returns null where no dedicated message
 * exists. findTakingError inspects a raw error-parameter map for a per-point "taking" error.
 */
package com.zenberel.delivery.client.api;

import com.zenberel.delivery.client.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public enum ParameterError {
    /**
     * Fallback that fromLabel returns for any label it cannot match.
     */
    UNKNOWN_PARAMETER_ERROR("unknown_parameter_error", null),
    REQUIRED("required", null),
    NOT_NULLABLE("not_nullable", null),
    ONLY_FOR_ANONYMOUS("only_for_anonymous", null),
    INVALID_REGION("invalid_region", R.string.address_is_out_of_delivery_zone),
    MAX_VALUE("max_value", null),
    MIN_VALUE("min_value", null),
    MIN_DATE("min_date", null),
    GEO_ROUTE_MIN_DATE("geo_route_min_date", null),
    INVALID_FLOAT("invalid_float", null),
    INVALID_INTEGER("invalid_integer", null),
    INVALID_EMAIL("invalid_email", null),
    MIN_LENGTH("min_length", null),
    MAX_LENGTH("max_length", null),
    INVALID_BOOLEAN("invalid_boolean", null),
    INVALID_PHONE("invalid_phone", R.string.parameter_error_invalid_phone),
    INVALID_DATE("invalid_date", R.string.parameter_error_invalid_date),
    INVALID_DATE_FORMAT("invalid_date_format", null),
    CANNOT_BE_PAST("cannot_be_past", R.string.parameter_error_cannot_be_past),
    /**
     * The server sends the label, not the constant name: "invalid_backpayment_method" differs from
     * the name here, as do the labels of NO_STRIPE_TOKEN, INVALID_TEX_OFFICE_ID and BAN_CARD_ID,
     * so name() or valueOf cannot stand in for fromLabel.
     */
    INVALID_BACK_PAYMENT_METHOD("invalid_backpayment_method", R.string.parameter_error_invalid_backpayment_method),
    INVALID_VEHICLE_TYPE("invalid_vehicle_type", R.string.parameter_error_invalid_vehicle_type),
    INVALID_ORDER_STATUS("invalid_order_status", R.string.parameter_error_invalid_order_status),
    INVALID_ORDER_SUBSTATUS("invalid_order_substatus", null),
    INVALID_DEVICE_TYPE("invalid_device_type", null),
    INVALID_CLIENT("invalid_client", null),
    INVALID_COURIER("invalid_courier", null),
    START_AFTER_END("start_after_end", R.string.parameter_error_start_after_end),
    EARLIER_THAN_PREVIOUS_POINT("earlier_than_previous_point", R.string.parameter_error_earlier_than_previous_point),
    INVALID_ARRAY("invalid_array", null),
    INVALID_ORDER("invalid_order", null),
    INVALID_POINT("invalid_point", null),
    NO_STRIPE_TOKEN("stripe_token", null),
    INVALID_PASSWORD_REUSED("invalid_password_reused", null),
    INVALID_PASSWORD_EASY("invalid_password_easy", null),
    NOT_ALLOWED("not_allowed", null),
    INVALID_ENUM_VALUE("invalid_enum_value", null),
    MAX_DATE("max_date", null),
    MIN_SIZE("min_size", null),
    MAX_SIZE("max_size", null),
    INVALID_TEX_OFFICE_ID("invalid_tax_office_id", null),
    INVALID_MESSAGE("invalid_message", null),
    INN_IS_ALREADY_USED("inn_is_already_used", null),
    ORDER_PAYMENT_ONLY_ONE_POINT("order_payment_only_one_point", null),
    INVALID_CNPJ_NUMBER("invalid_cnpj_number", null),
    INVALID_CPF_NUMBER("invalid_cpf_number", null),
    INVALID_CCM_NUMBER("invalid_ccm_number", null),
    INVALID_ORDER_STAGE_TYPE("invalid_order_stage_type", null),
    INVALID_DELIVERY_METHOD("invalid_delivery_method", null),
    INVALID_SDEK_CITY("invalid_sdek_city", null),
    INVALID_SDEK_WAREHOUSE("invalid_sdek_warehouse", null),
    INVALID_SDEK_CALCULATION("invalid_sdek_calculation", null),
    INVALID_PROMO_CODE("invalid_promo_code", R.string.invalid_promo_code),
    BAN_CARD_ID("bank_card_id", R.string.error_empty_card_id);

    ParameterError(String label, Integer resourceId) {
        this.label = label;
        this.resId = resourceId;
    }

    private String label;

    /**
     * Null for constants that have no dedicated message string, which is why it is a boxed
     * Integer.
     */
    private Integer resId;

    /**
     * Scans the constants in declaration order without regard to case: "INVALID_PHONE" and
     * "invalid_phone" both give INVALID_PHONE, while "foo" or null gives UNKNOWN_PARAMETER_ERROR,
     * because equalsIgnoreCase(null) is false.
     */
    public static ParameterError fromLabel(String label) {
        for (ParameterError e : values()) {
            if (e.label.equalsIgnoreCase(label)) {
                return e;
            }
        }
        return UNKNOWN_PARAMETER_ERROR;
    }

    public Integer getResId() {
        return resId;
    }

    public String getLabel() {
        return label;
    }

    /**
     * A null array gives an empty list; otherwise order and duplicates are kept, so (REQUIRED,
     * REQUIRED) gives a two-element list.
     */
    public static ArrayList<ParameterError> getErrorList(ParameterError... args) {
        ArrayList<ParameterError> list = new ArrayList<>();
        if (args == null) {
            return list;
        }
        for (ParameterError e: args) {
            list.add(e);
        }
        return list;
    }

    /**
     * Expects "points" to map to a list of per-point maps and returns true as soon as one point
     * map has a "taking" key, so points [{}, {taking=x}] gives true; a null map, a missing
     * "points" key or no such point gives false.
     */
    public static boolean findTakingError(Map<String, Object> errorParams) {
        if (errorParams != null && errorParams.containsKey("points")) {
            final ArrayList points = (ArrayList) errorParams.get("points");
            for (Object point: points) {
                if (point instanceof LinkedHashMap && ((LinkedHashMap) point).containsKey("taking")) {
                    return true;
                }
            }
        }
        return false;
    }
}
