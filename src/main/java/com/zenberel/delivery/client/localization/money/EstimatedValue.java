package com.zenberel.delivery.client.localization.money;

/**
 * A value a price can be given in: money or points.
 */
public abstract class EstimatedValue {

    public abstract boolean isZero();

    public abstract String getShortFormatString();
}
