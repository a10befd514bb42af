/*
 * Server API methods, each pairing an HTTP verb with the path segment that names its endpoint,
 * read through getPath and getHttpMethod. A request's verb matters in Api.execute: POST requests
 * also send their parameters as headers and may carry a JSON body, while GET requests send
 * parameters only in the query string.
 */
package com.zenberel.delivery.client.api;

/**
 * Enumeration that contains method names and corresponding http methods.<br>
 */
public enum Method {

    /**
     * Account endpoints: every login and registration here is a POST.
     */
    LOGIN_STORE(HttpMethod.POST, "login-organization"),
    LOGIN_PERSON(HttpMethod.POST, "login-person"),
    REGISTER_PERSON(HttpMethod.POST, "register-person"),
    REGISTER_STORE(HttpMethod.POST, "register-organization"),
    CHANGE_PERSON_PASSWORD(HttpMethod.POST, "change-person-password"),
    ORDERS(HttpMethod.GET, "orders"),
    OPTIMIZE_ROUTE(HttpMethod.POST, "optimize-route"),
    RECIPIENT_POINTS(HttpMethod.GET, "recipient-points"),
    PREVIOUS_COURIER_POINTS(HttpMethod.GET, "courier-previous-points"),
    PROFILE(HttpMethod.GET, "client-profile"),
    CHANGE_PERSON_PROFILE(HttpMethod.POST, "edit-client"),
    RATE_ORDER(HttpMethod.POST, "rate-order"),
    RATING_REASONS(HttpMethod.GET, "rating-ground-types"),
    REPORT_PROBLEM(HttpMethod.POST, "report-problem"),
    CANCEL_ORDER(HttpMethod.POST, "cancel-order"),
    VALIDATE_CANCEL_ORDER(HttpMethod.POST, "validate-cancel-order"),

    /**
     * Order creation and settings: CALCULATE_ORDER, CREATE_ORDER, SET_REGION, SEND_PHONE_CODE,
     * SEND_RECOVERY_EMAIL and VERIFY_PHONE are POST, and the rest are GET.
     */
    CALCULATE_ORDER(HttpMethod.POST, "calculate-order"),
    CREATE_ORDER(HttpMethod.POST, "create-order"),
    ORDER_COMPOSING_INFO(HttpMethod.GET, "order-composing-info"),
    SERVER_SETTINGS(HttpMethod.GET, "config"),
    SET_REGION(HttpMethod.POST, "set-region"),
    REGION_SETTINGS(HttpMethod.GET, "region"),
    SEND_PHONE_CODE(HttpMethod.POST, "send-verification-sms"),
    SEND_RECOVERY_EMAIL(HttpMethod.POST, "send-organization-password-recovery-email"),
    VERIFY_PHONE(HttpMethod.POST, "verify-phone"),
    STATISTICS(HttpMethod.GET, "order-stats"),

    /**
     * Session, device and bank card actions; BOUND_CARD_LIST is the only GET in this group.
     */
    LOGOUT(HttpMethod.POST, "logout"),
    ADD_DEVICE_TOKEN(HttpMethod.POST, "add-device-token"),
    REQUEST_CALL(HttpMethod.POST, "request-call"),
    QUICK_REGISTER_PERSON(HttpMethod.POST, "quick-register-person"),
    REQUEST_BANK_CARD_BINDING(HttpMethod.POST, "request-bank-card-binding"),
    UNBIND_BANK_CARD(HttpMethod.POST, "unbind-bank-card"),
    BIND_BANK_CARD(HttpMethod.POST, "bind-bank-card"),
    UPDATE_BANK_CARD(HttpMethod.POST, "update-bank-card"),
    BOUND_CARD_LIST(HttpMethod.GET, "bank-cards"),

    /**
     * Messages, passwords, captcha and profile lookups; SET_LAST_READ_MESSAGE_ID is the only POST
     * in this group.
     */
    ORDER_MESSAGES(HttpMethod.GET, "messages-inbox"),
    SET_LAST_READ_MESSAGE_ID(HttpMethod.POST, "set-last-read-message-id"),
    RANDOM_PASSWORD(HttpMethod.GET, "random-password"),
    CAPTHA_URL(HttpMethod.GET, "captcha-url"),
    INTERCOM_PROFILE(HttpMethod.GET, "intercom-client-profile"),

    /**
     * Reference data and validations; the last constant ends with the semicolon, so a new constant
     * added at the end needs the semicolon moved.
     */
    VEHICLE_TYPES(HttpMethod.GET, "vehicle-types"),
    CANCEL_REASONS(HttpMethod.GET, "cancel-reasons"),
    TRANSLATIONS(HttpMethod.GET, "translations"),
    VALIDATE_REGISTER_PERSON(HttpMethod.POST, "validate-register-person"),
    VALIDATE_CHANGE_PASSWORD(HttpMethod.POST, "validate-change-person-password"),
    GET_SUGGESTION(HttpMethod.GET, "geo-suggestions"),
    SET_CLIENT_SOURCE(HttpMethod.POST, "set-client-source"),
    CREATE_AUTH_TOKEN(HttpMethod.POST, "create-auth-token"),
    CLIENT_SIDE_CONFIG(HttpMethod.GET, "client-side-config");

    Method(HttpMethod httpMethod, String path) {
        this.path = path;
        this.httpMethod = httpMethod;
    }

    /**
     * Both fields are final, so each constant's path and verb are fixed once the enum is loaded.
     */
    private final String path;

    private final HttpMethod httpMethod;

    public String getPath() {
        return path;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }
}
