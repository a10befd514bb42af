/*
 * Maps an Address between its database row and its Java fields for the ActiveAndroid persistence
 * layer. loadFromCursor reads one query row into an existing entity. fillContentValues builds a
 * ContentValues map, and bindStatement binds the same fields into a prepared SQLiteStatement by
 * column index. Each method first hands the entity to superModelFiller when one is set, so a
 * parent filler's columns are handled before the Address ones. Column names here must match the
 * @Column names in Address, including "visitedDate" for visitedDateTime and "isEmptyTimeStart" for
 * emptyTimeStart. Money and DateTime values go through ModelHelper's serializer hooks, and with no
 * serializer registered they are read back as null.
 */
package com.zenberel.delivery.client.model.order;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.internal.ModelFiller;
import com.activeandroid.sebbia.internal.ModelHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Address$$ActiveAndroidModelFiller extends ModelFiller {

	@Override
	public void loadFromCursor(Model entity, Cursor cursor) {
		// With no parent filler only the Address columns are read; when one is set, it fills its
		// own fields on the same entity first.
		if (superModelFiller != null) {
			superModelFiller.loadFromCursor(entity, cursor);
		}
		// The column names are copied into a list so indexOf can turn each name into its cursor
		// position. A column absent from the query gives -1, which is passed straight to the
		// getter.
		List<String> columnsOrderedList = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
		// The cast assumes the caller pairs this filler with Address entities only; any other
		// Model type fails here with a ClassCastException.
		Address typedEntity = (Address) entity;
		typedEntity.contactPerson = cursor.getString(columnsOrderedList.indexOf("contactPerson"));
		typedEntity.pointId = cursor.getLong(columnsOrderedList.indexOf("pointId"));
		// Booleans are stored as integers, and any nonzero value reads as true: 1 gives true, 0
		// gives false.
		typedEntity.isOrderPaymentHere = (0 != cursor.getInt(columnsOrderedList.indexOf("isOrderPaymentHere")));
		typedEntity.longitude = cursor.getDouble(columnsOrderedList.indexOf("longitude"));
	    // The Money column is read only if ModelHelper reports a serializer for Money; otherwise
	    // the stored value is ignored and the field is set to null.
	    if (ModelHelper.isSerializable(com.zenberel.delivery.client.localization.money.Money.class)) {
			typedEntity.taking = (com.zenberel.delivery.client.localization.money.Money) ModelHelper.getSerializable(cursor, com.zenberel.delivery.client.localization.money.Money.class, columnsOrderedList.indexOf("taking"));
		} else {
			typedEntity.taking = null;
		}
		typedEntity.latitude = cursor.getDouble(columnsOrderedList.indexOf("latitude"));
	    if (ModelHelper.isSerializable(com.zenberel.delivery.client.localization.money.Money.class)) {
			typedEntity.buyout = (com.zenberel.delivery.client.localization.money.Money) ModelHelper.getSerializable(cursor, com.zenberel.delivery.client.localization.money.Money.class, columnsOrderedList.indexOf("buyout"));
		} else {
			typedEntity.buyout = null;
		}
		typedEntity.phone = cursor.getString(columnsOrderedList.indexOf("phone"));
	    // DateTime fields follow the same rule as Money: they are deserialized through ModelHelper
	    // when a serializer exists and are null otherwise.
	    if (ModelHelper.isSerializable(org.joda.time.DateTime.class)) {
			typedEntity.requiredTimeEnd = (org.joda.time.DateTime) ModelHelper.getSerializable(cursor, org.joda.time.DateTime.class, columnsOrderedList.indexOf("requiredTimeEnd"));
		} else {
			typedEntity.requiredTimeEnd = null;
		}
		typedEntity.isPointVisited = (0 != cursor.getInt(columnsOrderedList.indexOf("isPointVisited")));
		typedEntity.apartmentNumber = cursor.getString(columnsOrderedList.indexOf("apartmentNumber"));
		typedEntity.address = cursor.getString(columnsOrderedList.indexOf("address"));
		typedEntity.sequence = cursor.getInt(columnsOrderedList.indexOf("sequence"));
	    if (ModelHelper.isSerializable(org.joda.time.DateTime.class)) {
			typedEntity.estimatedArrivalTillAatetime = (org.joda.time.DateTime) ModelHelper.getSerializable(cursor, org.joda.time.DateTime.class, columnsOrderedList.indexOf("estimatedArrivalTillAatetime"));
		} else {
			typedEntity.estimatedArrivalTillAatetime = null;
		}
		typedEntity.isExecutionStarted = (0 != cursor.getInt(columnsOrderedList.indexOf("isExecutionStarted")));
		typedEntity.note = cursor.getString(columnsOrderedList.indexOf("note"));
	    if (ModelHelper.isSerializable(org.joda.time.DateTime.class)) {
			typedEntity.estimatedArrivalFromDatetime = (org.joda.time.DateTime) ModelHelper.getSerializable(cursor, org.joda.time.DateTime.class, columnsOrderedList.indexOf("estimatedArrivalFromDatetime"));
		} else {
			typedEntity.estimatedArrivalFromDatetime = null;
		}
		typedEntity.placePhotoUrl = cursor.getString(columnsOrderedList.indexOf("placePhotoUrl"));
		// The column is named isEmptyTimeStart while the field is emptyTimeStart; the ternary
		// gives the same result as the plain nonzero test used for the other booleans.
		typedEntity.emptyTimeStart = ((0 != cursor.getInt(columnsOrderedList.indexOf("isEmptyTimeStart"))) ? true : false);
		typedEntity.signPhotoUrl = cursor.getString(columnsOrderedList.indexOf("signPhotoUrl"));
	    if (ModelHelper.isSerializable(org.joda.time.DateTime.class)) {
			typedEntity.requiredTimeStart = (org.joda.time.DateTime) ModelHelper.getSerializable(cursor, org.joda.time.DateTime.class, columnsOrderedList.indexOf("requiredTimeStart"));
		} else {
			typedEntity.requiredTimeStart = null;
		}
	    if (ModelHelper.isSerializable(org.joda.time.DateTime.class)) {
			// The column "visitedDate" feeds the field visitedDateTime, so a rename on either side
			// must keep this pair in step.
			typedEntity.visitedDateTime = (org.joda.time.DateTime) ModelHelper.getSerializable(cursor, org.joda.time.DateTime.class, columnsOrderedList.indexOf("visitedDate"));
		} else {
			typedEntity.visitedDateTime = null;
		}
		typedEntity.clientOrderId = cursor.getString(columnsOrderedList.indexOf("clientOrderId"));
	}

	/**
	 * Builds the column-to-value map used for inserts and updates. Every column gets an entry, so
	 * a null field becomes an explicit SQL NULL instead of keeping the old stored value.
	 */
	@Override
	public void fillContentValues(Model entity, ContentValues values) {
		if (superModelFiller != null) {
			superModelFiller.fillContentValues(entity, values);
		}
		Address typedEntity = (Address) entity;
		// Null strings are written with putNull rather than skipped; with an update, skipping
		// would leave the previous value in the row.
		if (typedEntity.contactPerson != null) {
			values.put("contactPerson", typedEntity.contactPerson.toString());
		} else {
			values.putNull("contactPerson");
		}
		values.put("pointId", typedEntity.pointId);
		// Booleans go in as Boolean values, which SQLite keeps as 1 or 0, matching the nonzero
		// test in loadFromCursor.
		values.put("isOrderPaymentHere", typedEntity.isOrderPaymentHere);
		values.put("longitude", typedEntity.longitude);
		// A null Money and a Money with no registered serializer both end up as NULL in the
		// column.
		if (typedEntity.taking != null) {
		    if (ModelHelper.isSerializable(com.zenberel.delivery.client.localization.money.Money.class)) {
	    		ModelHelper.setSerializable(values, com.zenberel.delivery.client.localization.money.Money.class, typedEntity.taking, "taking");
	    	} else {
				values.putNull("taking");
			}
		} else {
			values.putNull("taking");
	    }
		values.put("latitude", typedEntity.latitude);
		if (typedEntity.buyout != null) {
		    if (ModelHelper.isSerializable(com.zenberel.delivery.client.localization.money.Money.class)) {
	    		ModelHelper.setSerializable(values, com.zenberel.delivery.client.localization.money.Money.class, typedEntity.buyout, "buyout");
	    	} else {
				values.putNull("buyout");
			}
		} else {
			values.putNull("buyout");
	    }
		if (typedEntity.phone != null) {
			values.put("phone", typedEntity.phone.toString());
		} else {
			values.putNull("phone");
		}
		// Same two-level check as for Money: null field or missing DateTime serializer both give
		// NULL.
		if (typedEntity.requiredTimeEnd != null) {
		    if (ModelHelper.isSerializable(org.joda.time.DateTime.class)) {
	    		ModelHelper.setSerializable(values, org.joda.time.DateTime.class, typedEntity.requiredTimeEnd, "requiredTimeEnd");
	    	} else {
				values.putNull("requiredTimeEnd");
			}
		} else {
			values.putNull("requiredTimeEnd");
	    }
		values.put("isPointVisited", typedEntity.isPointVisited);
		if (typedEntity.apartmentNumber != null) {
			values.put("apartmentNumber", typedEntity.apartmentNumber.toString());
		} else {
			values.putNull("apartmentNumber");
		}
		if (typedEntity.address != null) {
			values.put("address", typedEntity.address.toString());
		} else {
			values.putNull("address");
		}
		// sequence is written as an int; a point parsed without a sequence key keeps its default
		// of 0.
		values.put("sequence", typedEntity.sequence);
		if (typedEntity.estimatedArrivalTillAatetime != null) {
		    if (ModelHelper.isSerializable(org.joda.time.DateTime.class)) {
	    		ModelHelper.setSerializable(values, org.joda.time.DateTime.class, typedEntity.estimatedArrivalTillAatetime, "estimatedArrivalTillAatetime");
	    	} else {
				values.putNull("estimatedArrivalTillAatetime");
			}
		} else {
			values.putNull("estimatedArrivalTillAatetime");
	    }
		values.put("isExecutionStarted", typedEntity.isExecutionStarted);
		if (typedEntity.note != null) {
			values.put("note", typedEntity.note.toString());
		} else {
			values.putNull("note");
		}
		if (typedEntity.estimatedArrivalFromDatetime != null) {
		    if (ModelHelper.isSerializable(org.joda.time.DateTime.class)) {
	    		ModelHelper.setSerializable(values, org.joda.time.DateTime.class, typedEntity.estimatedArrivalFromDatetime, "estimatedArrivalFromDatetime");
	    	} else {
				values.putNull("estimatedArrivalFromDatetime");
			}
		} else {
			values.putNull("estimatedArrivalFromDatetime");
	    }
		if (typedEntity.placePhotoUrl != null) {
			values.put("placePhotoUrl", typedEntity.placePhotoUrl.toString());
		} else {
			values.putNull("placePhotoUrl");
		}
		// The value is written under the column name isEmptyTimeStart, not under the field name.
		values.put("isEmptyTimeStart", typedEntity.emptyTimeStart);
		if (typedEntity.signPhotoUrl != null) {
			values.put("signPhotoUrl", typedEntity.signPhotoUrl.toString());
		} else {
			values.putNull("signPhotoUrl");
		}
		if (typedEntity.requiredTimeStart != null) {
		    if (ModelHelper.isSerializable(org.joda.time.DateTime.class)) {
	    		ModelHelper.setSerializable(values, org.joda.time.DateTime.class, typedEntity.requiredTimeStart, "requiredTimeStart");
	    	} else {
				values.putNull("requiredTimeStart");
			}
		} else {
			values.putNull("requiredTimeStart");
	    }
		if (typedEntity.visitedDateTime != null) {
		    if (ModelHelper.isSerializable(org.joda.time.DateTime.class)) {
	    		// Stored under "visitedDate", the same key loadFromCursor reads back.
	    		ModelHelper.setSerializable(values, org.joda.time.DateTime.class, typedEntity.visitedDateTime, "visitedDate");
	    	} else {
				values.putNull("visitedDate");
			}
		} else {
			values.putNull("visitedDate");
	    }
		if (typedEntity.clientOrderId != null) {
			values.put("clientOrderId", typedEntity.clientOrderId.toString());
		} else {
			values.putNull("clientOrderId");
		}
	}

	/**
	 * Binds the same fields as fillContentValues, looked up by name in columnIndexMap. Unlike
	 * fillContentValues, a null field is skipped rather than bound, so that parameter keeps
	 * whatever the statement already held, which is NULL on a fresh or cleared statement.
	 */
	@Override
	public void bindStatement(Model entity, SQLiteStatement statement, Map<String, Integer> columnIndexMap) {
		if (superModelFiller != null) {
			superModelFiller.bindStatement(entity, statement, columnIndexMap);
		}
		Address typedEntity = (Address) entity;
		if (typedEntity.contactPerson != null) {
			// columnIndexMap.get returns an Integer that is unboxed, so every column name used
			// here must be present in the map.
			statement.bindString(columnIndexMap.get("contactPerson"), typedEntity.contactPerson.toString());
		}
		// pointId is bound on every call, since it is a primitive and cannot be null.
		statement.bindLong(columnIndexMap.get("pointId"), typedEntity.pointId);
		// Booleans are bound as 1 or 0, the same encoding loadFromCursor decodes.
		statement.bindLong(columnIndexMap.get("isOrderPaymentHere"), (typedEntity.isOrderPaymentHere ? 1 : 0));
		statement.bindDouble(columnIndexMap.get("longitude"), typedEntity.longitude);
		// Money is bound only when both the value is non-null and a serializer exists; ModelHelper
		// then finds the index itself from columnIndexMap.
		if (typedEntity.taking != null && ModelHelper.isSerializable(com.zenberel.delivery.client.localization.money.Money.class)) {
			ModelHelper.setSerializable(statement, columnIndexMap, com.zenberel.delivery.client.localization.money.Money.class, typedEntity.taking, "taking");
		}
		statement.bindDouble(columnIndexMap.get("latitude"), typedEntity.latitude);
		if (typedEntity.buyout != null && ModelHelper.isSerializable(com.zenberel.delivery.client.localization.money.Money.class)) {
			ModelHelper.setSerializable(statement, columnIndexMap, com.zenberel.delivery.client.localization.money.Money.class, typedEntity.buyout, "buyout");
		}
		if (typedEntity.phone != null) {
			statement.bindString(columnIndexMap.get("phone"), typedEntity.phone.toString());
		}
		if (typedEntity.requiredTimeEnd != null && ModelHelper.isSerializable(org.joda.time.DateTime.class)) {
			ModelHelper.setSerializable(statement, columnIndexMap, org.joda.time.DateTime.class, typedEntity.requiredTimeEnd, "requiredTimeEnd");
		}
		statement.bindLong(columnIndexMap.get("isPointVisited"), (typedEntity.isPointVisited ? 1 : 0));
		if (typedEntity.apartmentNumber != null) {
			statement.bindString(columnIndexMap.get("apartmentNumber"), typedEntity.apartmentNumber.toString());
		}
		if (typedEntity.address != null) {
			statement.bindString(columnIndexMap.get("address"), typedEntity.address.toString());
		}
		statement.bindLong(columnIndexMap.get("sequence"), typedEntity.sequence);
		if (typedEntity.estimatedArrivalTillAatetime != null && ModelHelper.isSerializable(org.joda.time.DateTime.class)) {
			ModelHelper.setSerializable(statement, columnIndexMap, org.joda.time.DateTime.class, typedEntity.estimatedArrivalTillAatetime, "estimatedArrivalTillAatetime");
		}
		statement.bindLong(columnIndexMap.get("isExecutionStarted"), (typedEntity.isExecutionStarted ? 1 : 0));
		if (typedEntity.note != null) {
			statement.bindString(columnIndexMap.get("note"), typedEntity.note.toString());
		}
		if (typedEntity.estimatedArrivalFromDatetime != null && ModelHelper.isSerializable(org.joda.time.DateTime.class)) {
			ModelHelper.setSerializable(statement, columnIndexMap, org.joda.time.DateTime.class, typedEntity.estimatedArrivalFromDatetime, "estimatedArrivalFromDatetime");
		}
		if (typedEntity.placePhotoUrl != null) {
			statement.bindString(columnIndexMap.get("placePhotoUrl"), typedEntity.placePhotoUrl.toString());
		}
		// The index lookup uses isEmptyTimeStart, the column name, while the value comes from the
		// field emptyTimeStart.
		statement.bindLong(columnIndexMap.get("isEmptyTimeStart"), (typedEntity.emptyTimeStart ? 1 : 0));
		if (typedEntity.signPhotoUrl != null) {
			statement.bindString(columnIndexMap.get("signPhotoUrl"), typedEntity.signPhotoUrl.toString());
		}
		if (typedEntity.requiredTimeStart != null && ModelHelper.isSerializable(org.joda.time.DateTime.class)) {
			ModelHelper.setSerializable(statement, columnIndexMap, org.joda.time.DateTime.class, typedEntity.requiredTimeStart, "requiredTimeStart");
		}
		if (typedEntity.visitedDateTime != null && ModelHelper.isSerializable(org.joda.time.DateTime.class)) {
			// Bound under "visitedDate", so it lands in the same column as fillContentValues
			// writes.
			ModelHelper.setSerializable(statement, columnIndexMap, org.joda.time.DateTime.class, typedEntity.visitedDateTime, "visitedDate");
		}
		// clientOrderId is the last column bound; a new Address column needs a matching step in
		// all three methods.
		if (typedEntity.clientOrderId != null) {
			statement.bindString(columnIndexMap.get("clientOrderId"), typedEntity.clientOrderId.toString());
		}
	}

}
