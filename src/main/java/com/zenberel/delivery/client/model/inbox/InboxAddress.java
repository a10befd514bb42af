/*
 * Stores one address of an inbox order as an ActiveAndroid row in the "inbox_addresses" table,
 * built from a server JSON object and saved as soon as it is parsed. pointId is unique with a
 * REPLACE conflict action, so saving an address whose point id already exists replaces that row.
 * For AddressInterface, data not stored here (phone, notes, payments, photos and the like) returns
 * null, 0 or false.
 */
package com.zenberel.delivery.client.model.inbox;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;
import com.zenberel.delivery.client.localization.money.Money;
import com.zenberel.delivery.client.model.AddressInterface;
import com.zenberel.delivery.client.model.order.WaitingFee;
import com.zenberel.delivery.client.ui.utils.ParseUtils;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "inbox_addresses")
public class InboxAddress extends Model implements AddressInterface {

    /**
     * A JSON object without point_id keeps 0 here, so such addresses share key 0 and replace one
     * another on save.
     */
    @Column(onUniqueConflict = Column.ConflictAction.REPLACE, unique = true, name = "pointId")
    long pointId;

    @Column(name = "orderId")
    long orderId;

    @Column(name = "address")
    String address;

    /**
     * A Boolean, so "unknown" (null) is stored apart from false. Both getters treat null as false.
     */
    @Column(name = "isPointVisited")
    Boolean pointVisited;

    @Column(name = "isExecutionStarted")
    boolean executionStarted;

    @Column(name = "requiredTimeStart")
    DateTime requiredTimeStart;

    @Column(name = "requiredTimeEnd")
    DateTime requiredTimeEnd;

    @Column(name = "latitude")
    double latitude;

    @Column(name = "longitude")
    double longitude;

    public InboxAddress()
    {
    }

    /**
     * A JSONException is printed and swallowed. Fields parsed before it keep their values, and
     * save() is not reached.
     */
    public InboxAddress(JSONObject jsonAddress)
    {
        try
        {
            parseAndSave(jsonAddress);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void parseAndSave(JSONObject jsonAddress) throws JSONException
    {
        // With org.json, isNull is true for both a missing key and an explicit JSON null, so
        // absent fields keep their defaults.
        if (!jsonAddress.isNull("point_id")) {
            this.pointId = ParseUtils.objToLong(jsonAddress.get("point_id"));
        }
        if (!jsonAddress.isNull("order_id")) {
            this.orderId = ParseUtils.objToLong(jsonAddress.get("order_id"));
        }
        if (!jsonAddress.isNull("address")) {
            this.address = ParseUtils.objToStr(jsonAddress.get("address"));
        }
        if (!jsonAddress.isNull("required_start_datetime")) {
            // DateTime.parse expects ISO 8601 text.
            this.requiredTimeStart = DateTime.parse(ParseUtils.objToStr(jsonAddress.get("required_start_datetime")));
        }
        if (!jsonAddress.isNull("required_finish_datetime")) {
            this.requiredTimeEnd = DateTime.parse(ParseUtils.objToStr(jsonAddress.get("required_finish_datetime")));
        }

        if (!jsonAddress.isNull("is_point_visited")) {
            this.pointVisited = ParseUtils.objToBoolean(jsonAddress.get("is_point_visited"));
        }
        if (!jsonAddress.isNull("is_execution_started")) {
            this.executionStarted = ParseUtils.objToBoolean(jsonAddress.get("is_execution_started"));
        }

        if (!jsonAddress.isNull("latitude")) {
            this.latitude = ParseUtils.objToDouble(jsonAddress.get("latitude"));
        }
        if (!jsonAddress.isNull("longitude")) {
            this.longitude = ParseUtils.objToDouble(jsonAddress.get("longitude"));
        }
        // Writes the row as soon as parsing finishes, so building an instance from JSON persists
        // it.
        save();
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public boolean isVisited() {
        return Boolean.TRUE.equals(pointVisited);
    }

    @Override
    public DateTime getRequiredTimeStart() {
        return requiredTimeStart;
    }

    @Override
    public DateTime getRequiredTimeEnd() {
        return requiredTimeEnd;
    }

    /**
     * The primitive is boxed, so the result is never null.
     */
    @Override
    public Long getPointId() {
        return pointId;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    public long getOrderId() {
        return orderId;
    }

    @Override
    public boolean isExecutionStarted() {
        return executionStarted;
    }

    @Override
    public boolean isPointVisited() {
        return Boolean.TRUE.equals(pointVisited);
    }

    /**
     * From here on, the interface getters return fixed null, 0 or false values, because this model
     * keeps none of those fields.
     */
    @Override
    public String getApartmentNumber() {
        return null;
    }

    @Override
    public Money getBuyout() {
        return null;
    }

    @Override
    public String getClientOrderId() {
        return null;
    }

    @Override
    public String getContactPerson() {
        return null;
    }

    @Override
    public DateTime getEstimatedArrivalFromDatetime() {
        return null;
    }

    @Override
    public DateTime getEstimatedArrivalTillDatetime() {
        return null;
    }

    @Override
    public String getNote() {
        return null;
    }

    @Override
    public String getPhone() {
        return null;
    }

    @Override
    public String getPlacePhotoUrl() {
        return null;
    }

    @Override
    public int getSequence() {
        return 0;
    }

    @Override
    public String getSignPhotoUrl() {
        return null;
    }

    @Override
    public Money getTaking() {
        return null;
    }

    @Override
    public DateTime getVisitedDateTime() {
        return null;
    }

    @Override
    public WaitingFee getWaitingFee() {
        return null;
    }

    @Override
    public boolean isEmptyTimeStart() {
        return false;
    }

    @Override
    public boolean isOrderPaymentHere() {
        return false;
    }

    @Override
    public boolean shouldShowAddressNumber() {
        return false;
    }
}
