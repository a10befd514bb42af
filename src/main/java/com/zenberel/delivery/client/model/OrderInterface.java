/*
 * Defines the contract that order types share, typed by their address class T, so getAddresses,
 * getFirstAddress and getLastAddress return the implementation's own address type. It extends
 * UpdatableInterface and adds update(boolean) and isUpdateInProgress, along with getters for money
 * amounts, status, courier, interception data, documents and a set of is...able flags. A few
 * setters (order id, initialized flag, courier, addresses) let callers change an order in place.
 */
package com.zenberel.delivery.client.model;

import com.zenberel.delivery.client.localization.money.Money;
import com.zenberel.delivery.client.model.order.BackPaymentMethod;
import com.zenberel.delivery.client.model.order.CustomCourierMeetingType;
import com.zenberel.delivery.client.model.order.OrderFormType;
import com.zenberel.delivery.client.model.order.OrderStatus;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Общий интерфейс заказов.
 */
public interface OrderInterface<T extends AddressInterface> extends UpdatableInterface {
    List<T> getAddresses();

    T getFirstAddress();

    T getLastAddress();

    long getOrderId();

    Money getPayment();

    Money getInsurance();

    Money getInsuranceFee();

    Money getDeliveryFee();

    Money getDoorToDoorFee();

    PaymentMethod getPaymentMethod();

    BackPaymentMethod getBackPaymentMethod();

    boolean isCancelable();

    boolean isTrackable();

    boolean isReportable();

    boolean isRepeatable();

    boolean isEditable();

    boolean isRateable();

    String getMatter();

    int getTotalWeight();

    String getTotalWeightLabel();

    String getCargoDimensions();

    void setOrderId(long orderId);

    OrderFormType getOrderFormType();

    long getCourierId();

    boolean isInitialized();

    void setInitialized(boolean initialized);

    int getBankCardId();

    String getBackpaymentDetails();

    OrderStatus getStatus();

    int getRating();

    String getRatingComment();

    void setCourier(Courier courier);

    Courier getCourier();

    String getOrderName();

    String getOrderSourceApplicationType();

    int getUnreadMessagesCount();

    String getItineraryDocumentUrl();

    String getWaybillDocumentUrl();

    /**
     * forceUpdate is passed through to the implementation; OrderComposingInfo calls update(true)
     * in the same way.
     */
    void update(boolean forceUpdate);

    boolean isUpdateInProgress();

    Courier getInterceptCourier();

    InterceptOrder getInterceptOrder();

    long getVehicleTypeId();

    boolean isDoorToDoor();

    boolean isUpdatable();

    /**
     * Accepts a list of any AddressInterface type, wider than T, so the elements passed in need
     * not be the type that getAddresses returns.
     */
    void setAddresses(List<? extends AddressInterface> addresses);

    List<String> getSelfEmployedReceiptList();

    int getOrderListType();

    DateTime getSuspendedUntilTime();

    DateTime getCreated();

    DateTime getFinished();

    CustomCourierMeetingType getCustomCourierMeetingType();
}
