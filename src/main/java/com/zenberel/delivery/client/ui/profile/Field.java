package com.zenberel.delivery.client.ui.profile;

/**
 * Editable profile field. getKey() is the name the field is sent under in a profile change, the
 * same name the profile request returns it under.
 */
public enum Field {
    NAME("user_name"),
    SURNAME("user_surname"),
    MIDDLENAME("user_middlename"),
    EMAIL("email"),
    PASSPORT_NAME("passport_name"),
    PASSPORT_SURNAME("passport_surname"),
    PASSPORT_NUMBER("passport_number"),
    PASSPORT_ISSUER("passport_issuer"),
    PASSPORT_ADDRESS("passport_registration"),
    PASSPORT_ISSUE_DATE("passport_issue_date"),
    BIRTH_DATE("birth_date"),
    EMAIL_NEWS("is_subscriber"),
    EMAIL_NOTIFICATIONS("is_email_dnd");

    private final String key;

    Field(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
