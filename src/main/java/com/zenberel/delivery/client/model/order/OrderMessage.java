/*
 * Stores one order chat message as a row of the messages table through ActiveAndroid. Building it
 * from JSON copies the fields that are present and saves the row at once. The no-argument
 * constructor leaves the fields at their defaults for the ORM to fill from the database.
 */
package com.zenberel.delivery.client.model.order;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;
import com.activeandroid.sebbia.query.Select;
import com.zenberel.delivery.client.ui.utils.ParseUtils;
import com.zenberel.utils.Log;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name="messages")
public class OrderMessage extends Model {

    /**
     * The server id is unique with REPLACE on conflict, so saving a message whose id is already
     * stored replaces the old row instead of adding a second one.
     */
    @Column(name = "messageId", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    long messageId;

    @Column(name = "order_id")
    long orderId;

    @Column(name = "message")
    String message;

    @Column(name = "receiver")
    String receiver;

    @Column(name = "sender")
    String sender;

    @Column(name = "date")
    DateTime date;

    @Column(name = "order_name")
    String orderName;

    @Column(name = "is_read")
    boolean isRead;

    @Column(name = "to_id")
    long toId;

    public OrderMessage()
    {
    }

    public OrderMessage(JSONObject json)
    {
        // On a JSONException the error is logged and the object keeps the fields read so far. It
        // is not saved, because save() comes last in parseJson.
        try {
            parseJson(json);
        } catch (JSONException e) {
            Log.e("Error during parsing message");
            e.printStackTrace();
        }
    }

    /**
     * Looks up by the server messageId column, not by the model's row id.
     */
    public static OrderMessage fromId(long id)
    {
        return new Select().from(OrderMessage.class).where("messageId = ?", id).executeSingle();
    }

    /**
     * Keys that are absent or JSON null leave the field at its default of 0, false or null. The
     * date string is parsed as ISO 8601 by DateTime.parse.
     */
    private void parseJson(JSONObject json) throws JSONException {
        if (!json.isNull("id")) {
            messageId = ParseUtils.objToLong(json.get("id"));
        }
        if (!json.isNull("message")) {
            message = ParseUtils.objToStr(json.get("message"));
        }
        if (!json.isNull("date")) {
            date = DateTime.parse(ParseUtils.objToStr(json.get("date")));
        }
        if (!json.isNull("is_read")) {
            isRead = ParseUtils.objToBoolean(json.get("is_read"));
        }
        if (!json.isNull("order_id")) {
            orderId = ParseUtils.objToLong(json.get("order_id"));
        }
        if (!json.isNull("sender")) {
            sender = ParseUtils.objToStr(json.get("sender"));
        }
        if (!json.isNull("receiver")) {
            receiver = ParseUtils.objToStr(json.get("receiver"));
        }
        if (!json.isNull("order_name")) {
            orderName = ParseUtils.objToStr(json.get("order_name"));
        }
        if (!json.isNull("to_id")) {
            toId = ParseUtils.objToLong(json.get("to_id"));
        }

        save();
    }

    public String getMessage() {
        return message;
    }

    public long getMessageId() {
        return messageId;
    }

    public DateTime getDate() {
        return date;
    }

    public boolean isRead() {
        return isRead;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getSender() {
        return sender;
    }

    public String getOrderName() {
        return orderName;
    }

    public long getToId() {
        return toId;
    }
}
