/*
 * Copies InterceptOrder fields between the entity and SQLite for ActiveAndroid: loadFromCursor
 * reads a row, fillContentValues fills a ContentValues, and bindStatement binds a prepared
 * statement. Each method runs the parent filler first. The OrderStatus column goes through
 * ModelHelper: when ModelHelper.isSerializable reports the enum as serializable, ModelHelper's
 * serializable helpers handle it; otherwise it is written as the constant's name() and read back
 * with ModelHelper.getEnum.
 */
package com.zenberel.delivery.client.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.internal.ModelFiller;
import com.activeandroid.sebbia.internal.ModelHelper;
import com.zenberel.delivery.client.model.order.OrderStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class InterceptOrder$$ActiveAndroidModelFiller extends ModelFiller {

    public void loadFromCursor(Model entity, Cursor cursor) {
        if (superModelFiller != null) {
            superModelFiller.loadFromCursor(entity, cursor);
        }
        List<String> columnsList = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));

        InterceptOrder concreteEntity = (InterceptOrder) entity;
        concreteEntity.orderId = cursor.getLong(columnsList.indexOf("orderId"));
        // All three methods make the same isSerializable check, which keeps the read format
        // matching the format that was written.
        if (ModelHelper.isSerializable(OrderStatus.class)) {
            concreteEntity.orderStatus = (OrderStatus) ModelHelper.getSerializable(cursor, OrderStatus.class, columnsList.indexOf("orderStatus"));
        } else {
            concreteEntity.orderStatus = (OrderStatus) ModelHelper.getEnum(cursor, OrderStatus.class, columnsList.indexOf("orderStatus"));
        }
        // The id columns are read by name, like orderId, and indexOf gives -1 if the cursor lacks
        // a column.
        concreteEntity.interceptCourierId = cursor.getLong(columnsList.indexOf("interceptCourierId"));
        concreteEntity.previousPointId = cursor.getLong(columnsList.indexOf("previousPointId"));

    }

    public void fillContentValues(Model entity, ContentValues values) {
        if (superModelFiller != null) {
            superModelFiller.fillContentValues(entity, values);
        }

        InterceptOrder concreteEntity = (InterceptOrder) entity;
        values.put("orderId", concreteEntity.orderId);
        if (concreteEntity.orderStatus != null) {
            if (ModelHelper.isSerializable(OrderStatus.class)) {
                ModelHelper.setSerializable(values, OrderStatus.class, concreteEntity.orderStatus, "orderStatus");
            } else {
                // Writes the enum constant's name, not the server label that the JSON constructor
                // converts from.
                values.put("orderStatus", concreteEntity.orderStatus.name());
            }
        } else {
            // A null status becomes an explicit NULL column value.
            values.putNull("orderStatus");
        }
        values.put("interceptCourierId", concreteEntity.interceptCourierId);
        values.put("previousPointId", concreteEntity.previousPointId);

    }

    public void bindStatement(Model entity, SQLiteStatement stmt, Map<String, Integer> propertyBindPositions) {
        if (superModelFiller != null) {
            superModelFiller.bindStatement(entity, stmt, propertyBindPositions);
        }

        InterceptOrder concreteEntity = (InterceptOrder) entity;
        stmt.bindLong(propertyBindPositions.get("orderId"), concreteEntity.orderId);
        // A null status is not bound, so that position keeps its earlier binding, or NULL if it
        // was never bound or was cleared.
        if (concreteEntity.orderStatus != null) {
            if (ModelHelper.isSerializable(OrderStatus.class)) {
                ModelHelper.setSerializable(stmt, propertyBindPositions, OrderStatus.class, concreteEntity.orderStatus, "orderStatus");
            } else {
                stmt.bindString(propertyBindPositions.get("orderStatus"), concreteEntity.orderStatus.name());
            }
        }
        // The long ids are always bound, so a previousPointId absent from the JSON is stored as 0.
        stmt.bindLong(propertyBindPositions.get("interceptCourierId"), concreteEntity.interceptCourierId);
        stmt.bindLong(propertyBindPositions.get("previousPointId"), concreteEntity.previousPointId);

    }

}
