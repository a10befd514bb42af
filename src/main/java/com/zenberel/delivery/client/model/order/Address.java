/*
 * A delivery point of an order, stored as a row of the "addresses" table and exposed through
 * AddressInterface getters. An instance is either created empty, to be filled from a database row,
 * or built from a server JSON object, whose fields are parsed and saved at once. pointId is unique
 * with REPLACE on conflict, so saving a point whose id is already stored replaces that row.
 * waitingFee has no @Column, so it exists only on instances built from JSON and is null on ones
 * loaded from the database.
 */
package com.zenberel.delivery.client.model.order;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;
import com.zenberel.delivery.client.localization.money.Money;
import com.zenberel.delivery.client.localization.money.MoneyFactory;
import com.zenberel.delivery.client.model.AddressInterface;
import com.zenberel.delivery.client.ui.utils.ParseUtils;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "addresses")
public class Address extends Model implements AddressInterface {
    private WaitingFee waitingFee;

    @Column(name = "pointId", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    long pointId;

    @Column(name = "address")
    String address;

    @Column(name = "buyout")
    Money buyout;

    @Column(name = "note")
    String note;

    @Column(name = "sequence")
    int sequence;

    @Column(name = "latitude")
    double latitude;

    @Column(name = "longitude")
    double longitude;

    @Column(name = "requiredTimeStart")
    DateTime requiredTimeStart;

    @Column(name = "requiredTimeEnd")
    DateTime requiredTimeEnd;

    /**
     * The column name isEmptyTimeStart differs from the field name; the row filler relies on this
     * exact column name.
     */
    @Column(name = "isEmptyTimeStart")
    boolean emptyTimeStart;

    @Column(name = "isOrderPaymentHere")
    boolean isOrderPaymentHere;

    @Column(name = "estimatedArrivalFromDatetime")
    DateTime estimatedArrivalFromDatetime;

    @Column(name = "contactPerson")
    String contactPerson;

    @Column(name = "clientOrderId")
    String clientOrderId;

    @Column(name = "apartmentNumber")
    String apartmentNumber;

    /**
     * The column name is spelled "estimatedArrivalTillAatetime" and the filler uses the same
     * spelling, so both must change together.
     */
    @Column(name = "estimatedArrivalTillAatetime")
    DateTime estimatedArrivalTillAatetime;

    @Column(name = "placePhotoUrl")
    String placePhotoUrl;

    @Column(name = "phone")
    String phone;

    @Column(name = "signPhotoUrl")
    String signPhotoUrl;

    @Column(name = "taking")
    Money taking;

    @Column(name = "isPointVisited")
    boolean isPointVisited;

    @Column(name = "isExecutionStarted")
    boolean isExecutionStarted;

    /**
     * The column is "visitedDate" while the field is visitedDateTime; isVisited below is derived
     * from this field.
     */
    @Column(name = "visitedDate")
    DateTime visitedDateTime;

    /**
     * Leaves every field at its default (0, false, null), ready for the row filler to set the
     * stored values.
     */
    public Address() {
        super();
    }

    public Address(JSONObject json) {
        super();
        // On a JSONException the fields read before the failure keep their values and save() is
        // never reached, leaving a partly filled, unsaved Address.
        try {
            parseAndSave(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * point_id, address, required_time_start and required_time are read with get, which throws if
     * the key is missing. Every other key is guarded by isNull, which is true both for a missing
     * key and for JSON null, and then leaves the field at its default.
     */
    private void parseAndSave(JSONObject json) throws JSONException {
        pointId = ParseUtils.objToLong(json.get("point_id"));
        address = ParseUtils.objToStr(json.get("address"));
        if (!json.isNull("phone")) {
            phone = ParseUtils.objToStr(json.get("phone"));
        }
        if (!json.isNull("note")) {
            note = ParseUtils.objToStr(json.get("note"));
        }
        // The server key is spelled "contact_persone", and it is read as such.
        if (!json.isNull("contact_persone")) {
            contactPerson = ParseUtils.objToStr(json.get("contact_persone"));
        }
        if (!json.isNull("client_order_id")) {
            clientOrderId = ParseUtils.objToStr(json.get("client_order_id"));
        }
        // DateTime.parse expects an ISO date-time string; an unparseable one throws
        // IllegalArgumentException, which the JSONException handler in the constructor does not
        // catch.
        requiredTimeStart = DateTime.parse(ParseUtils.objToStr(json.get("required_time_start")));
        // The end of the required window comes from the key "required_time", not
        // "required_time_end".
        requiredTimeEnd = DateTime.parse(ParseUtils.objToStr(json.get("required_time")));
        if (!json.isNull("client_order_id")) {
            clientOrderId = ParseUtils.objToStr(json.get("client_order_id"));
        }

        if (!json.isNull("sequence")) {
            this.sequence = ParseUtils.objToInt(json.get("sequence"));
        }

        if (!json.isNull("estimated_arrival_from_datetime")) {
            estimatedArrivalFromDatetime = DateTime.parse(ParseUtils.objToStr(json
                    .get("estimated_arrival_from_datetime")));
        }

        if (!json.isNull("estimated_arrival_till_datetime")) {
            estimatedArrivalTillAatetime = DateTime.parse(ParseUtils.objToStr(json
                    .get("estimated_arrival_till_datetime")));
        }

        if (!json.isNull("visited")) {
            visitedDateTime = DateTime.parse(ParseUtils.objToStr(json.get("visited")));
        }

        if (!json.isNull("taking_amount")) {
            // Amounts arrive as text and are turned into Money through MoneyFactory; for example
            // "150.00" becomes a Money built from that string.
            taking = MoneyFactory.createMoney(ParseUtils.objToStr(json.get("taking_amount")));
        }

        if (!json.isNull("buyout_amount")) {
            buyout = MoneyFactory.createMoney(ParseUtils.objToStr(json.get("buyout_amount")));
        }

        if (!json.isNull("latitude")) {
            latitude = ParseUtils.objToDouble(json.get("latitude"));
        }

        if (!json.isNull("longitude")) {
            longitude = ParseUtils.objToDouble(json.get("longitude"));
        }

        if (!json.isNull("apartment_number")) {
            apartmentNumber = ParseUtils.objToStr(json.get("apartment_number"));
        }

        if (!json.isNull("is_empty_time_start")) {
            emptyTimeStart = ParseUtils.objToBoolean(json.get("is_empty_time_start"));
        }

        if (!json.isNull("is_execution_started")) {
            isExecutionStarted = ParseUtils.objToBoolean(json.get("is_execution_started"));
        }

        if (!json.isNull("is_point_visited")) {
            isPointVisited = ParseUtils.objToBoolean(json.get("is_point_visited"));
        }

        if (!json.isNull("is_order_payment_here")) {
            isOrderPaymentHere = ParseUtils.objToBoolean(json.get("is_order_payment_here"));
        }

        if (!json.isNull("place_photo_url")) {
            placePhotoUrl = ParseUtils.objToStr(json.get("place_photo_url"));
        }

        if (!json.isNull("sign_photo_url")) {
            signPhotoUrl = ParseUtils.objToStr(json.get("sign_photo_url"));
        }

        // getJSONObject requires the value to be a nested object; any other type throws
        // JSONException.
        if (!json.isNull("point_waiting_compensation")) {
            waitingFee = new WaitingFee(json.getJSONObject("point_waiting_compensation"));
        }
        // The row is saved only after every field has been parsed; with the unique pointId, a
        // second parse of the same point replaces the earlier row.
        save();
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public int getSequence() {
        return sequence;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    /**
     * Derived from whether a visit time was recorded, independent of the isPointVisited flag
     * returned by isPointVisited().
     */
    @Override
    public boolean isVisited() {
        return visitedDateTime != null;
    }

    @Override
    public DateTime getRequiredTimeStart() {
        return requiredTimeStart;
    }

    @Override
    public DateTime getRequiredTimeEnd() {
        return requiredTimeEnd;
    }

    @Override
    public String getNote() {
        return note;
    }

    @Override
    public String getContactPerson() {
        return contactPerson;
    }

    @Override
    public String getClientOrderId() {
        return clientOrderId;
    }

    @Override
    public String getPlacePhotoUrl() {
        return placePhotoUrl;
    }

    @Override
    public String getSignPhotoUrl() {
        return signPhotoUrl;
    }

    @Override
    public Money getTaking() {
        return taking;
    }

    /**
     * Every Address reports true here.
     */
    @Override
    public boolean shouldShowAddressNumber() {
        return true;
    }

    /**
     * The primitive pointId is boxed, so the result is never null.
     */
    @Override
    public Long getPointId() {
        return pointId;
    }

    @Override
    public boolean isEmptyTimeStart() {
        return emptyTimeStart;
    }

    @Override
    public boolean isExecutionStarted() {
        return isExecutionStarted;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean isOrderPaymentHere() {
        return isOrderPaymentHere;
    }

    @Override
    public String getApartmentNumber() {
        return apartmentNumber;
    }

    @Override
    public Money getBuyout() {
        return buyout;
    }

    @Override
    public DateTime getVisitedDateTime() {
        return visitedDateTime;
    }

    @Override
    public DateTime getEstimatedArrivalFromDatetime() {
        return estimatedArrivalFromDatetime;
    }

    /**
     * Returns the field stored under the "Aatetime" spelling.
     */
    @Override
    public DateTime getEstimatedArrivalTillDatetime() {
        return estimatedArrivalTillAatetime;
    }

    @Override
    public boolean isPointVisited() {
        return isPointVisited;
    }

    @Override
    public WaitingFee getWaitingFee() {
        return waitingFee;
    }

}
