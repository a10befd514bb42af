/*
 * Holds the display values for one order row of a list and reports the order_vh id as its view
 * type. It computes nothing: each field is written by its setter and read back unchanged by its
 * getter, so callers must fill it consistently themselves. Three setters return this for chaining
 * while the others return void, so a chain can only start with or pass through those three.
 */
package com.zenberel.delivery.client.ui.orders.list.viewitem;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.model.AddressInterface;
import com.zenberel.delivery.client.ui.base.adapter.AbstractViewModel;

import java.util.List;

public class OrderListViewItem extends AbstractViewModel {
    /**
     * Numeric order id, kept apart from the orderNumber string; as a long field it reads 0 until
     * set.
     */
    private long orderId;
    private String orderName;
    /**
     * The price is kept as a ready string; this class does no formatting or parsing of it.
     */
    private String orderPrice;
    private String orderNumber;
    private String orderStatus;
    private String firstAddressEta;
    private String secondAddressEta;

    /**
     * The setter stores the list reference itself, so later changes to the caller's list show
     * through here.
     */
    private List<AddressInterface> addressList;
    /**
     * The two address strings pair with the visited flags and ETA strings, but nothing ties them
     * together, so each must be set on its own.
     */
    private String firstAddress;
    private String secondAddress;
    private boolean isFirstAddressVisited;
    private boolean isSecondAddressVisited;
    /**
     * hasExtraAddress and extraAddressCount are stored independently; nothing checks that a true
     * flag comes with a count above zero.
     */
    private boolean hasExtraAddress;
    private int extraAddressCount;
    /**
     * Stored as a plain int and handed back as is; this class does not resolve it.
     */
    private int statusTextColor;
    private int courierRating;
    private int unreadMessageCount;

    /**
     * Kept apart from courierRating, so a rating value can be present whatever this flag says.
     */
    private boolean isCourierRateable;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getOrderName() {
        return orderName;
    }

    /**
     * Returns this so calls can chain, like the two ETA setters.
     */
    public OrderListViewItem setOrderName(String orderName) {
        this.orderName = orderName;
        return this;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public List<AddressInterface> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<AddressInterface> addressList) {
        this.addressList = addressList;
    }

    public String getFirstAddress() {
        return firstAddress;
    }

    public void setFirstAddress(String firstAddress) {
        this.firstAddress = firstAddress;
    }

    public String getSecondAddress() {
        return secondAddress;
    }

    public void setSecondAddress(String secondAddress) {
        this.secondAddress = secondAddress;
    }

    public boolean isFirstAddressVisited() {
        return isFirstAddressVisited;
    }

    public void setFirstAddressVisited(boolean firstAddressVisited) {
        isFirstAddressVisited = firstAddressVisited;
    }

    public boolean isSecondAddressVisited() {
        return isSecondAddressVisited;
    }

    public void setSecondAddressVisited(boolean secondAddressVisited) {
        isSecondAddressVisited = secondAddressVisited;
    }

    public boolean isHasExtraAddress() {
        return hasExtraAddress;
    }

    public void setHasExtraAddress(boolean hasExtraAddress) {
        this.hasExtraAddress = hasExtraAddress;
    }

    public int getExtraAddressCount() {
        return extraAddressCount;
    }

    public void setExtraAddressCount(int extraAddressCount) {
        this.extraAddressCount = extraAddressCount;
    }

    public int getStatusTextColor() {
        return statusTextColor;
    }

    public void setStatusTextColor(int statusTextColor) {
        this.statusTextColor = statusTextColor;
    }

    public int getCourierRating() {
        return courierRating;
    }

    public void setCourierRating(int courierRating) {
        this.courierRating = courierRating;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public boolean isCourierRateable() {
        return isCourierRateable;
    }

    public void setCourierRateable(boolean courierRateable) {
        isCourierRateable = courierRateable;
    }

    public String getFirstAddressEta() {
        return firstAddressEta;
    }

    public OrderListViewItem setFirstAddressEta(String firstAddressEta) {
        this.firstAddressEta = firstAddressEta;
        return this;
    }

    public String getSecondAddressEta() {
        return secondAddressEta;
    }

    public OrderListViewItem setSecondAddressEta(String secondAddressEta) {
        this.secondAddressEta = secondAddressEta;
        return this;
    }

    /**
     * The order_vh id resource serves as the type key for every row of this class.
     */
    @Override
    public int getType() {
        return R.id.order_vh;
    }
}
