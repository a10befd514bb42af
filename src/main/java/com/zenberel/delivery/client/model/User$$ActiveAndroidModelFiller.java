/*
 * Maps a User between SQLite rows and the object. loadFromCursor copies one cursor row into the
 * fields, fillContentValues writes the fields into a ContentValues, and bindStatement binds them
 * into a prepared SQLiteStatement by column index. Each method first hands the entity to
 * superModelFiller, when one is set, so the parent model's columns are handled before User's own.
 * Booleans travel as integers 0 and 1 and strings as text, while the LocalDate and PaymentMethod[]
 * fields go through ModelHelper's serializable hooks. A value survives a save and reload only if
 * all three methods use the same column name for it.
 */
package com.zenberel.delivery.client.model;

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

import org.joda.time.LocalDate;

public class User$$ActiveAndroidModelFiller extends ModelFiller {

    @Override
    public void loadFromCursor(Model entity, Cursor cursor) {
        if (null != superModelFiller)
            superModelFiller.loadFromCursor(entity, cursor);

        // Column positions are looked up by name in this list. indexOf gives -1 for a name the
        // cursor lacks, so the query must return every column read below.
        List<String> columnsList = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));

        // The cast assumes the caller passes a User; any other Model subclass throws
        // ClassCastException here.
        final User typedEntity = (User) entity;
		typedEntity.passportAddress = cursor.getString(columnsList.indexOf("passport_address"));
		typedEntity.middlename = cursor.getString(columnsList.indexOf("middle_name"));
		typedEntity.phone = cursor.getString(columnsList.indexOf("phone"));
		// The date is read only when ModelHelper reports LocalDate as serializable. Otherwise the
		// field is set to null rather than left as it was.
		if (ModelHelper.isSerializable(LocalDate.class)) {
			typedEntity.birthDate = ModelHelper.getSerializable(cursor, LocalDate.class, columnsList.indexOf("passport_birth_date"));
		} else {
			typedEntity.birthDate = null;
		}
		// Booleans are stored as integers and any non-zero value reads as true, so 1 gives true
		// and 0 gives false.
		typedEntity.stripeTokenRequired = 0 != cursor.getInt(columnsList.indexOf("stripe_token_required"));
		typedEntity.passportNumber = cursor.getString(columnsList.indexOf("passport_number"));
		typedEntity.userId = cursor.getLong(columnsList.indexOf("userId"));
		// This uses the same guard as the dates: without a serializer for PaymentMethod[], the
		// array is reset to null.
		if (ModelHelper.isSerializable(PaymentMethod[].class)) {
			typedEntity.paymentMethods = ModelHelper.getSerializable(cursor, PaymentMethod[].class, columnsList.indexOf("payment_methods"));
		} else {
			typedEntity.paymentMethods = null;
		}
		typedEntity.passportIssuer = cursor.getString(columnsList.indexOf("passport_issuer"));
		typedEntity.buyoutAllowed = 0 != cursor.getInt(columnsList.indexOf("buyoutAllowed"));
		typedEntity.balance = cursor.getString(columnsList.indexOf("balance"));
		typedEntity.name = cursor.getString(columnsList.indexOf("name"));
		typedEntity.surname = cursor.getString(columnsList.indexOf("surname"));
		typedEntity.passportName = cursor.getString(columnsList.indexOf("passport_name"));
		if (ModelHelper.isSerializable(LocalDate.class)) {
			typedEntity.passportIssueDate = ModelHelper.getSerializable(cursor, LocalDate.class, columnsList.indexOf("passport_issue_date"));
		} else {
			typedEntity.passportIssueDate = null;
		}
		typedEntity.emailNewsEnabled = 0 != cursor.getInt(columnsList.indexOf("email_news_enabled"));
		typedEntity.balanceAvailable = cursor.getString(columnsList.indexOf("balance_available"));
		typedEntity.email = cursor.getString(columnsList.indexOf("email"));
		typedEntity.emailNotificationsEnabled = 0 != cursor.getInt(columnsList.indexOf("email_notifications_enabled"));
		typedEntity.passportSurname = cursor.getString(columnsList.indexOf("passport_surname"));
		typedEntity.isPerson = 0 != cursor.getInt(columnsList.indexOf("is_person"));
    }

    @Override
    public void fillContentValues(Model entity, ContentValues contentValues) {
        // Parent columns are put first, so any parent key with the same name is overwritten by the
        // puts below.
        if (null != superModelFiller)
            superModelFiller.fillContentValues(entity, contentValues);


        final User typedEntity = (User) entity;
        // Each nullable field gets an explicit putNull when it is absent, so an update clears the
        // stored column instead of keeping its old value.
        if ((null != typedEntity.passportAddress)) {
        	contentValues.put("passport_address", typedEntity.passportAddress.toString());
        } else {
			contentValues.putNull("passport_address");
		}
        if ((null != typedEntity.middlename)) {
        	contentValues.put("middle_name", typedEntity.middlename.toString());
        } else {
			contentValues.putNull("middle_name");
		}
        if ((null != typedEntity.phone)) {
        	contentValues.put("phone", typedEntity.phone.toString());
        } else {
			contentValues.putNull("phone");
		}
        // A date is written only when it is both present and serializable; if either check fails,
        // the column gets NULL.
        if ((null != typedEntity.birthDate)) {
			if (ModelHelper.isSerializable(LocalDate.class)) {
				ModelHelper.setSerializable(contentValues, LocalDate.class, typedEntity.birthDate, "passport_birth_date");
			} else {
				contentValues.putNull("passport_birth_date");
			}
        } else {
			contentValues.putNull("passport_birth_date");
		}
        	// The Java boolean goes in as is, and SQLite stores it as 1 or 0, which matches the
        	// non-zero test in loadFromCursor.
        	contentValues.put("stripe_token_required", typedEntity.stripeTokenRequired);
        if ((null != typedEntity.passportNumber)) {
        	contentValues.put("passport_number", typedEntity.passportNumber.toString());
        } else {
			contentValues.putNull("passport_number");
		}
        	// userId is a primitive long, so it is always written; a User whose id was never set
        	// stores 0.
        	contentValues.put("userId", typedEntity.userId);
		// Only the serializable check guards this field, so the array goes to
		// ModelHelper.setSerializable whether or not it is null.
		if (ModelHelper.isSerializable(PaymentMethod[].class)) {
			ModelHelper.setSerializable(contentValues, PaymentMethod[].class, typedEntity.paymentMethods, "payment_methods");
		} else {
			contentValues.putNull("payment_methods");
		}
        if ((null != typedEntity.passportIssuer)) {
        	contentValues.put("passport_issuer", typedEntity.passportIssuer.toString());
        } else {
			contentValues.putNull("passport_issuer");
		}
        	contentValues.put("buyoutAllowed", typedEntity.buyoutAllowed);
        if ((null != typedEntity.balance)) {
        	contentValues.put("balance", typedEntity.balance.toString());
        } else {
			contentValues.putNull("balance");
		}
        if ((null != typedEntity.name)) {
        	contentValues.put("name", typedEntity.name.toString());
        } else {
			contentValues.putNull("name");
		}
        if ((null != typedEntity.surname)) {
        	contentValues.put("surname", typedEntity.surname.toString());
        } else {
			contentValues.putNull("surname");
		}
        if ((null != typedEntity.passportName)) {
        	contentValues.put("passport_name", typedEntity.passportName.toString());
        } else {
			contentValues.putNull("passport_name");
		}
        if ((null != typedEntity.passportIssueDate)) {
			if (ModelHelper.isSerializable(LocalDate.class)) {
				ModelHelper.setSerializable(contentValues, LocalDate.class, typedEntity.passportIssueDate, "passport_issue_date");
			} else {
				contentValues.putNull("passport_issue_date");
			}
        } else {
			contentValues.putNull("passport_issue_date");
		}
        	contentValues.put("email_news_enabled", typedEntity.emailNewsEnabled);
        if ((null != typedEntity.balanceAvailable)) {
        	contentValues.put("balance_available", typedEntity.balanceAvailable.toString());
        } else {
			contentValues.putNull("balance_available");
		}
        if ((null != typedEntity.email)) {
        	contentValues.put("email", typedEntity.email.toString());
        } else {
			contentValues.putNull("email");
		}
        	contentValues.put("email_notifications_enabled", typedEntity.emailNotificationsEnabled);
        if ((null != typedEntity.passportSurname)) {
        	contentValues.put("passport_surname", typedEntity.passportSurname.toString());
        } else {
			contentValues.putNull("passport_surname");
		}
        	contentValues.put("is_person", typedEntity.isPerson);
    }

	@Override
	public void bindStatement(Model entity, SQLiteStatement statement, Map<String, Integer> columnsMap) {
	    // Parent values are bound first, into the same statement and with the same column map.
	    if (null != superModelFiller)
	        superModelFiller.bindStatement(entity, statement, columnsMap);


		final User typedEntity = (User) entity;
		// Null strings are not bound, so their slot keeps whatever the statement already holds:
		// NULL when the statement is fresh or cleared, otherwise the previous row's value.
		if (null != typedEntity.passportAddress) {
			// columnsMap gives the 1-based parameter index for each column name. A name missing
			// from the map yields null, and unboxing it throws NullPointerException.
			statement.bindString(columnsMap.get("passport_address"), typedEntity.passportAddress.toString());
		}
		if (null != typedEntity.middlename) {
			statement.bindString(columnsMap.get("middle_name"), typedEntity.middlename.toString());
		}
		if (null != typedEntity.phone) {
			statement.bindString(columnsMap.get("phone"), typedEntity.phone.toString());
		}
		// If LocalDate is not serializable, the date slot is left unbound here, whereas
		// fillContentValues writes an explicit NULL.
		if (null != typedEntity.birthDate) {
			if (ModelHelper.isSerializable(LocalDate.class)) {
				ModelHelper.setSerializable(statement, columnsMap, LocalDate.class, typedEntity.birthDate, "passport_birth_date");
			}
		}
		// Booleans are bound as longs, with true as 1L and false as 0L, so loadFromCursor's
		// non-zero test reads them back correctly.
		statement.bindLong(columnsMap.get("stripe_token_required"), typedEntity.stripeTokenRequired ? 1L : 0L);
		if (null != typedEntity.passportNumber) {
			statement.bindString(columnsMap.get("passport_number"), typedEntity.passportNumber.toString());
		}
		statement.bindLong(columnsMap.get("userId"), typedEntity.userId);
		// As in fillContentValues, the array is passed on even when it is null.
		if (ModelHelper.isSerializable(PaymentMethod[].class)) {
			ModelHelper.setSerializable(statement, columnsMap, PaymentMethod[].class, typedEntity.paymentMethods, "payment_methods");
		}
		if (null != typedEntity.passportIssuer) {
			statement.bindString(columnsMap.get("passport_issuer"), typedEntity.passportIssuer.toString());
		}
		statement.bindLong(columnsMap.get("buyoutAllowed"), typedEntity.buyoutAllowed ? 1L : 0L);
		if (null != typedEntity.balance) {
			statement.bindString(columnsMap.get("balance"), typedEntity.balance.toString());
		}
		if (null != typedEntity.name) {
			statement.bindString(columnsMap.get("name"), typedEntity.name.toString());
		}
		if (null != typedEntity.surname) {
			statement.bindString(columnsMap.get("surname"), typedEntity.surname.toString());
		}
		if (null != typedEntity.passportName) {
			statement.bindString(columnsMap.get("passport_name"), typedEntity.passportName.toString());
		}
		if (null != typedEntity.passportIssueDate) {
			if (ModelHelper.isSerializable(LocalDate.class)) {
				ModelHelper.setSerializable(statement, columnsMap, LocalDate.class, typedEntity.passportIssueDate, "passport_issue_date");
			}
		}
		statement.bindLong(columnsMap.get("email_news_enabled"), typedEntity.emailNewsEnabled ? 1L : 0L);
		if (null != typedEntity.balanceAvailable) {
			statement.bindString(columnsMap.get("balance_available"), typedEntity.balanceAvailable.toString());
		}
		if (null != typedEntity.email) {
			statement.bindString(columnsMap.get("email"), typedEntity.email.toString());
		}
		statement.bindLong(columnsMap.get("email_notifications_enabled"), typedEntity.emailNotificationsEnabled ? 1L : 0L);
		if (null != typedEntity.passportSurname) {
			statement.bindString(columnsMap.get("passport_surname"), typedEntity.passportSurname.toString());
		}
		statement.bindLong(columnsMap.get("is_person"), typedEntity.isPerson ? 1L : 0L);
	}

}
