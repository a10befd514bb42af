/*
 * Lists the country locales, each with a two-letter identifier. fromString matches identifiers
 * ignoring case and returns null for an unknown or null identifier.
 */
package com.zenberel.delivery.client.localization;

/**
 * Список локалей в приложении
 */
public enum Locale {
    RU("RU"),
    IN("IN"),
    TR("TR"),
    MX("MX"),
    KO("KO"),
    ID("ID"),
    BR("BR"),
    TH("TH"),
    VN("VN"),
    PH("PH"),
    MY("MY");

    private String localeIdentifier;

    Locale(String localeIdentifier) {
        this.localeIdentifier = localeIdentifier;
    }

    public static Locale fromString(String localeIdentifier) {
        for (Locale locale : Locale.values()) {
            if (locale.localeIdentifier.equalsIgnoreCase(localeIdentifier)) {
                return locale;
            }
        }
        return null;
    }
}
