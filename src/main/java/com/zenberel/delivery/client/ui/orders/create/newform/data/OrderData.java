/*
 * Holds the editable state of an order form as a map from random string ids to items. There is one
 * order-level item for fields such as vehicle, weight and payment, plus address items ordered by
 * their position. Callers read and write fields by item id and field, and registered listeners
 * hear about value changes, address additions and removals, and full resets. A blank form starts
 * with default vehicle settings and two addresses. copyOrder instead prefills a form from an
 * existing order and keeps it in a static map, from which it can later be fetched by order id.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.data;

import android.text.TextUtils;

import com.zenberel.delivery.client.model.AddressInterface;
import com.zenberel.delivery.client.model.MoneyOperation;
import com.zenberel.delivery.client.model.PaymentMethod;
import com.zenberel.delivery.client.model.ServerSettings;
import com.zenberel.delivery.client.model.VehicleType;
import com.zenberel.delivery.client.model.VehicleTypesList;
import com.zenberel.delivery.client.model.order.Order;
import com.zenberel.delivery.client.model.tariff.WeightFeeSetting;
import com.zenberel.delivery.client.ui.orders.create.OrderFormField;
import com.zenberel.delivery.client.ui.orders.create.oldform.step.StepAddress;
import com.zenberel.utils.Observer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.joda.time.LocalDate;

public class OrderData extends Observer<OrderDataChangeListener> {
    /**
     * Every item, order and address alike, is keyed by its own id; orderDataId names the single
     * order-level entry.
     */
    private HashMap<String, BaseDataItem> itemHashMap = new HashMap<>();
    private String orderDataId;
    /**
     * Shared across all instances: copyOrder writes to it, getCopiedOrder reads from it, and a
     * later copy for the same order id replaces the earlier one.
     */
    private static HashMap<Long, OrderData> copiedOrderData = new HashMap<>();
    private VehicleTypesList availableVehicleTypeList = VehicleTypesList.getInstance();

    public OrderData() {
        buildBlankOrderData();
    }

    /**
     * The order item must be created first, because addAddress looks it up by orderDataId when an
     * address is marked as the payment place. Each address keeps its index in the order's list as
     * its position.
     */
    private OrderData(Order order, boolean setApartmentNotRequired) {
        List<VehicleType> availableVehicles = availableVehicleTypeList.getAvailableForCreateVehicles();
        orderDataId = addOrderDataItem(availableVehicles.get(0), order);
        for (int i = 0; i < order.getAddresses().size(); i++) {
            addAddress(i, order.getAddresses().get(i), setApartmentNotRequired);
        }
    }

    /**
     * No orderDataId is set here, so setOrderDataId must be called before any order-level read or
     * write; otherwise the lookup by a null id fails with the not-found exception.
     */
    public OrderData(HashMap<String, BaseDataItem> itemHashMap) {
        this.itemHashMap = itemHashMap;
    }

    /**
     * Needs at least one vehicle available for creation, since the first one becomes the default;
     * two empty addresses are made at positions 0 and 1.
     */
    private void buildBlankOrderData() {
        List<VehicleType> availableVehicles = availableVehicleTypeList.getAvailableForCreateVehicles();
        orderDataId = addOrderDataItem(availableVehicles.get(0));
        for (int i = 0; i < 2; i++) {
            addAddress(i);
        }
    }

    public void setOrderDataId(String id) {
        this.orderDataId = id;
    }

    /**
     * Throws when the item id is unknown. The address-change event fires only when isChanged is
     * true and both the old and new values are StepAddress objects with different text. That event
     * goes out before the new value is stored, and the general change event follows it. With
     * isChanged false the value is stored silently.
     */
    public void setValue(String dataItemId, OrderFormField field, Object value, boolean isChanged) {
        if (itemHashMap.containsKey(dataItemId)) {
            BaseDataItem baseDataItem = itemHashMap.get(dataItemId);
            if (baseDataItem.getValue(field) instanceof StepAddress
                    && value instanceof StepAddress) {
                StepAddress oldAddress = (StepAddress) baseDataItem.getValue(field);
                StepAddress newAddress = (StepAddress) value;
                if (!oldAddress.getAddressText().equals(newAddress.getAddressText())) {

                    if (isChanged) {
                        notifyAddressChanged();
                    }

                }
            }
            baseDataItem.setValue(field, value);
            if (isChanged) {
                notifyDataChanged(dataItemId, field, value);
            }
        } else {
            throw new RuntimeException("Cannot find order data item with id: " + dataItemId);
        }
    }

    /**
     * Afterwards getValue reports the field as null, and listeners receive null as the new value.
     */
    public void removeValue(String dataItemId, OrderFormField field, boolean isChanged) {
        if (itemHashMap.containsKey(dataItemId)) {
            BaseDataItem baseDataItem = itemHashMap.get(dataItemId);
            baseDataItem.removeValue(field);
            if (isChanged) {
                notifyDataChanged(dataItemId, field, null);
            }
        } else {
            throw new RuntimeException("Cannot find order data item with id: " + dataItemId);
        }
    }

    /**
     * Writes straight to the address with the lowest position and notifies no listener; with no
     * addresses, get(0) throws.
     */
    public void setShouldPrefillBuyout(boolean shouldPrefillBuyout) {
        AddressDataItem firstAddress = getSortedAddressDataItems().get(0);
        if (shouldPrefillBuyout)
            firstAddress.setValue(OrderFormField.MONEY_OPERATION, MoneyOperation.BUYOUT);
        else
            firstAddress.setValue(OrderFormField.MONEY_OPERATION, MoneyOperation.NO_OPERATION);
    }

    public Object getOrderValue(OrderFormField field) {
        return getValue(orderDataId, field);
    }

    /**
     * A missing field and a stored null both come back as null; only an unknown item id throws.
     */
    public Object getValue(String dataItemId, OrderFormField field) {
        if (itemHashMap.containsKey(dataItemId)) {
            return itemHashMap.get(dataItemId).getValue(field);
        } else {
            throw new RuntimeException("Cannot find order data item with id: " + dataItemId);
        }
    }

    public String getOrderDataId() {
        return orderDataId;
    }

    /**
     * HashMap iteration order is unspecified, so the list is rebuilt and sorted on every call. The
     * list is new each time, but the items in it are the live ones.
     */
    public List<AddressDataItem> getSortedAddressDataItems() {
        List<AddressDataItem> items = new ArrayList<>();
        for (Map.Entry<String, BaseDataItem> item : itemHashMap.entrySet()) {
            if (item.getValue() instanceof AddressDataItem) {
                items.add((AddressDataItem) item.getValue());
            }
        }
        Collections.sort(items, (o1, o2) -> {
            int position1 = o1.getAddressPosition();
            int position2 = o2.getAddressPosition();
            return position1 > position2 ? 1 : position1 == position2 ? 0 : -1;
        });
        return items;
    }

    /**
     * Returns null for an unknown id, and the cast throws if the id names the order item.
     */
    public AddressDataItem getAddressItemById(String id) {
        return (AddressDataItem) itemHashMap.get(id);
    }

    public HashMap<String, BaseDataItem> getItemHashMap() {
        return itemHashMap;
    }

    /**
     * The new position equals the current address count. With positions 0 and 1 present, the new
     * address gets 2 and listeners are told 3, a one-based number.
     */
    public void addAddressItem() {
        int position = getSortedAddressDataItems().size();
        String id = addAddress(position);
        AddressDataItem addressDataItem = (AddressDataItem) itemHashMap.get(id);
        notifyAddressAdded(addressDataItem, position + 1);
    }

    /**
     * After removal the remaining addresses are renumbered from zero without gaps: positions 0, 1
     * and 2 with the middle one removed become 0 and 1. An unknown id leaves the map unchanged and
     * passes null to listeners.
     */
    public void removeAddressItem(String id) {
        AddressDataItem addressDataItem = (AddressDataItem) itemHashMap.get(id);
        itemHashMap.remove(id);
        List<AddressDataItem> dataItems = getSortedAddressDataItems();
        for (int i = 0; i < dataItems.size(); i++) {
            dataItems.get(i).setAddressPosition(i);
        }
        notifyAddressRemoved(addressDataItem);
    }

    private String addOrderDataItem(VehicleType defaultVehicle) {
        String id = allocateId();
        OrderDataItem orderDataItem = new OrderDataItem(id);
        orderDataItem = setDefaultValues(orderDataItem, defaultVehicle);
        itemHashMap.put(id, orderDataItem);
        return id;
    }

    private String addOrderDataItem(VehicleType defaultVehicle, Order order) {
        String id = allocateId();
        OrderDataItem orderDataItem = new OrderDataItem(id);
        // The order's own vehicle type is used only when it is not -1 and the shared list knows
        // that id; otherwise the default vehicle applies.
        if (order.getVehicleTypeId() != -1 && !VehicleTypesList.getInstance().isEmpty() && VehicleTypesList.getInstance().getVehicleTypeById(order.getVehicleTypeId()) != null)
            orderDataItem.setValue(OrderFormField.VEHICLE_TYPE, VehicleTypesList.getInstance().getVehicleTypeById(order.getVehicleTypeId()).getVehicleId());
        else
            orderDataItem.setValue(OrderFormField.VEHICLE_TYPE, defaultVehicle.getVehicleId());
        orderDataItem.setValue(OrderFormField.WEIGHT, order.getTotalWeight());
        String dimensions = order.getCargoDimensions();
        if (!TextUtils.isEmpty(dimensions)) {
            orderDataItem.setValue(OrderFormField.DIMENSIONS, dimensions);
        }
        String matter = order.getMatter();
        if (!TextUtils.isEmpty(matter)) {
            orderDataItem.setValue(OrderFormField.MATTER, matter);
        }
        orderDataItem.setValue(OrderFormField.DOOR_TO_DOOR, order.isDoorToDoor());
        orderDataItem.setValue(OrderFormField.MOTOBOX_REQUIRED, order.isMotoboxRequired());
        orderDataItem.setValue(OrderFormField.HANDLING_REQUIRED, order.isRequireLoading());

        // When both the payment method and the client payment method are present, the later write
        // wins, so PAYMENT_TYPE holds the PaymentType mapped from the client method's label.
        PaymentMethod paymentMethod = order.getPaymentMethod();
        if (paymentMethod != null) {
            orderDataItem.setValue(OrderFormField.PAYMENT_TYPE, paymentMethod);
        }
        int bankCard = order.getBankCardId();
        // A card id of zero counts as no card and leaves the field unset.
        if (bankCard != 0) {
            orderDataItem.setValue(OrderFormField.CARD, bankCard);
        }
        PaymentMethod clientPayment = order.getClientPaymentMethod();
        if (clientPayment != null) {
            com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment.PaymentType paymentType
                    = com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment.PaymentType.Companion.fromLabel(clientPayment.getLabel());
            orderDataItem.setValue(OrderFormField.PAYMENT_TYPE, paymentType);
        }

        orderDataItem.setValue(OrderFormField.SMS_NOTIFICATION, order.isSmsNotificationRequired());
        orderDataItem.setValue(OrderFormField.SMS_RECIPIENT_NOTIFICATION, order.isReciepientsSmsNotificationRequired());
        itemHashMap.put(id, orderDataItem);
        return id;
    }

    private String addAddress(int position) {
        String id = allocateId();
        AddressDataItem addressDataItem = new AddressDataItem(id, position);
        // Every new address gets today's date as its arrival date.
        addressDataItem.setValue(OrderFormField.ADDRESS_ARRIVE_DATE, LocalDate.now());
        itemHashMap.put(id, addressDataItem);
        return id;
    }

    private String addAddress(int position, AddressInterface address, boolean setApartmentNotRequired) {
        String id = allocateId();
        AddressDataItem addressDataItem = new AddressDataItem(id, position);
        addressDataItem.setValue(OrderFormField.ADDRESS_ARRIVE_DATE, LocalDate.now());
        // Null or empty strings are skipped, so those fields stay unset instead of holding blanks.
        String personAddress = address.getAddress();
        if (!TextUtils.isEmpty(personAddress)) {
            addressDataItem.setValue(OrderFormField.ADDRESS, new StepAddress(personAddress));
        }
        String apartmentNumber = address.getApartmentNumber();
        if (!TextUtils.isEmpty(apartmentNumber)) {
            addressDataItem.setValue(OrderFormField.APARTMENT_NUMBER, apartmentNumber);
        }
        String phone = address.getPhone();
        if (!TextUtils.isEmpty(phone)) {
            addressDataItem.setValue(OrderFormField.PHONE, phone);
        }
        String contactPerson = address.getContactPerson();
        if (!TextUtils.isEmpty(contactPerson)) {
            addressDataItem.setValue(OrderFormField.CONTACT_PERSON, contactPerson);
        }
        String clientOrderId = address.getClientOrderId();
        if (!TextUtils.isEmpty(clientOrderId)) {
            addressDataItem.setValue(OrderFormField.INNER_ORDER_NUMBER, clientOrderId);
        }

        String comment = address.getNote();
        if (!TextUtils.isEmpty(comment)) {
            addressDataItem.setValue(OrderFormField.COMMENT, comment);
        }

        // Both checks write the same two fields, so when buyout and taking are both non-zero, the
        // taking amount and TAKE_MONEY are what remain.
        if (address.getBuyout() != null && !address.getBuyout().isZero()) {
            addressDataItem.setValue(OrderFormField.ADDRESS_EARNINGS, address.getBuyout().getShortString());
            addressDataItem.setValue(OrderFormField.MONEY_OPERATION, MoneyOperation.BUYOUT);
        }
        if (address.getTaking() != null && !address.getTaking().isZero()) {
            addressDataItem.setValue(OrderFormField.ADDRESS_EARNINGS, address.getTaking().getShortString());
            addressDataItem.setValue(OrderFormField.MONEY_OPERATION, MoneyOperation.TAKE_MONEY);
        }
        // Only when requested, the flag is set true exactly when the address has no apartment
        // number, and false otherwise.
        if (setApartmentNotRequired) {
            if (TextUtils.isEmpty(address.getApartmentNumber())) {
                addressDataItem.setValue(OrderFormField.APARTMENT_NOT_REQUIRED, true);
            } else {
                addressDataItem.setValue(OrderFormField.APARTMENT_NOT_REQUIRED, false);
            }
        }
        // CASH_ADDRESS in the order item stores this address's id; if several addresses are
        // marked, the last one in the loop remains.
        if (address.isOrderPaymentHere()) {
            OrderDataItem orderDataItem = (OrderDataItem) itemHashMap.get(getOrderDataId());
            orderDataItem.setValue(OrderFormField.CASH_ADDRESS, id);
        }
        itemHashMap.put(id, addressDataItem);
        return id;
    }

    /**
     * Weight is filled only when the server settings hold a default for that vehicle. SMS to the
     * sender starts off and SMS to the recipient starts on.
     */
    private OrderDataItem setDefaultValues(OrderDataItem orderDataItem, VehicleType defaultVehicleType) {

        orderDataItem.setValue(OrderFormField.VEHICLE_TYPE, defaultVehicleType.getVehicleId());
        WeightFeeSetting weightSetting = ServerSettings.getInstance().getDefaultWeightForVehicleId(defaultVehicleType.getVehicleId());
        if (weightSetting != null) {
            orderDataItem.setValue(OrderFormField.WEIGHT, weightSetting.getDefaultWeightKg());
        }
        orderDataItem.setValue(OrderFormField.SMS_NOTIFICATION, false);
        orderDataItem.setValue(OrderFormField.SMS_RECIPIENT_NOTIFICATION, true);

        return orderDataItem;
    }

    /**
     * A stored null counts as no value, and an unset orderDataId makes this throw.
     */
    public boolean hasOrderValue(OrderFormField field) {
        return getOrderValue(field) != null;
    }

    public boolean hasAddressValue(String id, OrderFormField field) {
        return getValue(id, field) != null;
    }

    /**
     * All old ids vanish and new ones are allocated, so listeners must rebind their ids on
     * onDataReset; that event fires only after the blank form is rebuilt.
     */
    public void reset() {
        itemHashMap.clear();
        buildBlankOrderData();
        notifyDataReset();
    }

    /**
     * Random UUID strings, so ids differ between instances and across resets.
     */
    private String allocateId() {
        return UUID.randomUUID().toString();
    }

    private void notifyDataChanged(String dataId, OrderFormField field, Object value) {
        for (OrderDataChangeListener listener : getListeners()) {
            listener.onDataChanged(dataId, field, value);
        }
    }

    private void notifyAddressAdded(AddressDataItem addressDataItem, int position) {
        for (OrderDataChangeListener listener : getListeners()) {
            listener.onAddressAdded(addressDataItem, position);
        }
    }

    private void notifyAddressRemoved(AddressDataItem addressDataItem) {
        for (OrderDataChangeListener listener : getListeners()) {
            listener.onAddressRemoved(addressDataItem);
        }
    }

    private void notifyDataReset() {
        for (OrderDataChangeListener listener : getListeners()) {
            listener.onDataReset();
        }
    }

    private void notifyAddressChanged() {
        for (OrderDataChangeListener listener : getListeners()) {
            listener.onAddressChanged();
        }
    }

    /**
     * The built form is stored under the order's id, where getCopiedOrder can find it.
     */
    public static void copyOrder(Order order, boolean setApartmentNotRequired) {
        OrderData orderData = new OrderData(order, setApartmentNotRequired);
        copiedOrderData.put(order.getOrderId(), orderData);
    }

    /**
     * Returns null when no copy has been stored for that id.
     */
    public static OrderData getCopiedOrder(long orderId) {
        return copiedOrderData.get(orderId);
    }

}
