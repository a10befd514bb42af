/*
 * Copies InboxAddress fields between the model object and SQLite. loadFromCursor reads a query
 * row, fillContentValues builds a ContentValues map, and bindStatement fills a compiled statement
 * using a map from column name to bind index. Each of the three first hands the entity to
 * superModelFiller, when present, for inherited columns. The column name strings must match the
 * @Column names on InboxAddress.
 */
package com.zenberel.delivery.client.model.inbox;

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

public class InboxAddress$$ActiveAndroidModelFiller 
extends ModelFiller
{

	@Override
	public void loadFromCursor(Model entity, Cursor cursor)
	{
		
		if (superModelFiller != null)
		{
			superModelFiller.loadFromCursor(entity, cursor);
		}
		
		// Columns are found by name, so their order in the query does not matter.
		List<String> columnsList = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
		InboxAddress model = (InboxAddress)entity;
		
				model.pointId = cursor.getLong(columnsList.indexOf("pointId"));
		
				model.longitude = cursor.getDouble(columnsList.indexOf("longitude"));
		
				// Booleans are stored as integers, and any non-zero value reads as true.
				model.pointVisited = cursor.getInt(columnsList.indexOf("isPointVisited")) != 0;
		
				model.latitude = cursor.getDouble(columnsList.indexOf("latitude"));
		
				model.executionStarted = cursor.getInt(columnsList.indexOf("isExecutionStarted")) != 0;
		
				model.orderId = cursor.getLong(columnsList.indexOf("orderId"));
		
		// DateTime columns are read only when ModelHelper reports DateTime as serializable.
		// Otherwise the field is set to null.
		if (ModelHelper.isSerializable(DateTime.class)) {
		model.requiredTimeEnd =  (DateTime) ModelHelper.getSerializable(cursor, DateTime.class, columnsList.indexOf("requiredTimeEnd"));
		} else {
			model.requiredTimeEnd = null;
		}
		if (ModelHelper.isSerializable(DateTime.class)) {
		model.requiredTimeStart =  (DateTime) ModelHelper.getSerializable(cursor, DateTime.class, columnsList.indexOf("requiredTimeStart"));
		} else {
			model.requiredTimeStart = null;
		}
		
				model.address = cursor.getString(columnsList.indexOf("address"));
		
	}


	@Override
	public void fillContentValues(Model entity, ContentValues values)
	{
		if (superModelFiller != null)
		{
			superModelFiller.fillContentValues(entity, values);
		}
		
		InboxAddress model = (InboxAddress)entity;
		
			values.put("pointId", model.pointId);

				values.put("longitude", model.longitude);

        
				
				// The nullable Boolean is written as NULL when unset. The primitive
				// executionStarted is always written.
				if(model.pointVisited != null)
				{
					values.put("isPointVisited", model.pointVisited);
				}
				else
				{
					values.putNull("isPointVisited");
				}

				values.put("latitude", model.latitude);

				values.put("isExecutionStarted", model.executionStarted);

				values.put("orderId", model.orderId);

        
				
		// A start or end time is written as NULL when it is missing or when DateTime cannot be
		// serialized.
		if (model.requiredTimeEnd != null)
		{
			
			if (ModelHelper.isSerializable(DateTime.class))
			{
				ModelHelper.setSerializable(values, DateTime.class, model.requiredTimeEnd, "requiredTimeEnd");
			} else
			{
				values.putNull("requiredTimeEnd");
			}
		} else
		{
			values.putNull("requiredTimeEnd");
		}
        if (model.requiredTimeStart != null)
		{
			
			if (ModelHelper.isSerializable(DateTime.class))
			{
				ModelHelper.setSerializable(values, DateTime.class, model.requiredTimeStart, "requiredTimeStart");
			} else
			{
				values.putNull("requiredTimeStart");
			}
		} else
		{
			values.putNull("requiredTimeStart");
		}
        
				
				if(model.address != null)
				{
					values.put("address", model.address.toString());
				}
				else
				{
					values.putNull("address");
				}
	}

	@Override
	public void bindStatement(Model entity, SQLiteStatement statement, Map<String, Integer> columnsMap)
	{
		if (superModelFiller != null)
		{
			superModelFiller.bindStatement(entity, statement, columnsMap);
		}
		
		InboxAddress model = (InboxAddress)entity;
		
			statement.bindLong(columnsMap.get("pointId"), model.pointId);
			

			statement.bindDouble(columnsMap.get("longitude"), model.longitude);
			
			
			// When pointVisited is null nothing is bound for this column, whereas
			// fillContentValues writes an explicit NULL.
			if (model.pointVisited != null)
			{
				// true binds as 1 and false as 0, matching how loadFromCursor reads the value
				// back.
				statement.bindLong(columnsMap.get("isPointVisited"), model.pointVisited ? 1L : 0L);
			}
			
			
			statement.bindDouble(columnsMap.get("latitude"), model.latitude);
			

			statement.bindLong(columnsMap.get("isExecutionStarted"), model.executionStarted ? 1L : 0L);
			

			statement.bindLong(columnsMap.get("orderId"), model.orderId);
			
			
			
		
		// The times are bound only when present and serializable. Otherwise their parameters are
		// left as they are.
		if ((model.requiredTimeEnd != null) && (ModelHelper.isSerializable(DateTime.class))) {
		ModelHelper.setSerializable(statement, columnsMap, DateTime.class, model.requiredTimeEnd, "requiredTimeEnd");
		}
		if ((model.requiredTimeStart != null) && (ModelHelper.isSerializable(DateTime.class))) {
		ModelHelper.setSerializable(statement, columnsMap, DateTime.class, model.requiredTimeStart, "requiredTimeStart");
		}
		
			
			// A null address likewise leaves its parameter unbound.
			if (model.address != null)
			{
				statement.bindString(columnsMap.get("address"), model.address.toString());
			}
			
		
	}

}
