/*
 * Builds OrderListViewItem rows from Order objects with the same field rules as the inbox mapper.
 * The status text and color come from OrderStatusSynchronizer, and completed orders with a finish
 * time get the day and time appended. From the address list it takes the first two stops for text,
 * visited flags and arrival windows, and reduces the rest to a count. Resources are read from the
 * application context when the mapper is constructed.
 */
package com.zenberel.delivery.client.ui.orders.list.mapper;

import android.content.res.Resources;

import com.zenberel.delivery.client.DostavistaClientApplication;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.localization.SharedDateFormatter;
import com.zenberel.delivery.client.model.AddressInterface;
import com.zenberel.delivery.client.model.order.Order;
import com.zenberel.delivery.client.model.order.OrderStatus;
import com.zenberel.delivery.client.ui.orders.detail.viewholders.OrderStatusSynchronizer;
import com.zenberel.delivery.client.ui.orders.detail.viewholders.OrderStatusSynchronizerContract;
import com.zenberel.delivery.client.ui.orders.list.viewitem.OrderListViewItem;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class OrderViewItemMapper {

    private Resources resources;
    private OrderStatusSynchronizerContract orderStatusSynchronizer;

    public OrderViewItemMapper() {
        this.resources = DostavistaClientApplication.getAppContext().getResources();
        this.orderStatusSynchronizer = new OrderStatusSynchronizer();
    }

    /**
     * One row per order, in input order. A null list throws and an empty list gives an empty
     * result.
     */
    public List<OrderListViewItem> apply(List<Order> orderList) {
        List<OrderListViewItem> viewItems = new ArrayList<>();
        for (Order order : orderList) {
            viewItems.add(apply(order));
        }
        return viewItems;
    }

    /**
     * Appends day and time only when the synchronized status is COMPLETED and a finish time
     * exists. Otherwise only the localized status text is returned.
     */
    private String getStatusString(OrderStatus status, Order order) {
        String orderStatus = resources.getString(status.getResId());
        if (status.equals(OrderStatus.COMPLETED) && order.getFinished() != null) {
            DateTime dateTime = order.getFinished();
            orderStatus = orderStatus + " " + SharedDateFormatter.DAY_SMART.format(dateTime) + " " +
                    SharedDateFormatter.TIME.format(order.getFinished());
        }
        return orderStatus;
    }

    public OrderListViewItem apply(Order order) {
        long orderId;
        String orderName;
        // An order without a payment keeps the empty price string.
        String orderPrice = "";
        String orderNumber;
        String orderStatus;
        List<AddressInterface> addressList;
        String firstAddress;
        String secondAddress;
        String firstAddressEta = null;
        String secondAddressEta = null;
        boolean isFirstAddressVisited;
        boolean isSecondAddressVisited;
        boolean hasExtraAddress;
        AddressInterface firstAddressFull = null;
        AddressInterface secondAddressFull = null;
        int extraAddressCount;
        int orderTextColor;
        int courierRating;
        int messageCount;
        boolean isCourierRateable;

        orderId = order.getOrderId();
        if (order.getPayment() != null) {
            orderPrice = order.getPayment().getShortFormatString();
        }
        orderNumber = String.valueOf(order.getOrderId());
        orderName = order.getOrderName();
        // The synchronized status feeds the text and the color. The ETA conditions below use the
        // raw order.getStatus().
        OrderStatus synchronizedStatus = orderStatusSynchronizer.getSynchronizedStatus(order);
        orderStatus = getStatusString(synchronizedStatus, order);
        addressList = order.getAddresses();
        firstAddress = getFirstStringAddress(addressList);
        secondAddress = getSecondStringAddress(addressList);

        // The second stop counts only when a non-null first stop exists. For [null, B] no second
        // ETA is made, though the text and visited helpers still read B.
        if (addressList != null && !addressList.isEmpty() && addressList.get(0) != null) {
            firstAddressFull = addressList.get(0);
            if (addressList.size() > 1 && addressList.get(1) != null) {
                secondAddressFull = addressList.get(1);
            }
        }

        // An intercept order, a visited stop or a non-ACTIVE status leaves the first ETA null. The
        // second ETA ignores the intercept check.
        if (order.getStatus() == OrderStatus.ACTIVE && firstAddressFull != null && !firstAddressFull.isVisited() && order.getInterceptOrder() == null){
            firstAddressEta = formEta(firstAddressFull);
        }

        if (order.getStatus() == OrderStatus.ACTIVE && secondAddressFull != null && !secondAddressFull.isVisited()){
            secondAddressEta = formEta(secondAddressFull);
        }

        isFirstAddressVisited = isFirstAddressVisited(addressList);
        isSecondAddressVisited = isSecondAddressVisited(addressList);
        hasExtraAddress = hasExtraAddress(addressList);
        extraAddressCount = getExtraAddressCount(addressList);
        // Text color follows the synchronized status, the same one that produced orderStatus.
        orderTextColor = resources.getColor(OrderStatus.getColorResIdForStatus(synchronizedStatus));
        courierRating = order.getRating();
        messageCount = order.getUnreadMessagesCount();
        isCourierRateable = order.isRateable();

        OrderListViewItem completedOrderViewItem = new OrderListViewItem();
        completedOrderViewItem.setOrderId(orderId);
        completedOrderViewItem.setOrderName(orderName);
        completedOrderViewItem.setOrderPrice(orderPrice);
        completedOrderViewItem.setOrderNumber(orderNumber);
        completedOrderViewItem.setOrderStatus(orderStatus);
        completedOrderViewItem.setAddressList(addressList);
        completedOrderViewItem.setFirstAddress(firstAddress);
        completedOrderViewItem.setSecondAddress(secondAddress);
        completedOrderViewItem.setFirstAddressVisited(isFirstAddressVisited);
        completedOrderViewItem.setSecondAddressVisited(isSecondAddressVisited);
        completedOrderViewItem.setHasExtraAddress(hasExtraAddress);
        completedOrderViewItem.setExtraAddressCount(extraAddressCount);
        completedOrderViewItem.setStatusTextColor(orderTextColor);
        completedOrderViewItem.setCourierRating(courierRating);
        completedOrderViewItem.setUnreadMessageCount(messageCount);
        completedOrderViewItem.setCourierRateable(isCourierRateable);
        completedOrderViewItem.setFirstAddressEta(firstAddressEta);
        completedOrderViewItem.setSecondAddressEta(secondAddressEta);
        return completedOrderViewItem;
    }

    /**
     * Returns null for a null address or for a missing end of the window. Otherwise the two
     * formatted times fill the time_interval format, from first and till second.
     */
    private String formEta(AddressInterface address) {
        if (address != null && address.getEstimatedArrivalFromDatetime() != null && address.getEstimatedArrivalTillDatetime() != null) {
            String etaString = String.format(resources.getString(R.string.time_interval),
                    SharedDateFormatter.TIME.format(address.getEstimatedArrivalFromDatetime()),
                    SharedDateFormatter.TIME.format(address.getEstimatedArrivalTillDatetime()));
            return etaString;
        }
        return null;
    }

    /**
     * The string helpers return null unless the index exists and holds a non-null entry.
     */
    private String getFirstStringAddress(List<? extends AddressInterface> addressList) {
        return addressList != null && addressList.size() >= 1 && addressList.get(0) != null
                ? addressList.get(0).getAddress() : null;
    }

    private String getSecondStringAddress(List<? extends AddressInterface> addressList) {
        return addressList != null && addressList.size() >= 2 && addressList.get(1) != null
                ? addressList.get(1).getAddress() : null;
    }

    /**
     * The visited helpers return false under the same conditions.
     */
    private boolean isFirstAddressVisited(List<? extends AddressInterface> addressList) {
        return addressList != null && addressList.size() >= 1 && addressList.get(0) != null
                ? addressList.get(0).isVisited() : false;
    }

    private boolean isSecondAddressVisited(List<? extends AddressInterface> addressList) {
        return addressList != null && addressList.size() >= 2 && addressList.get(1) != null
                ? addressList.get(1).isVisited() : false;
    }

    /**
     * True for three or more addresses, exactly when the extra count below is above zero.
     */
    private boolean hasExtraAddress(List<? extends AddressInterface> addressList) {
        return addressList != null && addressList.size() >= 3;
    }

    /**
     * Counts the addresses after the first two: 4 addresses give 2, and a null list or one with
     * fewer than 3 entries gives 0.
     */
    private int getExtraAddressCount(List<? extends AddressInterface> addressList) {
        return addressList != null && addressList.size() >= 3 ? addressList.size() - 2 : 0;
    }
}
