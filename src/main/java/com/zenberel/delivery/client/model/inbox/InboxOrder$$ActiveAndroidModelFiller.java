package com.zenberel.delivery.client.model.inbox;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.internal.ModelFiller;
import com.activeandroid.sebbia.internal.ModelHelper;
import com.zenberel.delivery.client.localization.money.Money;
import com.zenberel.delivery.client.model.order.CustomCourierMeetingType;
import com.zenberel.delivery.client.model.order.OrderStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * @generated ActiveAndroid Processor
 */
public class InboxOrder$$ActiveAndroidModelFiller extends ModelFiller {

    public void loadFromCursor(Model instance, Cursor cursor) {
        if (superModelFiller != null) {
            superModelFiller.loadFromCursor(instance, cursor);
        }

        ArrayList<String> columns = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
        InboxOrder entity = (InboxOrder) instance;

                // orderStatus
        if (ModelHelper.isSerializable(OrderStatus.class)) {
            entity.orderStatus = (OrderStatus) ModelHelper.getSerializable(cursor,  OrderStatus.class, columns.indexOf("orderStatus")); 
        }
        else 
        {
            entity.orderStatus = (OrderStatus) ModelHelper.getEnum(cursor, OrderStatus.class, columns.indexOf("orderStatus")); 
        }
                // isDoorToDoor
        entity.isDoorToDoor = cursor.getInt(columns.indexOf("isDoorToDoor")) != 0;
                // customCourierMeetingType
        if (ModelHelper.isSerializable(CustomCourierMeetingType.class)) {
            entity.customCourierMeetingType = (CustomCourierMeetingType) ModelHelper.getSerializable(cursor,  CustomCourierMeetingType.class, columns.indexOf("customCourierMeetingType")); 
        }
        else 
        {
            entity.customCourierMeetingType = (CustomCourierMeetingType) ModelHelper.getEnum(cursor, CustomCourierMeetingType.class, columns.indexOf("customCourierMeetingType")); 
        }
                // orderId
        entity.orderId = cursor.getLong(columns.indexOf("orderId"));
                // doorToDoorFee
        if (ModelHelper.isSerializable(Money.class)) {
            entity.doorToDoorFee = (Money) ModelHelper.getSerializable(cursor,  Money.class, columns.indexOf("doorToDoorFee")); 
        }
        else 
        {
            entity.doorToDoorFee = null; // No such thing as a Money associated constructor
        }
                // orderName
        entity.orderName = cursor.getString(columns.indexOf("orderName"));
                // courierId
        entity.courierId = cursor.getLong(columns.indexOf("courierId"));
    }

    public void fillContentValues(Model instance, ContentValues values) {
        if (superModelFiller != null) {
            superModelFiller.fillContentValues(instance, values);
        }

        InboxOrder entity = (InboxOrder) instance;
        if (entity.orderStatus != null) {
            if (ModelHelper.isSerializable(OrderStatus.class)) {
                ModelHelper.setSerializable(values, OrderStatus.class, entity.orderStatus, "orderStatus"); 
            }
            else 
            {
                values.put("orderStatus", entity.orderStatus.name());
            }
        }
        else
        {
            values.putNull("orderStatus");
        }
        values.put("isDoorToDoor", entity.isDoorToDoor);
        if (entity.customCourierMeetingType != null) {
            if (ModelHelper.isSerializable(CustomCourierMeetingType.class)) {
                ModelHelper.setSerializable(values, CustomCourierMeetingType.class, entity.customCourierMeetingType, "customCourierMeetingType"); 
            }
            else 
            {
                values.put("customCourierMeetingType", entity.customCourierMeetingType.name());
            }
        }
        else
        {
            values.putNull("customCourierMeetingType");
        }
        values.put("orderId", entity.orderId);
        if (entity.doorToDoorFee != null) {
            if (ModelHelper.isSerializable(Money.class)) {
                ModelHelper.setSerializable(values, Money.class, entity.doorToDoorFee, "doorToDoorFee"); 
            }
            else 
            {
                values.putNull("doorToDoorFee");
            }
        }
        else
        {
            values.putNull("doorToDoorFee");
        }
        if (entity.orderName != null) {
            values.put("orderName", entity.orderName.toString());
        }
        else
        {
            values.putNull("orderName");
        }
        values.put("courierId", entity.courierId);
    }

    public void bindStatement(Model instance, SQLiteStatement statement, Map<String, Integer> columnIndexes) {
        if (superModelFiller != null) {
            superModelFiller.bindStatement(instance, statement, columnIndexes);
        }

        InboxOrder entity = (InboxOrder) instance;

        if (entity.orderStatus != null) {
            if (ModelHelper.isSerializable(OrderStatus.class)) {
                ModelHelper.setSerializable(statement, columnIndexes, OrderStatus.class, entity.orderStatus, "orderStatus"); 
            }
            else 
            {
                int orderStatusColumnIndex = columnIndexes.get("orderStatus");
                statement.bindString(orderStatusColumnIndex, entity.orderStatus.name());
            }
        }
                int isDoorToDoorColumnIndex = columnIndexes.get("isDoorToDoor");
        statement.bindLong(isDoorToDoorColumnIndex, entity.isDoorToDoor ? 1 : 0);
        if (entity.customCourierMeetingType != null) {
            if (ModelHelper.isSerializable(CustomCourierMeetingType.class)) {
                ModelHelper.setSerializable(statement, columnIndexes, CustomCourierMeetingType.class, entity.customCourierMeetingType, "customCourierMeetingType"); 
            }
            else 
            {
                int customCourierMeetingTypeColumnIndex = columnIndexes.get("customCourierMeetingType");
                statement.bindString(customCourierMeetingTypeColumnIndex, entity.customCourierMeetingType.name());
            }
        }
                int orderIdColumnIndex = columnIndexes.get("orderId");
        statement.bindLong(orderIdColumnIndex, entity.orderId);
        if (entity.doorToDoorFee != null && ModelHelper.isSerializable(Money.class)) {
            ModelHelper.setSerializable(statement, columnIndexes, Money.class, entity.doorToDoorFee, "doorToDoorFee");
        }
        if (entity.orderName != null) {
            int orderNameColumnIndex = columnIndexes.get("orderName");
            statement.bindString(orderNameColumnIndex, entity.orderName.toString());
        }
                int courierIdColumnIndex = columnIndexes.get("courierId");
        statement.bindLong(courierIdColumnIndex, entity.courierId);
    }

}
