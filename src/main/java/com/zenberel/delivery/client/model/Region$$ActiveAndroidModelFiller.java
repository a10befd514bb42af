/*
 * Generated ActiveAndroid filler that moves Region's ten columns between SQLite rows and the
 * entity. loadFromCursor fills fields from a query row, fillContentValues builds a column map for
 * insert or update, and bindStatement binds the same fields into a prepared statement. Each method
 * first passes the entity to superModelFiller when one is set, so columns handled by a parent
 * filler come before Region's. The column names mix snake_case (bound_*) and camelCase (regionId,
 * mapCenterLat and others), and each must match the @Column name on Region exactly.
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
public class Region$$ActiveAndroidModelFiller extends ModelFiller {

	/**
	 * The entity must be a Region, or the cast below throws ClassCastException.
	 */
	public void loadFromCursor(Model entity, Cursor cursor) {
            if (superModelFiller != null) {
                superModelFiller.loadFromCursor(entity, cursor);
            }
            // Columns are located by name rather than position, so the query may return them in
            // any order; an absent name gives index -1.
            List<String> columnsOrdered = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
            Region typedEntity = (Region) entity;
            typedEntity.boundWestLng = cursor.getDouble(columnsOrdered.indexOf("bound_west_lng"));
            typedEntity.mapCenterLon = cursor.getDouble(columnsOrdered.indexOf("mapCenterLon"));
            // regionId and timezoneOffset are read as long and initialZoom as int; name is the
            // only string, and the other six fields are doubles.
            typedEntity.regionId = cursor.getLong(columnsOrdered.indexOf("regionId"));
            typedEntity.boundEastLng = cursor.getDouble(columnsOrdered.indexOf("bound_east_lng"));
            typedEntity.name = cursor.getString(columnsOrdered.indexOf("name"));
            typedEntity.timezoneOffset = cursor.getLong(columnsOrdered.indexOf("timezoneOffset"));
            typedEntity.mapCenterLat = cursor.getDouble(columnsOrdered.indexOf("mapCenterLat"));
            typedEntity.initialZoom = cursor.getInt(columnsOrdered.indexOf("initialZoom"));
            typedEntity.boundNorthLat = cursor.getDouble(columnsOrdered.indexOf("bound_north_lat"));
            typedEntity.boundSouthLat = cursor.getDouble(columnsOrdered.indexOf("bound_south_lat"));
	}

	/**
	 * Produces the values ActiveAndroid writes when saving a Region.
	 */
	public void fillContentValues(Model entity, ContentValues values) {
            if (superModelFiller != null) {
                superModelFiller.fillContentValues(entity, values);
            }
            Region typedEntity = (Region) entity;
            // Only name can be null, and it is written with putNull in that case. Every numeric
            // field is always put, so a Region saved without those JSON keys stores 0 or 0.0 for
            // them.
            values.put("bound_west_lng", typedEntity.boundWestLng);values.put("mapCenterLon", typedEntity.mapCenterLon);values.put("regionId", typedEntity.regionId);values.put("bound_east_lng", typedEntity.boundEastLng);if (typedEntity.name != null) {values.put("name", typedEntity.name.toString());} else {values.putNull("name");}values.put("timezoneOffset", typedEntity.timezoneOffset);values.put("mapCenterLat", typedEntity.mapCenterLat);values.put("initialZoom", typedEntity.initialZoom);values.put("bound_north_lat", typedEntity.boundNorthLat);values.put("bound_south_lat", typedEntity.boundSouthLat);
	}

	/**
	 * columnMap gives the parameter index for each column name.
	 */
	public void bindStatement(Model entity, SQLiteStatement statement, Map<String, Integer> columnMap) {
            if (superModelFiller != null) {
                superModelFiller.bindStatement(entity, statement, columnMap);
            }
            Region typedEntity = (Region) entity;
            // initialZoom is widened to long for bindLong. A null name is left unbound, and any
            // column name missing from columnMap throws NullPointerException when its Integer is
            // unboxed.
            statement.bindDouble(columnMap.get("bound_west_lng"), typedEntity.boundWestLng);statement.bindDouble(columnMap.get("mapCenterLon"), typedEntity.mapCenterLon);statement.bindLong(columnMap.get("regionId"), typedEntity.regionId);statement.bindDouble(columnMap.get("bound_east_lng"), typedEntity.boundEastLng);if (typedEntity.name != null) {statement.bindString(columnMap.get("name"), typedEntity.name.toString());};statement.bindLong(columnMap.get("timezoneOffset"), typedEntity.timezoneOffset);statement.bindDouble(columnMap.get("mapCenterLat"), typedEntity.mapCenterLat);statement.bindLong(columnMap.get("initialZoom"), typedEntity.initialZoom);statement.bindDouble(columnMap.get("bound_north_lat"), typedEntity.boundNorthLat);statement.bindDouble(columnMap.get("bound_south_lat"), typedEntity.boundSouthLat);
	}
}
