/*
 * Copies Courier fields between the entity and SQLite for ActiveAndroid in three directions:
 * loadFromCursor reads a row into an existing entity, fillContentValues fills a ContentValues, and
 * bindStatement binds a prepared statement using positions looked up by column name. Each method
 * first lets superModelFiller handle the parent class's columns, then handles the Courier columns
 * named by the @Column annotations on Courier. The fields are package-private, so this class, in
 * the same package, sets and reads them directly.
 */
package com.zenberel.delivery.client.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.internal.ModelFiller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Courier$$ActiveAndroidModelFiller extends ModelFiller {

    public void loadFromCursor(Model entity, Cursor cursor) {
        // The parent filler runs first, so inherited columns are handled before Courier's own.
        if (superModelFiller != null) {
            superModelFiller.loadFromCursor(entity, cursor);
        }
        // Columns are found by name; indexOf returns -1 for a column the cursor lacks, which is
        // not a valid cursor index, so the query must select every column read below.
        List<String> columnsList = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));

        Courier concreteEntity = (Courier) entity;
        concreteEntity.vehicleNumber = cursor.getString(columnsList.indexOf("vehicle_number"));
        concreteEntity.name = cursor.getString(columnsList.indexOf("name"));
        concreteEntity.latitude = cursor.getDouble(columnsList.indexOf("latitude"));
        concreteEntity.userId = cursor.getLong(columnsList.indexOf("userId"));
        concreteEntity.photoUrl = cursor.getString(columnsList.indexOf("photo_url"));
        concreteEntity.vehicleRegion = cursor.getString(columnsList.indexOf("vehicle_region"));
        // The boolean is stored as an integer, and any nonzero value reads back as true.
        concreteEntity.isDeafMute = cursor.getInt(columnsList.indexOf("is_deaf_mute")) != 0;
        concreteEntity.longitude = cursor.getDouble(columnsList.indexOf("longitude"));
        concreteEntity.phone = cursor.getString(columnsList.indexOf("phone"));

    }

    public void fillContentValues(Model entity, ContentValues values) {
        if (superModelFiller != null) {
            superModelFiller.fillContentValues(entity, values);
        }

        Courier concreteEntity = (Courier) entity;
        // A null string is put as an explicit NULL, so the key is still present and the column is
        // written as NULL rather than being omitted.
        if (concreteEntity.vehicleNumber != null) {
            values.put("vehicle_number", concreteEntity.vehicleNumber.toString());
        } else {
            values.putNull("vehicle_number");
        }
        if (concreteEntity.name != null) {
            values.put("name", concreteEntity.name.toString());
        } else {
            values.putNull("name");
        }
        // Primitive fields are always written, so an unset coordinate or id is stored as 0.
        values.put("latitude", concreteEntity.latitude);
        values.put("userId", concreteEntity.userId);
        if (concreteEntity.photoUrl != null) {
            values.put("photo_url", concreteEntity.photoUrl.toString());
        } else {
            values.putNull("photo_url");
        }
        if (concreteEntity.vehicleRegion != null) {
            values.put("vehicle_region", concreteEntity.vehicleRegion.toString());
        } else {
            values.putNull("vehicle_region");
        }
        // ContentValues keeps the Boolean, which SQLite binds as 1 or 0, the same encoding that
        // loadFromCursor reads back as nonzero.
        values.put("is_deaf_mute", concreteEntity.isDeafMute);
        values.put("longitude", concreteEntity.longitude);
        if (concreteEntity.phone != null) {
            values.put("phone", concreteEntity.phone.toString());
        } else {
            values.putNull("phone");
        }

    }

    public void bindStatement(Model entity, SQLiteStatement stmt, Map<String, Integer> propertyBindPositions) {
        if (superModelFiller != null) {
            superModelFiller.bindStatement(entity, stmt, propertyBindPositions);
        }

        Courier concreteEntity = (Courier) entity;
        // A null string is skipped rather than bound, so that position keeps any earlier binding,
        // or NULL if it was never bound or was cleared.
        if (concreteEntity.vehicleNumber != null) {
            // The map lookup returns an Integer; a missing key unboxes to a NullPointerException.
            stmt.bindString(propertyBindPositions.get("vehicle_number"), concreteEntity.vehicleNumber.toString());
        }
        if (concreteEntity.name != null) {
            stmt.bindString(propertyBindPositions.get("name"), concreteEntity.name.toString());
        }
        stmt.bindDouble(propertyBindPositions.get("latitude"), concreteEntity.latitude);
        stmt.bindLong(propertyBindPositions.get("userId"), concreteEntity.userId);
        if (concreteEntity.photoUrl != null) {
            stmt.bindString(propertyBindPositions.get("photo_url"), concreteEntity.photoUrl.toString());
        }
        if (concreteEntity.vehicleRegion != null) {
            stmt.bindString(propertyBindPositions.get("vehicle_region"), concreteEntity.vehicleRegion.toString());
        }
        // The boolean is bound as 1 or 0, matching fillContentValues.
        stmt.bindLong(propertyBindPositions.get("is_deaf_mute"), concreteEntity.isDeafMute ? 1 : 0);
        stmt.bindDouble(propertyBindPositions.get("longitude"), concreteEntity.longitude);
        if (concreteEntity.phone != null) {
            stmt.bindString(propertyBindPositions.get("phone"), concreteEntity.phone.toString());
        }

    }

}
