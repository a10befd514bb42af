package com.zenberel.delivery.client.localization;

/**
 * Unit weights are entered and shown in; getSuffix() follows a typed weight.
 */
public enum WeightUnit {
    WEIGHT_UNITS_KILOS("kg");

    private final String suffix;

    WeightUnit(String suffix) {
        this.suffix = suffix;
    }

    public String getSuffix() {
        return suffix;
    }
}
