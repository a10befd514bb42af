/*
 * Turns InboxOrder objects into OrderListViewItem rows for the order list. Each row gets a
 * localized status text, with the finish day and time appended for completed orders. It also gets
 * a status color, price, name, the first two addresses with their visited flags and arrival
 * windows, and a count of the addresses beyond the second. The address helpers accept a null list,
 * a short list and null entries. Resources are taken from the application context in the
 * constructor, so creating a mapper depends on that context being available.
 */
package com.zenberel.delivery.client.ui.orders.list.mapper;

import android.content.res.Resources;

import com.zenberel.delivery.client.DostavistaClientApplication;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.localization.SharedDateFormatter;
import com.zenberel.delivery.client.model.AddressInterface;
import com.zenberel.delivery.client.model.inbox.InboxOrder;
import com.zenberel.delivery.client.model.order.OrderStatus;
import com.zenberel.delivery.client.ui.orders.detail.viewholders.OrderStatusSynchronizer;
import com.zenberel.delivery.client.ui.orders.detail.viewholders.OrderStatusSynchronizerContract;
import com.zenberel.delivery.client.ui.orders.list.viewitem.OrderListViewItem;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class InboxOrderViewItemMapper {

    private Resources resources;
    private OrderStatusSynchronizerContract orderStatusSynchronizer;

    public InboxOrderViewItemMapper() {
        this.resources = DostavistaClientApplication.getAppContext().getResources();
        this.orderStatusSynchronizer = new OrderStatusSynchronizer();
    }

    /**
     * Maps in input order, one row per order. An empty list yields an empty list; a null list
     * throws in the for-each loop.
     */
    public List<OrderListViewItem> apply(List<InboxOrder> orderList) {
        List<OrderListViewItem> viewItems = new ArrayList<>();
        for (InboxOrder inboxOrder : orderList) {
            viewItems.add(apply(inboxOrder));
        }
        return viewItems;
    }

    /**
     * For COMPLETED with a finish time, the result is the status text, a space, the smart day
     * format, a space and the time format of that same moment. Without a finish time, or for any
     * other status, only the status text is returned.
     */
    private String getStatusString(OrderStatus status, InboxOrder inboxOrder) {
        String orderStatus = resources.getString(status.getResId());
        if (status.equals(OrderStatus.COMPLETED) && inboxOrder.getFinished() != null) {
            DateTime dateTime = inboxOrder.getFinished();
            orderStatus = orderStatus + " " + SharedDateFormatter.DAY_SMART.format(dateTime) + " " +
                    SharedDateFormatter.TIME.format(inboxOrder.getFinished());
        }
        return orderStatus;
    }

    public OrderListViewItem apply(InboxOrder inboxOrder) {
        // Stays an empty string when the order has no payment.
        String orderPrice="";
        String orderNumber;
        String orderName;
        String orderStatus;

        String firstAddress;
        String secondAddress;
        String firstAddressEta = null;
        String secondAddressEta = null;
        AddressInterface firstAddressFull = null;
        AddressInterface secondAddressFull = null;
        List<AddressInterface> addressList;
        boolean isFirstAddressVisited;
        boolean isSecondAddressVisited;
        boolean hasExtraAddress;
        int extraAddressCount;
        long orderId = inboxOrder.getOrderId();
        int orderTextColor;
        int courierRating;
        int messageCount;
        boolean isCourierRateable;

        if (inboxOrder.getPayment() != null) {
            orderPrice = inboxOrder.getPayment().getShortFormatString();
        }

        orderNumber = String.valueOf(inboxOrder.getOrderId());
        orderName = inboxOrder.getOrderName();
        // The synchronized status drives the status text and color. The ETA checks below read the
        // order's raw getStatus() instead.
        OrderStatus synchronizedStatus = orderStatusSynchronizer.getSynchronizedStatus(inboxOrder);
        orderStatus = getStatusString(synchronizedStatus, inboxOrder);

        addressList = inboxOrder.getAddresses();

        firstAddress = getFirstStringAddress(addressList);
        secondAddress = getSecondStringAddress(addressList);

        // The second address is taken only when a non-null first exists. So [null, B] gives no
        // second ETA, even though getSecondStringAddress still returns B's text and
        // isSecondAddressVisited reads B's flag.
        if (addressList != null && !addressList.isEmpty() && addressList.get(0) != null) {
            firstAddressFull = addressList.get(0);
            if (addressList.size() > 1 && addressList.get(1) != null) {
                secondAddressFull = addressList.get(1);
            }
        }

        // The first ETA needs an ACTIVE order, an unvisited first stop and a null
        // getInterceptOrder(). The second ETA below needs only the first two conditions, applied
        // to the second stop.
        if (inboxOrder.getStatus() == OrderStatus.ACTIVE && firstAddressFull != null && !firstAddressFull.isVisited() && inboxOrder.getInterceptOrder() == null){
            firstAddressEta = formEta(firstAddressFull);
        }

        if (inboxOrder.getStatus() == OrderStatus.ACTIVE && secondAddressFull != null && !secondAddressFull.isVisited()){
            secondAddressEta = formEta(secondAddressFull);
        }

        isFirstAddressVisited = isFirstAddressVisited(addressList);
        isSecondAddressVisited = isSecondAddressVisited(addressList);
        hasExtraAddress = hasExtraAddress(addressList);
        extraAddressCount = getExtraAddressCount(addressList);
        // The color resource is chosen from the same synchronized status as the text, so the two
        // stay consistent.
        orderTextColor = resources.getColor(OrderStatus.getColorResIdForStatus(synchronizedStatus));
        courierRating = inboxOrder.getRating();
        messageCount = inboxOrder.getUnreadMessagesCount();
        isCourierRateable = inboxOrder.isRateable();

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
     * Callers pass only non-null addresses. Both ends of the window must be set, otherwise null is
     * returned; the from and till times fill the time_interval format in that order.
     */
    private String formEta(AddressInterface address) {
        if (address.getEstimatedArrivalFromDatetime() != null && address.getEstimatedArrivalTillDatetime() != null) {
            String etaString = String.format(resources.getString(R.string.time_interval),
                    SharedDateFormatter.TIME.format(address.getEstimatedArrivalFromDatetime()),
                    SharedDateFormatter.TIME.format(address.getEstimatedArrivalTillDatetime()));
            return etaString;
        }
        return null;
    }

    /**
     * Each helper requires the index to exist and hold a non-null entry; otherwise it returns
     * null.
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
     * The visited helpers fall back to false under the same checks.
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
     * True from three addresses up, exactly when getExtraAddressCount is above zero.
     */
    private boolean hasExtraAddress(List<? extends AddressInterface> addressList) {
        return addressList != null && addressList.size() >= 3;
    }

    /**
     * Counts the addresses past the first two: 5 addresses give 3, and fewer than 3 give 0.
     */
    private int getExtraAddressCount(List<? extends AddressInterface> addressList) {
        return addressList != null && addressList.size() >= 3 ? addressList.size() - 2 : 0;
    }

}
