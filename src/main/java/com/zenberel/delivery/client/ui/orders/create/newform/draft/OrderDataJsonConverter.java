/*
 * Turns the order form's data into a JSON array and builds it back from that array. Each data item
 * becomes one object with an id, a type tag and a list of name/value fields; address items also
 * keep their position. toJson walks the item map and writes each non-null value through setValue.
 * toOrderData rebuilds each item from its type tag, reads each field back through getValue, and
 * records the id of the order item. The two switch statements must stay in step, so a field
 * written as a number is also read as a number. Resources are needed to recognise and fall back to
 * the localized time texts.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.draft;

import android.content.res.Resources;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.model.MoneyOperation;
import com.zenberel.delivery.client.ui.orders.create.OrderFormField;
import com.zenberel.delivery.client.ui.orders.create.newform.data.AddressDataItem;
import com.zenberel.delivery.client.ui.orders.create.newform.data.BaseDataItem;
import com.zenberel.delivery.client.ui.orders.create.newform.data.OrderData;
import com.zenberel.delivery.client.ui.orders.create.newform.data.OrderDataItem;
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment.PaymentType;
import com.zenberel.delivery.client.ui.orders.create.oldform.step.StepAddress;
import com.zenberel.delivery.client.ui.utils.ParseUtils;
import com.zenberel.delivery.client.ui.utils.pickers.TimePicker;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
Converts OrderData to and from JSON.

OrderData is presented as a JSON array of data item objects, each with an "id",
a "type" (either "order_data_type" or "address_data_type") and a "fields" array
of {"name": ..., "value": ...} objects. Address data items also carry an
"address_position".
*/
public class OrderDataJsonConverter {

    /**
     * The type tags are compared case-insensitively when read back.
     */
    private static final String ORDER_DATA_ITEM_TYPE = "order_data_type";
    private static final String ADDRESS_DATA_ITEM_TYPE = "address_data_type";
    private static final String DATA_ITEM_TYPE = "type";
    private static final String DATA_ITEM_ID = "id";
    private static final String FIELDS_ARRAY = "fields";
    private static final String FIELD_NAME = "name";
    private static final String FIELD_VALUE = "value";
    private static final String ADDRESS_POSITION = "address_position";

    private Resources resources;

    /**
     * Used only to build the display text of a restored time, so 09:30 becomes the label "09:30".
     */
    private DateTimeFormatter formatter = DateTimeFormat.forPattern("HH:mm");

    public OrderDataJsonConverter(Resources resources) {
        this.resources = resources;
    }

    /**
     * Items are written in the HashMap's iteration order, which is not stable between runs. An
     * item of any other BaseDataItem subclass gets no type key.
     */
    JSONArray toJson(OrderData orderData) throws JSONException {

        JSONArray array = new JSONArray();

        for (Map.Entry<String, BaseDataItem> item : orderData.getItemHashMap().entrySet()) {

            BaseDataItem dataItem = item.getValue();
            JSONObject item_object = new JSONObject();
            item_object.put(DATA_ITEM_ID, dataItem.getId());

            if (dataItem instanceof OrderDataItem) {
                item_object.put(DATA_ITEM_TYPE, ORDER_DATA_ITEM_TYPE);
            } else if (dataItem instanceof AddressDataItem) {
                item_object.put(DATA_ITEM_TYPE, ADDRESS_DATA_ITEM_TYPE);
                item_object.put(ADDRESS_POSITION, ((AddressDataItem) dataItem).getAddressPosition());
            }

            JSONArray fieldsArray = new JSONArray();
            for (Map.Entry<OrderFormField, Object> entry : dataItem.getValues().entrySet()) {
                JSONObject field = new JSONObject();
                // A null value is left out of the fields entirely, so after a restore that field
                // is simply never set on the item.
                if (entry.getValue() != null) {
                    setValue(field, entry.getKey(), entry.getValue());
                    fieldsArray.put(field);
                }
            }

            item_object.put(FIELDS_ARRAY, fieldsArray);
            array.put(item_object);
        }

        return array;
    }

    /**
     * Throws RuntimeException for an unknown type tag, and JSONException when a required key is
     * missing or has the wrong JSON type.
     */
    OrderData toOrderData(JSONArray jsonArray) throws JSONException {
        String orderDataId = null;
        HashMap<String, BaseDataItem> dataItemHashMap = new HashMap<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            String id = jsonObject.getString(DATA_ITEM_ID);
            BaseDataItem dataItem;
            String type = jsonObject.getString(DATA_ITEM_TYPE);

            if (type.equalsIgnoreCase(ADDRESS_DATA_ITEM_TYPE)) {
                // -1 is only a placeholder until the stored position is set on the next line.
                dataItem = new AddressDataItem(id, -1);
                ((AddressDataItem) dataItem).setAddressPosition(jsonObject.getInt(ADDRESS_POSITION));
            } else if (type.equalsIgnoreCase(ORDER_DATA_ITEM_TYPE)) {
                dataItem = new OrderDataItem(id);
                // If the array holds more than one order item, the id of the last one read is
                // kept.
                orderDataId = id;
            } else throw new RuntimeException("unknown order data item!: " + type);

            JSONArray fieldsArray = jsonObject.getJSONArray(FIELDS_ARRAY);

            for (int k=0; k < fieldsArray.length(); k++) {
                JSONObject field = fieldsArray.getJSONObject(k);
                // setValue writes the field name in lower case, so fromString receives that
                // lower-case form.
                OrderFormField key = OrderFormField.fromString(field.getString(FIELD_NAME));
                dataItem.setValue(key, getValue(field, key));
            }

            // A repeated id replaces the item read earlier under the same id.
            dataItemHashMap.put(id, dataItem);
        }

        OrderData orderData = new OrderData(dataItemHashMap);
        // setOrderDataId is called only when an order item was seen; otherwise OrderData keeps
        // what its constructor set.
        if (orderDataId != null) {
            orderData.setOrderDataId(orderDataId);
        }

        return orderData;
    }

    /**
     * The casts assume the stored type for each key. VEHICLE_TYPE must hold a Long and WEIGHT an
     * Integer, and any other type throws ClassCastException.
     */
    private void setValue(JSONObject field, OrderFormField key, Object value) throws JSONException {
        field.put(FIELD_NAME, key.toString().toLowerCase());
        switch (key) {
            case VEHICLE_TYPE:
                field.put(FIELD_VALUE, (long)value);
                break;

            case ADDRESS_ARRIVE_TIME_SINCE:
            case ADDRESS_ARRIVE_TIME_UNTIL:
                // Any value that is not a TimePicker.Time leaves this field with a name but no
                // value.
                if (value instanceof TimePicker.Time) {
                    TimePicker.Time timePickerTime = (TimePicker.Time) value;
                    LocalTime localTime = timePickerTime.getTime();
                    if (localTime != null) { // either LocalTime or static text (Now or DoesntMatter)
                        // LocalTime.toString gives ISO text such as "09:30:00.000", which
                        // LocalTime.parse reads back in getValue.
                        field.put(FIELD_VALUE, localTime.toString());
                    } else {
                        field.put(FIELD_VALUE, timePickerTime.getText());
                    }
                }
                break;

            case PAYMENT_TYPE:
                // The label is turned back into a PaymentType by fromLabel on restore.
                field.put(FIELD_VALUE, ((PaymentType)value).getLabel());
                break;

            case WEIGHT:
                field.put(FIELD_VALUE, (int)value);
                break;

            default:
                // Relies on toString output that getValue can parse. LocalDate gives yyyy-MM-dd
                // and Boolean gives "true" or "false".
                field.put(FIELD_VALUE,  value.toString());
        }
    }

    /**
     * Returns the typed value for the key, matching how setValue wrote it. Keys not listed come
     * back as plain strings.
     */
    private Object getValue(JSONObject field, OrderFormField key) throws JSONException {

        Object value;

        switch (key) {
            case VEHICLE_TYPE:
                value = field.getLong(FIELD_VALUE);
                break;

            case WEIGHT:
                value = field.getInt(FIELD_VALUE);
                break;

            case ADDRESS_ARRIVE_TIME_SINCE:
            case ADDRESS_ARRIVE_TIME_UNTIL:
                String text = field.getString(FIELD_VALUE);

                // if we have stored LocalTime then parse it, otherwise we have static text (Now, DoesntMatter)
                try {
                    // Stored static texts such as the localized "now" fail to parse and go to the
                    // catch block. "09:30:00.000" instead yields Time("09:30", 09:30).
                    LocalTime localTime = LocalTime.parse(text);
                    value = new TimePicker.Time(formatter.print(localTime), localTime);
                } catch (Exception e) {
                    if (text.equals(resources.getString(R.string.now)) || text.equals(resources.getString(R.string.doesnt_matter))) {
                        value = new TimePicker.Time(text, null);
                    } else {
                        value = new TimePicker.Time(resources.getString(R.string.now), null);
                    }
                }
                break;

            case PAYMENT_TYPE:
                try {
                    String name = field.getString(FIELD_VALUE);
                    value = PaymentType.Companion.fromLabel(name);
                } catch (Exception e) {
                    // An unknown or missing label gives a null value, which is still set on the
                    // item.
                    value = null;
                }
                break;

            case ADDRESS:
                String s = field.getString(FIELD_VALUE);
                value  = new StepAddress(s);
                break;

            case ADDRESS_ARRIVE_DATE:
                s = field.getString(FIELD_VALUE);
                value  = LocalDate.parse(s);
                break;

            case MONEY_OPERATION:
                value = MoneyOperation.fromString(field.getString(FIELD_VALUE));
                break;
            case CARD:
                // A non-numeric value throws NumberFormatException, which is not a JSONException.
                value = Integer.parseInt(field.getString(FIELD_VALUE));
                break;
            case APARTMENT_NOT_REQUIRED:
            case MOTOBOX_REQUIRED:
            case HANDLING_REQUIRED:
            case OPTIMIZE_ROUTE:
            case APPLY_PROMO_CODE:
            case REMOVE_PROMO_CODE:
            case PROMO_CODE_APPLIED:
            case SMS_NOTIFICATION:
            case SMS_RECIPIENT_NOTIFICATION:
            case DOOR_TO_DOOR:
                // Boolean fields are stored as text and parsed back here.
                value = ParseUtils.objToBoolean(field.getString(FIELD_VALUE));
                break;
            default:
                value = field.getString(FIELD_VALUE);
        }

        return value;
    }

}
