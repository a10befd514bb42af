/*
 * Maps a VehicleTagModel between SQLite rows and the object in three ways: reading a cursor row,
 * filling ContentValues and binding a prepared statement. Each step runs after superModelFiller,
 * when set, handles the parent's columns, and the tag string and vehicleTypeId long are the only
 * fields it moves.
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

public class VehicleTagModel$$ActiveAndroidModelFiller extends ModelFiller {

    @Override
    public void loadFromCursor(Model entity, Cursor cursor) {
        if (null != superModelFiller)
            superModelFiller.loadFromCursor(entity, cursor);

        // indexOf gives -1 for a column the cursor lacks, so the query must return both columns.
        List<String> columnsList = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));

        final VehicleTagModel typedEntity = (VehicleTagModel) entity;
		typedEntity.tag = cursor.getString(columnsList.indexOf("tag"));
		typedEntity.vehicleTypeId = cursor.getLong(columnsList.indexOf("vehicleTypeId"));
    }

    @Override
    public void fillContentValues(Model entity, ContentValues contentValues) {
        if (null != superModelFiller)
            superModelFiller.fillContentValues(entity, contentValues);


        final VehicleTagModel typedEntity = (VehicleTagModel) entity;
        // A null tag is written as an explicit NULL, so an update clears the column.
        if ((null != typedEntity.tag)) {
        	contentValues.put("tag", typedEntity.tag.toString());
        } else {
			contentValues.putNull("tag");
		}
        	contentValues.put("vehicleTypeId", typedEntity.vehicleTypeId);
    }

	@Override
	public void bindStatement(Model entity, SQLiteStatement statement, Map<String, Integer> columnsMap) {
	    if (null != superModelFiller)
	        superModelFiller.bindStatement(entity, statement, columnsMap);


		final VehicleTagModel typedEntity = (VehicleTagModel) entity;
		// A null tag is not bound, so the slot keeps whatever the statement already holds.
		if (null != typedEntity.tag) {
			statement.bindString(columnsMap.get("tag"), typedEntity.tag.toString());
		}
		// vehicleTypeId is a primitive and is always bound, and a missing map entry throws
		// NullPointerException when it is unboxed.
		statement.bindLong(columnsMap.get("vehicleTypeId"), typedEntity.vehicleTypeId);
	}

}
