/*
 * Represents one order in the recipient's inbox: a row of the inbox_orders table holding status,
 * door-to-door flag and fee, meeting type, name and courier id, plus an in-memory address list and
 * courier that are neither persisted nor serialized. It is built either from one order JSON
 * object, which parses and saves itself, or from a server response through parseAndSave, which
 * also sets the first address and a matching courier. getStatus derives a display status from the
 * stored status and the first address. Most other OrderInterface getters return fixed empty
 * values.
 */
package com.zenberel.delivery.client.model.inbox;

import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;
import com.activeandroid.sebbia.model.OneToManyRelation;
import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.localization.money.Money;
import com.zenberel.delivery.client.model.AddressInterface;
import com.zenberel.delivery.client.model.Courier;
import com.zenberel.delivery.client.model.InterceptOrder;
import com.zenberel.delivery.client.model.OrderInterface;
import com.zenberel.delivery.client.model.PaymentMethod;
import com.zenberel.delivery.client.model.UpdatableModel;
import com.zenberel.delivery.client.model.order.BackPaymentMethod;
import com.zenberel.delivery.client.model.order.CustomCourierMeetingType;
import com.zenberel.delivery.client.model.order.OrderFormType;
import com.zenberel.delivery.client.model.order.OrderListType;
import com.zenberel.delivery.client.model.order.OrderStatus;
import com.zenberel.delivery.client.ui.utils.ParseUtils;
import com.zenberel.utils.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "inbox_orders")
public class InboxOrder extends UpdatableModel implements OrderInterface<AddressInterface>, Cloneable, Serializable {

    /**
     * Not transient, so it survives the serialization copy the inbox list makes; parseJson sets it
     * to true again on every parse.
     */
    private boolean initialized = true;

    @Column(name = "orderStatus")
    OrderStatus orderStatus;

    @Column(name = "isDoorToDoor")
    boolean isDoorToDoor;

    @Column(name = "customCourierMeetingType")
    CustomCourierMeetingType customCourierMeetingType;

    /**
     * Unique with REPLACE on conflict, so saving a second InboxOrder with the same orderId
     * overwrites the existing row instead of failing; re-parsing order 42 twice leaves one row for
     * 42.
     */
    @Column(name = "orderId", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    long orderId;


    @Column(name = "doorToDoorFee")
    Money doorToDoorFee;

    @Column(name = "orderName")
    String orderName;

    /**
     * -1 marks no courier until a parse sets it; parseJson always overwrites it from courier_id,
     * and the list skips courier matching when it is -1.
     */
    @Column(name = "courierId")
    long courierId = -1;

    /**
     * Transient like addresses, so Java serialization keeps neither, and both must be set again on
     * a copy read back.
     */
    transient Courier courier;

    private transient ArrayList<AddressInterface> addresses = new ArrayList<AddressInterface>();

    @Override
    protected long getUpdatePeriod() {
        return 0;
    }

    @Override
    public int getTotalWeight() {
        return 0;
    }

    @Override
    public String getTotalWeightLabel() {
        return null;
    }

    @Override
    public DateTime getFinished() {
        return null;
    }

    @Override
    public DateTime getSuspendedUntilTime() {
        return null;
    }

    @Override
    public long getVehicleTypeId() {
        return 0;
    }

    @Override
    public boolean isUpdatable() {
        return true;
    }

    @Override
    public Money getInsurance() {
        return null;
    }

    @Override
    public Courier getInterceptCourier() {
        return null;
    }

    @Override
    public InterceptOrder getInterceptOrder() {
        return null;
    }

    @Override
    public String getOrderSourceApplicationType() {
        return null;
    }

    public InboxOrder() {

    }

    /**
     * A JSONException, such as a missing order_id or courier_id key, is logged and swallowed, so
     * the object can come back half-filled and, because save() is the last step of parseJson,
     * unsaved. RuntimeExceptions still propagate to the caller.
     */
    public InboxOrder(JSONObject json) {
        try {
            parseJson(json);
        } catch (JSONException e) {
            Log.d("error during parsing order");
            e.printStackTrace();
        }
    }

    /**
     * order_id and courier_id are read with get(), which throws when the key is absent; the other
     * four keys are optional, and an absent or null value leaves that field as it was. The closing
     * save() writes or replaces the row keyed by orderId on every complete parse.
     */
    private void parseJson(JSONObject json) throws JSONException {
        initialized = true;

        orderId = ParseUtils.objToLong(json.get("order_id"));
        this.courierId = ParseUtils.objToLong(json.get("courier_id"));
        if (!json.isNull("status")) {
            this.orderStatus = OrderStatus.fromLabel(ParseUtils.objToStr(json.get("status")));
        }
        if (!json.isNull("order_name")) {
            this.orderName = ParseUtils.objToStr(json.get("order_name"));
        }
        if (!json.isNull("is_door_to_door")) {
            this.isDoorToDoor = ParseUtils.objToBoolean(json.get("is_door_to_door"));
        }
        if (!json.isNull("custom_courier_meeting_type")) {
            this.customCourierMeetingType = CustomCourierMeetingType.Companion.fromLabel(ParseUtils.objToStr(json.get("custom_courier_meeting_type")));
        }
        save();
    }

    @Override
    public OrderFormType getOrderFormType() {
        return null;
    }

    @Override
    public Money getDeliveryFee() {
        return null;
    }

    /**
     * Stored COMPLETED and CANCELED win. Otherwise the first InboxAddress decides, checked in this
     * order: visited gives COMPLETED, started gives ACTIVE, an attached courier gives PLANNED.
     * A null orderStatus is allowed and does not block the address check.
     */
    @Override
    public OrderStatus getStatus() {
        AddressInterface firstAddress= getFirstAddress();

        // With no addresses getFirstAddress returns null, instanceof fails, and the stored
        // orderStatus, possibly null, is returned unchanged. Example: stored PLANNED with a first
        // address that has started but is not visited gives ACTIVE.
        if (firstAddress instanceof InboxAddress && !OrderStatus.COMPLETED.equals(orderStatus) && !OrderStatus.CANCELED.equals(orderStatus)) {
            InboxAddress address = (InboxAddress) firstAddress;

            if (address.isPointVisited()) {
                return OrderStatus.COMPLETED;
            }

            if (address.isExecutionStarted()) {
                return OrderStatus.ACTIVE;
            }

           if (courier != null) {
               return OrderStatus.PLANNED;
           }

        }

        return orderStatus;
    }

    @Override
    public AddressInterface getFirstAddress() {
        // The null check is needed because deserialization skips field initializers, so a copy
        // read back has a null list until setAddresses runs.
        if (this.addresses != null && this.addresses.size() > 0) {
            return addresses.get(0);
        }
        return null;
    }

    @Override
    public AddressInterface getLastAddress() {
        if (this.addresses != null && this.addresses.size() > 0) {
            return addresses.get(addresses.size() - 1);
        }
        return null;
    }

    @Override
    public ArrayList<AddressInterface> getAddresses() {
        // Returns the live list, so changes made by a caller change this order's addresses.
        return this.addresses;
    }

    @Override
    public void setAddresses(List<? extends AddressInterface> addresses) {
        // Recreates the list when deserialization left it null, then copies the given elements in,
        // so later changes to the caller's list do not show here. The argument must not be null.
        if (this.addresses == null) {
            this.addresses = new ArrayList<AddressInterface>();
        }
        this.addresses.clear();
        this.addresses.addAll(addresses);
    }

    @Override
    public boolean isRateable() {
        return false;
    }

    @Override
    public boolean isTrackable() {
        return true;
    }

    @Override
    public String getWaybillDocumentUrl() {
        return null;
    }

    @Override
    public String getItineraryDocumentUrl() {
        return null;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }

    @Override
    public boolean isReportable() {
        return false;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }


    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public long getOrderId() {
        return orderId;
    }

    @Override
    public String getOrderName() {
        return orderName;
    }

    @Override
    public int getRating() {
        return -1;
    }

    @Override
    public int getUnreadMessagesCount() {
        return 0;
    }

    @Override
    public DateTime getCreated() {
        return null;
    }

    @Override
    public Money getPayment() {
        return null;
    }

    @Override
    public String getCargoDimensions() {
        return null;
    }

    @Override
    public Money getDoorToDoorFee() {
        return doorToDoorFee;
    }

    @Override
    public long getCourierId() {
        return courierId;
    }

    @Override
    public Courier getCourier() {
        return this.courier;
    }

    @Override
    public void setCourier(Courier courier) {
        this.courier = courier;
    }

    @Override
    public Money getInsuranceFee() {
        return null;
    }

    @Override
    public String getRatingComment() {
        return null;
    }

    @Override
    public String getMatter() {
        return null;
    }

    @Override
    public List<String> getSelfEmployedReceiptList() {
        return null;
    }

    @Override
    public int getBankCardId() {
        return 0;
    }

    @Override
    public PaymentMethod getPaymentMethod() {
        return null;
    }

    @Override
    public BackPaymentMethod getBackPaymentMethod() {
        return null;
    }

    @Override
    public String getBackpaymentDetails() {
        return null;
    }

    @Override
    public boolean isDoorToDoor() {
        return isDoorToDoor;
    }

    @Override
    public int getOrderListType() {
        // Marks these orders with the inbox list type.
        return OrderListType.INBOX.getType();
    }

    @Override
    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    @Override
    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public boolean needsUpdate() {
        return true;
    }

    /**
     * Returns request to obtain the full data of this entity by the point id of its first address.
     *
     * @return Request which allows to update the whole entity data
     */
    @Override
    protected Request getUpdateRequest() {
        // Needs at least one address, because it reads the point id of the first one; the order is
        // fetched by point, not by order id.
        return new Request(Method.RECIPIENT_POINTS, new ArrayList(), "point_id", String.valueOf(getAddresses().get(0).getPointId()));
    }

    /**
     * Parses the server response and saves the entity data locally.
     *
     * @param response Successful server response object
     * @throws JSONException When the json parsing fails
     */
    @Override
    protected void parseAndSave(Response response) throws JSONException {
        // Reads the same orders, points and couriers arrays as the list endpoint, but only the
        // first element of each. The courier is parsed first yet attached last, after parseJson
        // has refreshed courierId, so the match uses the new id: a courier with userId 7 attaches
        // only when courier_id was 7.
        List<InboxAddress> addresses = new ArrayList<InboxAddress>();
        JSONArray ordersArray = ParseUtils.objToJSONArray(response.getJson().get("orders"));
        JSONArray addressesArray = ParseUtils.objToJSONArray(response.getJson().get("points"));
        JSONArray couriersArray = ParseUtils.objToJSONArray(response.getJson().get("couriers"));
        Courier courier = null;
        if (couriersArray.length() > 0) {
            try {
                courier = new Courier(couriersArray.getJSONObject(0));
            } catch (RuntimeException e) {
                courier = null;
                Log.e("Cannot parse courier with json: " + couriersArray.getJSONObject(0));
            }
        }

        if (ordersArray.length() > 0) {
            try {
                // Only RuntimeException is caught here; a JSONException from parseJson leaves the
                // method before addresses and courier are touched.
                parseJson(ordersArray.getJSONObject(0));
            } catch (RuntimeException e) {
                Log.e("Cannot parse order with json: " + ordersArray.getJSONObject(0));
            }
        }

        // Addresses are replaced only when the points array is non-empty; if its first point fails
        // to parse, the order ends up with an empty list.
        if (addressesArray.length() > 0)  {
            InboxAddress address = null;
            try {
                address = new InboxAddress(addressesArray.getJSONObject(0));
            } catch (RuntimeException e) {
                address = null;
                Log.e("Cannot parse address with json: " + addressesArray.getJSONObject(0));
            }

            if (address != null) {
                addresses.add(address);
            }

            setAddresses(addresses);
        }

        // A courier that does not match or failed to parse leaves the previous courier in place
        // rather than clearing it.
        if (courier != null) {
            if (courier.getUserId() == courierId) {
                setCourier(courier);
            }
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public CustomCourierMeetingType getCustomCourierMeetingType() {
        return customCourierMeetingType;
    }

    /**
     * Relation type that the inbox list's getInstance uses to load each stored order's addresses.
     */
    public static class InboxOrderInboxAddressConnections extends OneToManyRelation<InboxOrder, InboxAddress> {

    }
}
