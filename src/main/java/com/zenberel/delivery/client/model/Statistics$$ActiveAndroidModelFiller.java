/*
 * Maps the single userId column of a Statistics row between a cursor, ContentValues and a prepared
 * statement, after superModelFiller has handled any inherited columns.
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

/**
 * Filler for Statistics class.
 * 
 */
public class Statistics$$ActiveAndroidModelFiller extends ModelFiller
{
	@Override
	public void loadFromCursor( Model entity, Cursor cursor )
	{
		if ( superModelFiller != null )
		{
			superModelFiller.loadFromCursor( entity, cursor );
		}
		
		List< String > columnsOrdered = new ArrayList< String >( Arrays
				.asList( cursor.getColumnNames() ) );
		
		Statistics typedEntity = ( Statistics ) entity;
		
		// The position is looked up by name, so the column order in the query does not matter.
		typedEntity.userId = cursor.getLong( columnsOrdered.indexOf( "userId" ) );
	}
	
	@Override
	public void fillContentValues( Model entity, ContentValues contentValues )
	{
		if ( superModelFiller != null )
		{
			superModelFiller.fillContentValues( entity, contentValues );
		}
		
		Statistics typedEntity = ( Statistics ) entity;
		
		contentValues.put( "userId", typedEntity.userId );
	}
	
	@Override
	public void bindStatement( Model entity, SQLiteStatement sqLiteStatement,
			Map< String, Integer > fieldColumnIndices )
	{
		if ( superModelFiller != null )
		{
			superModelFiller.bindStatement( entity, sqLiteStatement,
					fieldColumnIndices );
		}
		
		Statistics typedEntity = ( Statistics ) entity;
		
		// fieldColumnIndices must contain "userId", because the looked-up Integer is unboxed.
		sqLiteStatement.bindLong( fieldColumnIndices.get( "userId" ),
				typedEntity.userId );
	}
}
