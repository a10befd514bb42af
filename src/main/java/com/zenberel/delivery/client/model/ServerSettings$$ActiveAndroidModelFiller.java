/*
 * Copies the columns of a stored ServerSettings row between its fields and the database in three
 * ways: from a query cursor, into ContentValues, and into a prepared SQLiteStatement. Each method
 * first passes the entity to superModelFiller, when there is one, so inherited columns are handled
 * before this class's own. The column names are the same in all three methods and must match the
 * names in the @Column annotations. The older Long price columns and the newer Double price
 * columns are both kept. Booleans are written as 1 or 0, and any nonzero value is read back as
 * true.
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
 * Filler for ServerSettings class.
 * 
 */
public class ServerSettings$$ActiveAndroidModelFiller extends ModelFiller
{
	@Override
	public void loadFromCursor( Model entity, Cursor cursor )
	{
		// Columns of any superclass model are loaded before this class reads its own.
		if ( superModelFiller != null )
		{
			superModelFiller.loadFromCursor( entity, cursor );
		}
		
		// Each column's position is found by name in the cursor's own column list, so the query
		// may return the columns in any order.
		List< String > columnsOrdered = new ArrayList< String >( Arrays
				.asList( cursor.getColumnNames() ) );
		
		ServerSettings typedEntity = ( ServerSettings ) entity;
		
		typedEntity.pickupPrice = cursor.getLong( columnsOrdered
				.indexOf( "pickupPrice" ) );
		typedEntity.dropoffPrice = cursor.getLong( columnsOrdered
				.indexOf( "dropoffPrice" ) );
		typedEntity.phoneNumberLocalPrefix = ( String ) cursor.getString( columnsOrdered
				.indexOf( "phoneNumberLocalPrefix" ) );
		typedEntity.appMinVersion = ( Double ) cursor.getDouble( columnsOrdered
				.indexOf( "appMinVersion" ) );
		typedEntity.appMinVersionStr = ( String ) cursor.getString( columnsOrdered
				.indexOf( "appMinVersionStr" ) );

		typedEntity.phoneNumberFullLength = ( int ) cursor.getInt( columnsOrdered
				.indexOf( "phoneNumberFullLength" ) );
		
		typedEntity.currentRegionId = cursor.getLong( columnsOrdered
				.indexOf( "currentRegionId" ) );
		// This snake-case name comes from the @Column on pickUpPrice, not from the field name; the
		// similarly named pickupPrice reads the separate "pickupPrice" column above.
		typedEntity.pickUpPrice = cursor.getDouble( columnsOrdered.indexOf( "pickup_price" ) );

        typedEntity.phoneNumberRequiredPrefix = ( String ) cursor.getString( columnsOrdered
                .indexOf( "phoneNumberRequiredPrefix" ) );
		// Stored as an integer; any nonzero value means true.
		typedEntity.isOrderCreationAllowed = cursor.getInt( columnsOrdered
				.indexOf( "isOrderCreationAllowed" ) ) != 0;
		typedEntity.dropOffPrice = cursor.getDouble( columnsOrdered.indexOf( "dropOff_price" ) );

        typedEntity.maxTotalWeightKg = cursor.getInt( columnsOrdered.indexOf( "maxTotalWeightKg") );
        typedEntity.isMotoboxRequired = cursor.getInt( columnsOrdered.indexOf( "isMotoboxRequired" ) ) != 0;
    }
	
	@Override
	public void fillContentValues( Model entity, ContentValues contentValues )
	{
		if ( superModelFiller != null )
		{
			superModelFiller.fillContentValues( entity, contentValues );
		}
		
		ServerSettings typedEntity = ( ServerSettings ) entity;
		
		// A null wrapper field is written as an explicit NULL, so an update clears the column
		// instead of leaving the old value in it.
		if ( typedEntity.pickupPrice != null )
		{
			contentValues.put( "pickupPrice", typedEntity.pickupPrice );
		}
		else
		{
			contentValues.putNull( "pickupPrice" );
		}
		if ( typedEntity.dropoffPrice != null )
		{
			contentValues.put( "dropoffPrice", typedEntity.dropoffPrice );
		}
		else
		{
			contentValues.putNull( "dropoffPrice" );
		}
		if ( typedEntity.phoneNumberLocalPrefix != null )
		{
			contentValues.put( "phoneNumberLocalPrefix",
					typedEntity.phoneNumberLocalPrefix.toString() );
		}
		else
		{
			contentValues.putNull( "phoneNumberLocalPrefix" );
		}
		if ( typedEntity.appMinVersion != null )
		{
			contentValues.put( "appMinVersion", typedEntity.appMinVersion );
		}
		else
		{
			contentValues.putNull( "appMinVersion" );
		}
		if ( typedEntity.appMinVersionStr != null )
		{
			contentValues.put( "appMinVersionStr",
					typedEntity.appMinVersionStr.toString() );
		}
		else
		{
			contentValues.putNull( "appMinVersionStr" );
		}

		// Primitive fields cannot be null, so they are always written.
		contentValues.put( "phoneNumberFullLength",
				typedEntity.phoneNumberFullLength );
		
		contentValues.put( "currentRegionId", typedEntity.currentRegionId );
		if ( typedEntity.pickUpPrice != null )
		{
			contentValues.put( "pickup_price", typedEntity.pickUpPrice );
		}
		else
		{
			contentValues.putNull( "pickup_price" );
		}

        if ( typedEntity.phoneNumberRequiredPrefix != null )
        {
            contentValues.put( "phoneNumberRequiredPrefix",
                    typedEntity.phoneNumberRequiredPrefix.toString() );
        }
        else
        {
            contentValues.putNull( "phoneNumberRequiredPrefix" );
        }

		// Written as a Boolean value, which loadFromCursor reads back with its != 0 test.
		contentValues.put( "isOrderCreationAllowed", typedEntity.isOrderCreationAllowed );

		if ( typedEntity.dropOffPrice != null )
		{
			contentValues.put( "dropOff_price", typedEntity.dropOffPrice );
		}
		else
		{
			contentValues.putNull( "dropOff_price" );
		}

        contentValues.put( "maxTotalWeightKg", typedEntity.maxTotalWeightKg);

        contentValues.put( "isMotoboxRequired", typedEntity.isMotoboxRequired );
	}
	
	@Override
	public void bindStatement( Model entity, SQLiteStatement sqLiteStatement,
			Map< String, Integer > fieldColumnIndices )
	{
		// Inherited columns are bound first, into the same statement and index map.
		if ( superModelFiller != null )
		{
			superModelFiller.bindStatement( entity, sqLiteStatement,
					fieldColumnIndices );
		}
		
		ServerSettings typedEntity = ( ServerSettings ) entity;
		
		// A null field gets no bind call at all. Each key that is looked up must be present in
		// fieldColumnIndices, because the returned Integer is unboxed.
		if ( typedEntity.pickupPrice != null )
		{
			sqLiteStatement.bindLong(
					fieldColumnIndices.get( "pickupPrice" ),
					typedEntity.pickupPrice );
		}
		if ( typedEntity.dropoffPrice != null )
		{
			sqLiteStatement.bindLong(
					fieldColumnIndices.get( "dropoffPrice" ),
					typedEntity.dropoffPrice );
		}
		if ( typedEntity.phoneNumberLocalPrefix != null )
		{
			sqLiteStatement.bindString(
					fieldColumnIndices.get( "phoneNumberLocalPrefix" ),
					typedEntity.phoneNumberLocalPrefix.toString() );
		}
		if ( typedEntity.appMinVersion != null )
		{
			sqLiteStatement.bindDouble(
					fieldColumnIndices.get( "appMinVersion" ),
					typedEntity.appMinVersion );
		}
		if ( typedEntity.appMinVersionStr != null )
		{
			sqLiteStatement.bindString(
					fieldColumnIndices.get( "appMinVersionStr" ),
					typedEntity.appMinVersionStr.toString() );
		}
		// The int is widened to long for bindLong.
		sqLiteStatement.bindLong(
				fieldColumnIndices.get( "phoneNumberFullLength" ),
				typedEntity.phoneNumberFullLength );
		
		sqLiteStatement.bindLong(
				fieldColumnIndices.get( "currentRegionId" ),
				typedEntity.currentRegionId );
		if ( typedEntity.pickUpPrice != null )
		{
			sqLiteStatement.bindDouble(
					fieldColumnIndices.get( "pickup_price" ),
					typedEntity.pickUpPrice );
		}

        if ( typedEntity.phoneNumberRequiredPrefix != null )
        {
            sqLiteStatement.bindString(
                    fieldColumnIndices.get( "phoneNumberRequiredPrefix" ),
                    typedEntity.phoneNumberRequiredPrefix.toString() );
        }
		// Booleans become 1 or 0 here, the same encoding that loadFromCursor reads back with != 0.
		sqLiteStatement.bindLong(
				fieldColumnIndices.get( "isOrderCreationAllowed" ),
				typedEntity.isOrderCreationAllowed ? 1 : 0);
		if ( typedEntity.dropOffPrice != null )
		{
			sqLiteStatement.bindDouble(
					fieldColumnIndices.get( "dropOff_price" ),
					typedEntity.dropOffPrice );
		}

        sqLiteStatement.bindLong(
                fieldColumnIndices.get( "maxTotalWeightKg" ),
                typedEntity.maxTotalWeightKg );

        sqLiteStatement.bindLong(
                fieldColumnIndices.get( "isMotoboxRequired" ),
                typedEntity.isMotoboxRequired ? 1 : 0);
    }
}
