/*
 * Maps a WeightFeeSetting to its five SQLite columns for ActiveAndroid: loadFromCursor reads a row
 * into the entity, fillContentValues prepares values for insert or update, and bindStatement fills
 * a prepared statement. Superclass columns are handled first through superModelFiller. The id,
 * weights and flag are primitives and are always written, so only the string amount can be null.
 */
package com.zenberel.delivery.client.model.tariff;

import com.activeandroid.sebbia.internal.ModelFiller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WeightFeeSetting$$ActiveAndroidModelFiller extends ModelFiller
{
	public void loadFromCursor(com.activeandroid.sebbia.Model rawEntity, android.database.Cursor cursor)
	{
		if (superModelFiller != null)
			superModelFiller.loadFromCursor(rawEntity, cursor);
		// Columns are located by name rather than by position; a name missing from the cursor
		// yields index -1.
		List<String> columnsOrder = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
		com.zenberel.delivery.client.model.tariff.WeightFeeSetting entity =
				(com.zenberel.delivery.client.model.tariff.WeightFeeSetting)rawEntity;
		entity.vehicleTypeId = cursor.getLong( columnsOrder.indexOf("vehicleTypeId"));
		entity.weightFeeAmount = cursor.getString( columnsOrder.indexOf("weightFeeAmount"));
		entity.defaultWeightKg = cursor.getInt( columnsOrder.indexOf("defaultWeightKg"));
		// SQLite has no boolean type, so the flag is stored as an integer and any nonzero value
		// reads back as true.
		entity.isDefault = cursor.getInt( columnsOrder.indexOf("isDefault")) != 0;
		entity.maxWeightKg = cursor.getInt( columnsOrder.indexOf("maxWeightKg"));
	}

	public void fillContentValues(com.activeandroid.sebbia.Model rawEntity, android.content.ContentValues values)
	{
		if (superModelFiller != null)
			superModelFiller.fillContentValues(rawEntity, values);
		com.zenberel.delivery.client.model.tariff.WeightFeeSetting entity =
				(com.zenberel.delivery.client.model.tariff.WeightFeeSetting)rawEntity;
		values.put("vehicleTypeId", entity.vehicleTypeId);
		// A null amount becomes an explicit SQL NULL rather than the text "null".
		if (entity.weightFeeAmount != null)
			values.put("weightFeeAmount", entity.weightFeeAmount.toString());
		else
			values.putNull("weightFeeAmount");
		values.put("defaultWeightKg", entity.defaultWeightKg);
		values.put("isDefault", entity.isDefault);
		values.put("maxWeightKg", entity.maxWeightKg);

	}
	public void bindStatement(com.activeandroid.sebbia.Model rawEntity, android.database.sqlite.SQLiteStatement statement, java.util.Map<String, Integer> columnsMap)
	{
		if (superModelFiller != null)
			superModelFiller.bindStatement(rawEntity, statement, columnsMap);
		com.zenberel.delivery.client.model.tariff.WeightFeeSetting entity =
				(com.zenberel.delivery.client.model.tariff.WeightFeeSetting)rawEntity;
		statement.bindLong(columnsMap.get("vehicleTypeId"), entity.vehicleTypeId);
		// A null amount leaves this index unbound, whereas fillContentValues writes an explicit
		// null.
		if (entity.weightFeeAmount != null)
			statement.bindString(columnsMap.get("weightFeeAmount"), entity.weightFeeAmount.toString());
		statement.bindLong(columnsMap.get("defaultWeightKg"), entity.defaultWeightKg);
		// Stored as 1 or 0, which matches the nonzero test in loadFromCursor, so the flag reads
		// back unchanged.
		statement.bindLong(columnsMap.get("isDefault"), entity.isDefault ? 1 : 0);
		statement.bindLong(columnsMap.get("maxWeightKg"), entity.maxWeightKg);

	}
}
