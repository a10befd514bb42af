/*
 * Maps OrderMessage fields to and from SQLite columns for the ActiveAndroid layer. loadFromCursor
 * fills an entity from a query row, fillContentValues writes it into ContentValues, and
 * bindStatement binds it to a prepared statement by column index. Each method first hands the
 * entity to superModelFiller when one is set, so parent model columns are handled before this
 * class's own. The boolean travels as 1 or 0, and the DateTime goes through ModelHelper's
 * registered serializer.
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

import org.joda.time.DateTime;

public class OrderMessage$$ActiveAndroidModelFiller extends ModelFiller {
	@Override
	public void loadFromCursor(Model entity, Cursor cursor) {
		if (superModelFiller != null) {
			superModelFiller.loadFromCursor(entity, cursor);
		}
		// Columns are found by name in the cursor's own column list, so a query may return them in
		// any order; a missing column gives index -1.
		List<String> columnsOrdered = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
		OrderMessage orderMessage = (OrderMessage) entity;
		// The flag is stored as an integer, and any nonzero value reads as true.
		orderMessage.isRead = cursor.getInt(columnsOrdered.indexOf("is_read")) != 0;
		orderMessage.messageId = cursor.getLong(columnsOrdered.indexOf("messageId"));
		orderMessage.orderId = cursor.getLong(columnsOrdered.indexOf("order_id"));
		orderMessage.sender = cursor.getString(columnsOrdered.indexOf("sender"));
		orderMessage.message = cursor.getString(columnsOrdered.indexOf("message"));
		orderMessage.receiver = cursor.getString(columnsOrdered.indexOf("receiver"));
		// Without a serializer registered for DateTime, the date can't be read back and is set to
		// null.
		if (ModelHelper.isSerializable(org.joda.time.DateTime.class)) {
			orderMessage.date = (org.joda.time.DateTime) ModelHelper.getSerializable(cursor,
					org.joda.time.DateTime.class, columnsOrdered.indexOf("date"));
		} else {
			orderMessage.date = null;
		}
		orderMessage.orderName = cursor.getString(columnsOrdered.indexOf("order_name"));
		orderMessage.toId = cursor.getLong(columnsOrdered.indexOf("to_id"));
	}

	@Override
	public void fillContentValues(Model entity, ContentValues values) {
		if (superModelFiller != null) {
			superModelFiller.fillContentValues(entity, values);
		}
		OrderMessage orderMessage = (OrderMessage) entity;
		values.put("is_read", orderMessage.isRead);
		values.put("messageId", orderMessage.messageId);
		values.put("order_id", orderMessage.orderId);
		// Null strings are written as explicit SQL NULL, so the column is cleared rather than left
		// out of the values.
		if (orderMessage.sender != null) {
			values.put("sender", orderMessage.sender.toString());
		} else {
			values.putNull("sender");
		}
		if (orderMessage.message != null) {
			values.put("message", orderMessage.message.toString());
		} else {
			values.putNull("message");
		}
		if (orderMessage.receiver != null) {
			values.put("receiver", orderMessage.receiver.toString());
		} else {
			values.putNull("receiver");
		}
		// The date becomes NULL both when it is unset and when no DateTime serializer is
		// registered.
		if (orderMessage.date != null) {
			if (ModelHelper.isSerializable(org.joda.time.DateTime.class)) {
				ModelHelper.setSerializable(values, org.joda.time.DateTime.class, orderMessage.date, "date");
			} else {
				values.putNull("date");
			}
		} else {
			values.putNull("date");
		}
		if (orderMessage.orderName != null) {
			values.put("order_name", orderMessage.orderName.toString());
		} else {
			values.putNull("order_name");
		}
		values.put("to_id", orderMessage.toId);
	}

	@Override
	public void bindStatement(Model entity, SQLiteStatement statement,
			Map<String, Integer> columns) {
		if (superModelFiller != null) {
			superModelFiller.bindStatement(entity, statement, columns);
		}
		OrderMessage orderMessage = (OrderMessage) entity;
		// columns maps each column name to its bind index in the statement; the flag is bound as 1
		// or 0.
		statement.bindLong(columns.get("is_read"), orderMessage.isRead == true ? 1 : 0);
		statement.bindLong(columns.get("messageId"), orderMessage.messageId);
		statement.bindLong(columns.get("order_id"), orderMessage.orderId);
		// Null strings and a null date are not bound at all here, unlike fillContentValues, which
		// writes NULL for them.
		if (orderMessage.sender != null) {
			statement.bindString(columns.get("sender"), orderMessage.sender.toString());
		}
		if (orderMessage.message != null) {
			statement.bindString(columns.get("message"), orderMessage.message.toString());
		}
		if (orderMessage.receiver != null) {
			statement.bindString(columns.get("receiver"), orderMessage.receiver.toString());
		}
		if (orderMessage.date != null) {
			if (ModelHelper.isSerializable(org.joda.time.DateTime.class)) {
				ModelHelper.setSerializable(statement, columns, org.joda.time.DateTime.class, orderMessage.date, "date");
			}
		}
		if (orderMessage.orderName != null) {
			statement.bindString(columns.get("order_name"), orderMessage.orderName.toString());
		}
		statement.bindLong(columns.get("to_id"), orderMessage.toId);
	}
}
