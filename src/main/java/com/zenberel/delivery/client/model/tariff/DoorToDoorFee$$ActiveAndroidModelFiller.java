/*
 * Copies a DoorToDoorFee between its two SQLite columns and the three ActiveAndroid persistence
 * paths: reading a cursor row into the entity, filling ContentValues for insert or update, and
 * binding a prepared statement. Each method first delegates to superModelFiller when it is set, so
 * columns inherited from a parent class are handled before this class's own fields. The Money
 * amount goes through ModelHelper's serializable support. When Money is not registered as
 * serializable, the amount is never stored and reads back as null.
 */
package com.zenberel.delivery.client.model.tariff;

import com.activeandroid.sebbia.internal.ModelFiller;
import com.activeandroid.sebbia.internal.ModelHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DoorToDoorFee$$ActiveAndroidModelFiller extends ModelFiller
{
	public void loadFromCursor(com.activeandroid.sebbia.Model rawEntity, android.database.Cursor cursor)
	{
		if (superModelFiller != null)
			superModelFiller.loadFromCursor(rawEntity, cursor);
		// Column positions are looked up by name in the cursor's own column list, so the order of
		// columns in the row does not matter; a name the cursor lacks gives index -1.
		List<String> columnsOrder = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
		com.zenberel.delivery.client.model.tariff.DoorToDoorFee entity =
				(com.zenberel.delivery.client.model.tariff.DoorToDoorFee)rawEntity;
		entity.vehicleTypeId = cursor.getLong( columnsOrder.indexOf("vehicleTypeId"));
		// If Money has no serializer, any stored amount is ignored and the field is set to null.
		if (ModelHelper.isSerializable(com.zenberel.delivery.client.localization.money.Money.class))
			entity.feeAmount = (com.zenberel.delivery.client.localization.money.Money)ModelHelper
				.getSerializable(cursor, com.zenberel.delivery.client.localization.money.Money.class, columnsOrder.indexOf("feeAmount"));
		else
			entity.feeAmount = null;
	}

	public void fillContentValues(com.activeandroid.sebbia.Model rawEntity, android.content.ContentValues values)
	{
		if (superModelFiller != null)
			superModelFiller.fillContentValues(rawEntity, values);
		com.zenberel.delivery.client.model.tariff.DoorToDoorFee entity =
				(com.zenberel.delivery.client.model.tariff.DoorToDoorFee)rawEntity;
		// The boxed id may be null, and that case is written as an explicit SQL NULL.
		if (entity.vehicleTypeId != null)
			values.put("vehicleTypeId", entity.vehicleTypeId);
		else
			values.putNull("vehicleTypeId");
		if (entity.feeAmount != null)
		{
			if (ModelHelper.isSerializable(com.zenberel.delivery.client.localization.money.Money.class))
				ModelHelper.setSerializable(values, com.zenberel.delivery.client.localization.money.Money.class, entity.feeAmount, "feeAmount");
			else
				values.putNull("feeAmount");
		}
		else
			values.putNull("feeAmount");

	}
	public void bindStatement(com.activeandroid.sebbia.Model rawEntity, android.database.sqlite.SQLiteStatement statement, java.util.Map<String, Integer> columnsMap)
	{
		if (superModelFiller != null)
			superModelFiller.bindStatement(rawEntity, statement, columnsMap);
		com.zenberel.delivery.client.model.tariff.DoorToDoorFee entity =
				(com.zenberel.delivery.client.model.tariff.DoorToDoorFee)rawEntity;
		// Unlike fillContentValues, a null field binds nothing here, so that column index keeps
		// whatever the statement already held.
		if (entity.vehicleTypeId != null)
			statement.bindLong(columnsMap.get("vehicleTypeId"), entity.vehicleTypeId);
		if (entity.feeAmount != null)
		{
			if (ModelHelper.isSerializable(com.zenberel.delivery.client.localization.money.Money.class))
				ModelHelper.setSerializable(statement, columnsMap, com.zenberel.delivery.client.localization.money.Money.class, entity.feeAmount, "feeAmount");
		}

	}
}
