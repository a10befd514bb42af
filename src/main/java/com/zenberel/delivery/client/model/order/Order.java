/*
 * Models a delivery order both as a row in the orders table and as the result of parsing the
 * server's order JSON. JSON arrives through the JSON constructor or through parseAndSave, which
 * handles the response to the request built by getUpdateRequest. Both paths end in parseJson,
 * which inside one transaction sets the column fields, rebuilds the address list from the points
 * array, saves the row and then links the addresses through OrderAddressConnections. Column
 * transfer is done by Order$$ActiveAndroidModelFiller in this package, so field names and @Column
 * names here must stay in step with it. Couriers, the intercept order and the address list are
 * held in memory and are not columns.
 */
package com.zenberel.delivery.client.model.order;

import android.text.TextUtils;

import com.activeandroid.sebbia.ActiveAndroid;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;
import com.activeandroid.sebbia.model.OneToManyRelation;
import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.localization.money.Money;
import com.zenberel.delivery.client.localization.money.MoneyFactory;
import com.zenberel.delivery.client.model.AddressInterface;
import com.zenberel.delivery.client.model.Courier;
import com.zenberel.delivery.client.model.InterceptOrder;
import com.zenberel.delivery.client.model.OrderInterface;
import com.zenberel.delivery.client.model.PaymentMethod;
import com.zenberel.delivery.client.model.UpdatableModel;
import com.zenberel.delivery.client.ui.utils.ParseUtils;
import com.zenberel.utils.Log;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows live in the orders table. getUpdateRequest and parseAndSave override hooks from
 * UpdatableModel, and the remaining getters mostly return fields as they were parsed or loaded.
 */
@Table(name = "orders")
public class Order extends UpdatableModel implements OrderInterface<AddressInterface> {

    /**
     * orderId is unique with the REPLACE conflict action. Saving an order whose orderId already
     * exists makes SQLite delete the old row and insert this one instead of failing.
     */
    @Column(name = "orderId",  onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    long orderId;

    @Column(name = "orderName")
    String orderName;

    /**
     * Parsed with Joda's DateTime.parse, so the server value must be an ISO 8601 date-time string.
     */
    @Column(name = "created")
    DateTime created;

    @Column(name = "payment")
    Money payment;

    @Column(name = "matter")
    String matter;

    /**
     * Stored as double, but parseJson only ever assigns it an integer and getTotalWeight casts it
     * back to int.
     */
    @Column(name = "totalWeight")
    double totalWeight;

    @Column(name = "requireLoading")
    boolean requireLoading;

    @Column(name = "totalWeightLabel")
    String totalWeightLabel;

    @Column(name = "deliveryFee")
    Money deliveryFee;

    @Column(name = "weightFee")
    Money weightFee;

    @Column(name = "cargoFee")
    Money cargoFee;

    @Column(name = "operatorFee")
    Money operatorFee;

    @Column(name = "earlyDiscount")
    Money earlyDiscount;

    @Column(name = "annualDiscount")
    Money annualDiscount;

    @Column(name = "doorToDoorFee")
    Money doorToDoorFee;

    /**
     * -1 stands for no rating. parseJson resets it to -1 whenever the JSON rating is null or
     * absent, so it never keeps an older rating.
     */
    @Column(name = "rating")
    int rating = -1;

    @Column(name = "backPaymentDetails")
    String backpaymentDetails;

    /**
     * Deprecated string column kept next to the enum column backpaymentMethodEnum. parseJson never
     * assigns it, so it only carries what the filler loads from or writes to the database.
     */
    @Column(name = "backPaymentMethod")
    @Deprecated
    String backpaymentMethod;

    /**
     * Enum form of the back-payment method, set from the backpayment_method label through
     * BackPaymentMethod.fromLabel.
     */
    @Column(name = "backpaymentMethodEnum")
    BackPaymentMethod backPaymentMethod;

    @Column(name = "backpaymentAmount")
    Money backpaymentAmount;

    @Column(name = "insurance")
    Money insurance;

    @Column(name = "insuranceFee")
    Money insuranceFee;

    @Column(name = "takingAmount")
    Money takingAmount;

    @Column(name = "buyoutAmount")
    Money buyoutAmount;

    @Column(name = "takingTransferFee")
    Money takingTransferFee;

    @Column(name = "isDoorToDoor")
    boolean isDoorToDoor;

    @Column(name = "customCourierMeetingType")
    CustomCourierMeetingType customCourierMeetingType;

    /**
     * -1 until the JSON carries a non-null vehicle_type_id. A later parse without that key keeps
     * the previous value.
     */
    @Column(name = "vehicleTypeId")
    long vehicleTypeId = -1;

    @Column(name = "ratingComment")
    String ratingComment;

    @Column(name = "cancelable")
    boolean cancelable;

    @Column(name = "rateable")
    boolean rateable;

    @Column(name = "timed")
    boolean timed;

    @Column(name = "courierId")
    long courierId;

    @Column(name = "cargoDimensions")
    String cargoDimensions;

    @Column(name = "unreadMessagesCount")
    int unreadMessagesCount;

    @Column(name = "orderStatus")
    OrderStatus orderStatus;

    /**
     * Column name is capitalised ClientPaymentType. getClientPaymentMethod returns this field.
     */
    @Column(name = "ClientPaymentType")
    PaymentMethod clientPaymentType;

    @Column(name = "bankCardId")
    int bankCardId;

    @Column(name = "finished")
    DateTime finished;

    /**
     * Comes from the constructor argument, not from the JSON, and is saved with the row.
     */
    @Column(name = "orderListType")
    int orderListType;

    @Column(name = "itineraryDocumentUrl")
    String itineraryDocumentUrl;

    @Column(name = "waybillDocumentUrl")
    String waybillDocumentUrl;

    @Column(name = "suspendedUntilTime")
    DateTime suspendedUntilTime;

    @Column(name = "promoDiscount")
    Money promoDiscount;

    @Column(name = "chargefreeDiscount")
    Money chargefreeDiscount;

    @Column(name = "largeOrderDiscount")
    Money largeOrderDiscount;

    @Column(name = "promoCodeDiscountAmount")
    Money promoCodeDiscountAmount;

    @Column(name = "arrivalTimeSpanDiscountAmount")
    Money arrivalTimeSpanDiscountAmount;

    @Column(name = "motoboxFeeAmount")
    Money motoboxFeeAmount;

    @Column(name = "undiscountedPaymentAmount")
    Money undiscountedPaymentAmount;

    @Column(name = "appliedPromoCode")
    String appliedPromoCode;

    @Column(name = "paymentMethod")
    PaymentMethod paymentMethod;

    @Column(name = "outsideFee")
    Money outsideFee;

    /**
     * Stays null until a parse sees a non-empty self_employed_receipts array. It becomes an empty
     * list if reading the receipts fails.
     */
    @Column(name = "selfEmployedReceiptList")
    List<String> selfEmployedReceiptList;

    @Column(name = "smsNotification")
    boolean smsNotification;

    /**
     * Field spelled reciepients while the column is recipientsSmsNotification. The filler relies
     * on both spellings exactly as they are.
     */
    @Column(name = "recipientsSmsNotification")
    boolean reciepientsSmsNotification;

    @Column(name = "editable")
    boolean editable;

    @Column(name = "isMotoboxRequired")
    boolean isMotoboxRequired;

    @Column(name = "isSurgePricingEnabled")
    boolean isSurgePricingEnabled;

    @Column(name = "orderSourceApplicationType")
    String orderSourceApplicationType;

    @Column(name = "orderFormType")
    OrderFormType orderFormType;

    /**
     * Not a column, so every Order built by the no-argument constructor, including ones loaded
     * from the database, starts as true. parseJson sets it to true again, and setInitialized is
     * the only way to clear it.
     */
    private boolean initialized = true;

    /**
     * Not a column. It is filled from the JSON points array or by setAddresses, and persisted only
     * through the OrderAddressConnections relation written in parseJson.
     */
    private ArrayList<AddressInterface> addresses = new ArrayList<>();
    /**
     * interceptOrder, courier and interceptCourier exist only in memory. They are set by
     * parseAndSave or setCourier and are lost when the order is reloaded from the database.
     */
    private InterceptOrder interceptOrder;
    private Courier courier;
    private Courier interceptCourier;

    public Order() {
        super();
    }

    /**
     * Sets orderListType before parsing so that the save() inside parseJson writes it with the
     * rest of the row. A JSONException is only logged, which leaves the fields parsed up to the
     * failure in place.
     */
    public Order(JSONObject p_jsonObject, int orderListType) {
        super();
        try {
            this.orderListType = orderListType;
            // When parseJson throws, its transaction ends without being marked successful. The row
            // and relations it wrote are rolled back, while the in-memory fields are not.
            parseJson(p_jsonObject);
        } catch (JSONException e) {
            Log.d("error during parsing order");
            e.printStackTrace();
        }
    }

    private static int mockFileNumber;
    /**
     * Shared static counter cycling through 1 to 4. From 0 with a null argument it returns case_1,
     * and from 4 it steps to 5 and wraps to 1. A non-null argument first replaces the counter, so
     * passing 7 yields case_8 with no wrap.
     */
    private String getMockFileNumber(Integer i) {
        if(i != null){
            mockFileNumber = i;
        }
        mockFileNumber++;
        if(mockFileNumber==5){
            mockFileNumber = 1;
        }

        return "mock_json/paid_waiting_time_order_mock_case_"+mockFileNumber;
    }

    @Override
    protected Request getUpdateRequest() {
        // Asks Method.ORDERS for this one order, with the pair order_id and the id as a decimal
        // string; id 1502 sends 1502. The values list is passed empty.
        ArrayList values = new ArrayList();
        return new Request(Method.ORDERS, values, "order_id", String.valueOf(this.getOrderId()));
    }

    /**
     * Handles the update response. Nothing happens unless the JSON has an orders key, and then
     * only the first element of each array is used.
     */
    @Override
    protected void parseAndSave(Response response) throws JSONException {
        JSONObject json = response.getJson();

        if (json.has("orders")) {
            JSONArray ordersArrayJson = ParseUtils.objToJSONArray(json.get("orders"));
            // JSONObject.get throws when a key is missing. The intercept_orders, couriers and
            // intercept_couriers keys must all be present, and a missing one aborts before
            // parseJson runs.
            JSONArray interceptArrayJson = ParseUtils.objToJSONArray(json.get("intercept_orders"));
            JSONArray couriersArrayJson = ParseUtils.objToJSONArray(json.get("couriers"));
            JSONArray interceptCourierArrayJson = ParseUtils.objToJSONArray(json.get("intercept_couriers"));

            // Must come before the courier check, because the comparison below uses the courierId
            // this parse has just set.
            parseJson(ordersArrayJson.getJSONObject(0));
            if (interceptArrayJson != null && interceptArrayJson.length() > 0) {
                interceptOrder = new InterceptOrder(interceptArrayJson.getJSONObject(0));
            }

            if (couriersArrayJson.length() > 0) {
                Courier courier = new Courier(couriersArrayJson.getJSONObject(0));

                // The first courier is attached only when its user id equals this order's
                // courierId. If they differ, the previously held courier is kept rather than
                // cleared.
                if (courier.getUserId() == courierId) {
                    setCourier(courier);
                }
            }

            if (interceptCourierArrayJson != null && interceptCourierArrayJson.length() > 0) {
                interceptCourier = new Courier(interceptCourierArrayJson.getJSONObject(0));
            }
        }
    }


    /**
     * Overwrites fields from one order JSON object and persists them. Keys read with a plain get
     * are required, and a missing one throws JSONException. Keys guarded by isNull are optional:
     * an absent or JSON-null value leaves the field as it was, which matters when an existing
     * order is re-parsed.
     */
    private void parseJson(JSONObject p_jsonObject) throws JSONException {
        // Wraps the row save and the address relations in one transaction, so a failure anywhere
        // leaves neither written.
        ActiveAndroid.beginTransaction();
        try {
            initialized = true;

            orderId = ParseUtils.objToLong(p_jsonObject.get("order_id"));
            created = DateTime.parse(ParseUtils.objToStr(p_jsonObject.get("created")));
            timed = ParseUtils.objToBoolean(p_jsonObject.get("is_timed"));
            matter = ParseUtils.objToStr(p_jsonObject.get("matter"));
            // Read through objToInt, so the stored weight is always a whole number even though the
            // field is a double.
            totalWeight = ParseUtils.objToInt(p_jsonObject.get("total_weight"));
            totalWeightLabel = ParseUtils.objToStr(p_jsonObject.get("total_weight_label"));
            // These Money fields are required keys and are overwritten on every parse. The
            // optional Money fields further down keep their old values when the JSON has null.
            payment = MoneyFactory.createMoney(ParseUtils.objToStr(p_jsonObject.get("payment")));
            deliveryFee = MoneyFactory.createMoney(ParseUtils.objToStr(p_jsonObject.get("delivery_fee")));
            operatorFee = MoneyFactory.createMoney(ParseUtils.objToStr(p_jsonObject.get("operator_fee")));
            weightFee = MoneyFactory.createMoney(ParseUtils.objToStr(p_jsonObject.get("weight_fee")));
            cargoFee = MoneyFactory.createMoney(ParseUtils.objToStr(p_jsonObject.get("cargo_fee")));
            earlyDiscount = MoneyFactory.createMoney(ParseUtils.objToStr(p_jsonObject.get("early_discount")));
            takingTransferFee = MoneyFactory.createMoney(ParseUtils.objToStr(p_jsonObject.get("taking_transfer_fee")));
            insuranceFee = MoneyFactory.createMoney(ParseUtils.objToStr(p_jsonObject.get("insurance_fee")));

            promoDiscount = MoneyFactory.createMoney(ParseUtils.objToStr(p_jsonObject.get("promo_discount")));
            chargefreeDiscount = MoneyFactory.createMoney(ParseUtils.objToStr(p_jsonObject.get("chargefree_discount")));
            largeOrderDiscount = MoneyFactory.createMoney(ParseUtils.objToStr(p_jsonObject.get("large_order_discount")));
            promoCodeDiscountAmount = MoneyFactory.createMoney(ParseUtils.objToStr(p_jsonObject.get("promo_code_discount_amount")));
            arrivalTimeSpanDiscountAmount = MoneyFactory.createMoney(ParseUtils.objToStr(p_jsonObject.get("arrival_time_span_discount_amount")));
            motoboxFeeAmount = MoneyFactory.createMoney(ParseUtils.objToStr(p_jsonObject.get("motobox_fee_amount")));

            // isNull is true both for a missing key and for an explicit JSON null. Either way the
            // field is left untouched.
            if(!p_jsonObject.isNull("order_name")){
                orderName = ParseUtils.objToStr(p_jsonObject.get("order_name"));
            }

            if(!p_jsonObject.isNull("undiscounted_payment_amount")){
                undiscountedPaymentAmount = MoneyFactory.createMoney(ParseUtils.objToStr(p_jsonObject.get("undiscounted_payment_amount")));
            }

            if(!p_jsonObject.isNull("door_to_door_fee_amount")){
                doorToDoorFee = MoneyFactory.createMoney(ParseUtils.objToStr(p_jsonObject.get("door_to_door_fee_amount")));
            }

            if(!p_jsonObject.isNull("status")){
                orderStatus = OrderStatus.fromLabel(ParseUtils.objToStr(p_jsonObject.get("status")));
            }

            if(!p_jsonObject.isNull("is_rateable")){
                rateable = ParseUtils.objToBoolean(p_jsonObject.get("is_rateable"));
            }

            if(!p_jsonObject.isNull("is_cancelable")){
                cancelable = ParseUtils.objToBoolean(p_jsonObject.get("is_cancelable"));
            }

            if(!p_jsonObject.isNull("is_door_to_door")){
                isDoorToDoor = ParseUtils.objToBoolean(p_jsonObject.get("is_door_to_door"));
            }

            if(!p_jsonObject.isNull("custom_courier_meeting_type")){
                customCourierMeetingType = CustomCourierMeetingType.Companion.fromLabel(ParseUtils.objToStr(p_jsonObject.get("custom_courier_meeting_type")));
            }

            if(!p_jsonObject.isNull("courier_id")){

                courierId = ParseUtils.objToLong(p_jsonObject.get("courier_id"));
            }

            // Unlike the other optional keys, a null or missing rating resets the field to -1
            // instead of keeping the earlier rating.
            if(!p_jsonObject.isNull("rating")){
                rating = ParseUtils.objToInt(p_jsonObject.get("rating"));
            }

            else{
                rating = -1;
            }

            if(!p_jsonObject.isNull("cargo_dimensions")){
                cargoDimensions = ParseUtils.objToStr(p_jsonObject.get("cargo_dimensions"));
            }

            if(!p_jsonObject.isNull("insurance")){
                insurance = MoneyFactory.createMoney(ParseUtils.objToStr(p_jsonObject.get("insurance")));
            }

            if(!p_jsonObject.isNull("taking_amount")){
                takingAmount = MoneyFactory.createMoney(ParseUtils.objToStr(p_jsonObject.get("taking_amount")));
            }

            if(!p_jsonObject.isNull("buyout_amount")){
                buyoutAmount = MoneyFactory.createMoney(ParseUtils.objToStr(p_jsonObject.get("buyout_amount")));
            }

            if(!p_jsonObject.isNull("backpayment_amount")){
                backpaymentAmount = MoneyFactory.createMoney(ParseUtils.objToStr(p_jsonObject.get("backpayment_amount")));
            }

            if(!p_jsonObject.isNull("vehicle_type_id")){
                vehicleTypeId = ParseUtils.objToLong(p_jsonObject.get("vehicle_type_id"));
            }

            if(!p_jsonObject.isNull("rating_comment")){
                ratingComment = ParseUtils.objToStr(p_jsonObject.get("rating_comment"));
            }

            if(!p_jsonObject.isNull("backpayment_method")){
                backPaymentMethod = BackPaymentMethod.fromLabel(ParseUtils.objToStr(p_jsonObject.get("backpayment_method")));
            }

            if(!p_jsonObject.isNull("bank_card_id")){
                bankCardId = ParseUtils.objToInt(p_jsonObject.get("bank_card_id"));
            }

            if(!p_jsonObject.isNull("client_payment_type")) {
                clientPaymentType = PaymentMethod.fromLabel(ParseUtils.objToStr(p_jsonObject.get("client_payment_type")));
            }

            if(!p_jsonObject.isNull("backpayment_details")){
                backpaymentDetails = ParseUtils.objToStr(p_jsonObject.get("backpayment_details"));
            }

            if(!p_jsonObject.isNull("finished")){
                finished = DateTime.parse(ParseUtils.objToStr(p_jsonObject.get("finished")));
            }

            if(!p_jsonObject.isNull("unread_messages_count")){
                unreadMessagesCount = ParseUtils.objToInt(p_jsonObject.get("unread_messages_count"));
            }

            if(!p_jsonObject.isNull("itinerary_document_url")){
                itineraryDocumentUrl = ParseUtils.objToStr(p_jsonObject.get("itinerary_document_url"));

            }

            if(!p_jsonObject.isNull("waybill_document_url")){
                waybillDocumentUrl = ParseUtils.objToStr(p_jsonObject.get("waybill_document_url"));
            }

            if(!p_jsonObject.isNull("suspended_until_time")){
                suspendedUntilTime = DateTime.parse(ParseUtils.objToStr(p_jsonObject.get("suspended_until_time")));
            }

            // Keeps only non-empty receipt URLs. For example, receipts with urls "a" and "" give
            // the list ["a"]. An empty or null array leaves the previous list unchanged.
            if(!p_jsonObject.isNull("self_employed_receipts")) {
                try {
                    JSONArray receiptsJSONArray = ParseUtils.objToJSONArray(p_jsonObject.get("self_employed_receipts"));

                    if (receiptsJSONArray != null && receiptsJSONArray.length() > 0) {
                        selfEmployedReceiptList = new ArrayList<String>();

                        for (int index = 0; index < receiptsJSONArray.length(); index++) {
                            JSONObject currentReceipt = receiptsJSONArray.getJSONObject(index);
                            String receiptURLValue = ParseUtils.objToStr(currentReceipt.get("self_employed_receipt_url"));

                            if (!TextUtils.isEmpty(receiptURLValue)) {
                                selfEmployedReceiptList.add(receiptURLValue);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure while reading receipts replaces the list with an empty one, so a
                    // partially filled list is not kept.
                    selfEmployedReceiptList = new ArrayList<String>();
                }
            }

            if(!p_jsonObject.isNull("sms_notification")){
                smsNotification = ParseUtils.objToBoolean(p_jsonObject.get("sms_notification"));
            }

            if(!p_jsonObject.isNull("recipients_sms_notification")){
                reciepientsSmsNotification = ParseUtils.objToBoolean(p_jsonObject.get("recipients_sms_notification"));
            }

            if(!p_jsonObject.isNull("is_editable")){
                editable = ParseUtils.objToBoolean(p_jsonObject.get("is_editable"));
            }

            if(!p_jsonObject.isNull("is_motobox_required")){
                isMotoboxRequired = ParseUtils.objToBoolean(p_jsonObject.get("is_motobox_required"));
            }

            if(!p_jsonObject.isNull("require_loading")){
                requireLoading = ParseUtils.objToBoolean(p_jsonObject.get("require_loading"));
            }

            if(!p_jsonObject.isNull("payment_method")){
                paymentMethod = PaymentMethod.fromLabel(ParseUtils.objToStr(p_jsonObject.get("payment_method")));
            }

            if(!p_jsonObject.isNull("is_price_surge_enabled")){
                isSurgePricingEnabled = ParseUtils.objToBoolean(p_jsonObject.get("is_price_surge_enabled"));
            }

            if(!p_jsonObject.isNull("order_source_application_type")){
                orderSourceApplicationType = ParseUtils.objToStr(p_jsonObject.get("order_source_application_type"));
            }

            if(!p_jsonObject.isNull("applied_promo_code")){
                appliedPromoCode = ParseUtils.objToStr(p_jsonObject.get("applied_promo_code"));
            }

            if(!p_jsonObject.isNull("form_type")){
                orderFormType = OrderFormType.Companion.fromLabel(ParseUtils.objToStr(p_jsonObject.get("form_type")));
            }

            // points is a required key. The address list is cleared and rebuilt from it on every
            // parse.
            JSONArray pointsArrayJson = ParseUtils.objToJSONArray(p_jsonObject.get("points"));

            addresses.clear();
            for (int i = 0; i < pointsArrayJson.length(); i++) {
                JSONObject jAddress = pointsArrayJson.getJSONObject(i);

                Address address = new Address(jAddress);
                addresses.add(address);
            }

            // The order row is saved before setRelations, so the row exists when its address
            // relations are written.
            save();

            ArrayList<Address> newAddresses = new ArrayList<>();
            for (AddressInterface address: addresses) {
                // The cast holds because the loop above filled the list only with Address objects
                // after clearing it.
                newAddresses.add((Address) address);
            }
            OrderAddressConnections.setRelations(OrderAddressConnections.class, this, newAddresses);
            // Marking success only at the end means any exception before this line rolls back the
            // save and the relations when endTransaction runs.
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    @Override
    public OrderStatus getStatus() {
        return orderStatus;
    }

    @Override
    public AddressInterface getFirstAddress() {
        // Returns null for an empty list rather than throwing. getLastAddress follows the same
        // rule.
        if (addresses != null && addresses.size() > 0) {
            return addresses.get(0);
        } else {
            return null;
        }
    }

    @Override
    public AddressInterface getLastAddress() {
        if (addresses != null && addresses.size() > 0) {
            return addresses.get(addresses.size() - 1);
        } else {
            return null;
        }
    }

    @Override
    public ArrayList<AddressInterface> getAddresses() {
        // Returns the live list, not a copy, so changes made by the caller change this order's
        // addresses.
        return addresses;
    }

    @Override
    public void setAddresses(List<? extends AddressInterface> newAddresses) {
        if (addresses == null) {
            addresses = new ArrayList<AddressInterface>();
        }
        addresses.clear();
        addresses.addAll(newAddresses);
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
    public Money getPayment() {
        return payment;
    }

    @Override
    public String getMatter() {
        return matter;
    }

    @Override
    public Money getDeliveryFee() {
        return deliveryFee;
    }

    @Override
    public Money getDoorToDoorFee() {
        return doorToDoorFee;
    }

    @Override
    public DateTime getCreated() {
        return created;
    }

    /**
     * Casts the stored double to int, truncating toward zero: 12.9 becomes 12.
     */
    @Override
    public int getTotalWeight() {
        return (int) totalWeight;
    }

    @Override
    public long getCourierId() {
        return courierId;
    }

    @Override
    public Courier getCourier() {
        return courier;
    }

    @Override
    public Courier getInterceptCourier() {
        return interceptCourier;
    }

    @Override
    public InterceptOrder getInterceptOrder() {
        return interceptOrder;
    }

    @Override
    public void setCourier(Courier p_courier) {
        courier = p_courier;
    }

    @Override
    public DateTime getFinished() {
        return finished;
    }

    @Override
    public int getRating() {
        return rating;
    }

    @Override
    public String getRatingComment() {
        return ratingComment;
    }

    @Override
    public Money getInsuranceFee() {
        return insuranceFee;
    }

    @Override
    public Money getInsurance() {
        return insurance;
    }

    @Override
    public BackPaymentMethod getBackPaymentMethod() {
        return backPaymentMethod;
    }

    @Override
    public String getBackpaymentDetails() {
        return backpaymentDetails;
    }

    @Override
    public String getTotalWeightLabel() {
        return totalWeightLabel;
    }

    @Override
    public String getCargoDimensions() {
        return cargoDimensions;
    }

    @Override
    public int getUnreadMessagesCount() {
        return unreadMessagesCount;
    }

    @Override
    public boolean isRateable() {
        return rateable;
    }

    @Override
    public boolean isDoorToDoor() {
        return isDoorToDoor;
    }

    @Override
    public int getOrderListType() {
        return orderListType;
    }

    @Override
    public long getVehicleTypeId() {
        return vehicleTypeId;
    }

    @Override
    public boolean isCancelable() {
        return cancelable;
    }

    @Override
    public void setOrderId(long p_orderId) {
        orderId = p_orderId;
    }

    @Override
    public void setInitialized(boolean p_initialized) {
        initialized = p_initialized;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    public Money getBuyoutAmount() {
        return buyoutAmount;
    }

    public Money getTakingAmount() {
        return takingAmount;
    }

    public Money getBackpaymentAmount() {
        return backpaymentAmount;
    }

    @Override
    public DateTime getSuspendedUntilTime() {
        return suspendedUntilTime;
    }

    @Override
    public boolean isEditable() {
        return editable;
    }

    public boolean isMotoboxRequired() {
        return isMotoboxRequired;
    }

    @Override
    public String getItineraryDocumentUrl() {
        return itineraryDocumentUrl;
    }

    @Override
    public String getWaybillDocumentUrl() {
        return waybillDocumentUrl;
    }

    public Money getPromoDiscount() {
        return promoDiscount;
    }

    public Money getChargefreeDiscount() {
        return chargefreeDiscount;
    }

    public Money getEarlyDiscount() {
        return earlyDiscount;
    }

    public Money getAnnualDiscount() {
        return annualDiscount;
    }

    @Override
    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    @Override
    public List<String> getSelfEmployedReceiptList() {
        return selfEmployedReceiptList;
    }

    public Money getWeightFee() {
        return weightFee;
    }

    public Money getCargoFee() {
        return cargoFee;
    }

    public Money getOperatorFee() {
        return operatorFee;
    }

    public Money getTakingTransferFee() {
        return takingTransferFee;
    }

    public Money getOutsideFee() {
        return outsideFee;
    }

    public Money getLargeOrderDiscount() {
        return largeOrderDiscount;
    }

    public Money getPromoCodeDiscountAmount() {
        return promoCodeDiscountAmount;
    }

    public Money getArrivalTimeSpanDiscountAmount() {
        return arrivalTimeSpanDiscountAmount;
    }

    public Money getMotoboxFeeAmount() {
        return motoboxFeeAmount;
    }

    public Money getUndiscountedPaymentAmount() {
        return undiscountedPaymentAmount;
    }

    public String getAppliedPromoCode() {
        return appliedPromoCode;
    }

    public PaymentMethod getClientPaymentMethod() {
        // Exposes the clientPaymentType field, stored in the ClientPaymentType column, which is
        // separate from paymentMethod.
        return clientPaymentType;
    }

    @Override
    public @Nullable String getOrderSourceApplicationType() {
        return orderSourceApplicationType;
    }

    @Override
    public int getBankCardId() {
        return bankCardId;
    }

    @Override
    public OrderFormType getOrderFormType() {
        return orderFormType;
    }

    @Override
    public @Nullable CustomCourierMeetingType getCustomCourierMeetingType() {return customCourierMeetingType;}

    public boolean isSurgePricingEnabled() {
        return isSurgePricingEnabled;
    }

    public boolean isReciepientsSmsNotificationRequired() {
        return reciepientsSmsNotification;
    }

    public boolean isSmsNotificationRequired() {
        return smsNotification;
    }

    public boolean isRequireLoading() {
        return requireLoading;
    }

    @Override
    protected long getUpdatePeriod() {
        return 0;
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public boolean isReportable() {
        return true;
    }

    @Override
    public boolean isTrackable() {
        return true;
    }

    @Override
    public boolean isUpdatable() {
        return true;
    }

    /**
     * Relation type linking an Order to its Address rows. parseJson rewrites it through
     * setRelations after each save.
     */
    public static class OrderAddressConnections extends OneToManyRelation<Order, Address> {
    }

}
