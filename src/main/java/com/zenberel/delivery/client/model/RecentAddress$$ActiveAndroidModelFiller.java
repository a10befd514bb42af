/*
 * Generated ActiveAndroid filler that copies RecentAddress's six columns between SQLite and the
 * entity. loadFromCursor reads a query row into fields, fillContentValues builds a column-to-value
 * map, and bindStatement binds the fields into a prepared statement. Each method first hands the
 * entity to superModelFiller when one is set, so any parent columns are handled before these.
 * Column names are plain strings and must match the @Column names on RecentAddress.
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

// Generated code from Active Android. Do not modify!
public class RecentAddress$$ActiveAndroidModelFiller extends ModelFiller {

	/**
	 * The entity must be a RecentAddress, or the cast below throws ClassCastException.
	 */
	public void loadFromCursor(Model entity, Cursor cursor) {
            if (superModelFiller != null) {
                superModelFiller.loadFromCursor(entity, cursor);
            }
            // Positions are found by name in the cursor's own column list, so the query's column
            // order does not matter; indexOf gives -1 for a name the cursor lacks.
            List<String> columnsOrdered = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
            RecentAddress typedEntity = (RecentAddress) entity;
            typedEntity.phone = cursor.getString(columnsOrdered.indexOf("phone"));
            typedEntity.latitude = cursor.getDouble(columnsOrdered.indexOf("latitude"));
            typedEntity.longitude = cursor.getDouble(columnsOrdered.indexOf("longitude"));
            typedEntity.contactPerson = cursor.getString(columnsOrdered.indexOf("contact_person"));
            typedEntity.note = cursor.getString(columnsOrdered.indexOf("note"));
            typedEntity.address = cursor.getString(columnsOrdered.indexOf("address"));
	}

	/**
	 * Fills the map that ActiveAndroid writes for insert or update.
	 */
	public void fillContentValues(Model entity, ContentValues values) {
            if (superModelFiller != null) {
                superModelFiller.fillContentValues(entity, values);
            }
            RecentAddress typedEntity = (RecentAddress) entity;
            // A null string field is written as an explicit putNull, so the key is present either
            // way. Latitude and longitude are primitives and are always put, as 0.0 if never set.
            if (typedEntity.phone != null) {values.put("phone", typedEntity.phone.toString());} else {values.putNull("phone");}values.put("latitude", typedEntity.latitude);values.put("longitude", typedEntity.longitude);if (typedEntity.contactPerson != null) {values.put("contact_person", typedEntity.contactPerson.toString());} else {values.putNull("contact_person");}if (typedEntity.note != null) {values.put("note", typedEntity.note.toString());} else {values.putNull("note");}if (typedEntity.address != null) {values.put("address", typedEntity.address.toString());} else {values.putNull("address");}
	}

	/**
	 * columnMap supplies each column's parameter index in the statement.
	 */
	public void bindStatement(Model entity, SQLiteStatement statement, Map<String, Integer> columnMap) {
            if (superModelFiller != null) {
                superModelFiller.bindStatement(entity, statement, columnMap);
            }
            RecentAddress typedEntity = (RecentAddress) entity;
            // Unlike fillContentValues, a null string is not bound at all here. columnMap.get
            // returns an Integer that is unboxed, so a column name absent from the map throws
            // NullPointerException.
            if (typedEntity.phone != null) {statement.bindString(columnMap.get("phone"), typedEntity.phone.toString());};statement.bindDouble(columnMap.get("latitude"), typedEntity.latitude);statement.bindDouble(columnMap.get("longitude"), typedEntity.longitude);if (typedEntity.contactPerson != null) {statement.bindString(columnMap.get("contact_person"), typedEntity.contactPerson.toString());};if (typedEntity.note != null) {statement.bindString(columnMap.get("note"), typedEntity.note.toString());};if (typedEntity.address != null) {statement.bindString(columnMap.get("address"), typedEntity.address.toString());};
	}
}
