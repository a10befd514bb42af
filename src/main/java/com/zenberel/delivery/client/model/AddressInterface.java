/*
 * Declares the accessors that every address of an order must expose. OrderInterface bounds its
 * address type by this interface, so code can read any order's addresses through these methods
 * alone.
 */
package com.zenberel.delivery.client.model;

import com.zenberel.delivery.client.localization.money.Money;
import com.zenberel.delivery.client.model.order.WaitingFee;

import org.joda.time.DateTime;

public interface AddressInterface {
    String getAddress();

    double getLatitude();

    double getLongitude();

    String getPhone();

    Money getBuyout();

    Money getTaking();

    String getApartmentNumber();

    String getContactPerson();

    DateTime getRequiredTimeStart();

    DateTime getRequiredTimeEnd();

    DateTime getEstimatedArrivalFromDatetime();

    DateTime getEstimatedArrivalTillDatetime();

    DateTime getVisitedDateTime();

    boolean isOrderPaymentHere();

    WaitingFee getWaitingFee();

    String getPlacePhotoUrl();

    String getNote();

    /**
     * This is the only numeric getter with a boxed type; unboxing it in arithmetic throws
     * NullPointerException if an implementation returns null.
     */
    Long getPointId();

    String getSignPhotoUrl();

    boolean shouldShowAddressNumber();

    boolean isPointVisited();

    boolean isVisited();

    boolean isExecutionStarted();

    String getClientOrderId();

    int getSequence();

    boolean isEmptyTimeStart();
}
