/*
 * Copies the six StatisticsItem columns between a model instance and the database in three ways:
 * it reads a cursor row into the fields, writes the fields into ContentValues, and binds them to a
 * prepared statement. Each method first delegates to superModelFiller when one is set, so columns
 * of a parent class are handled before this type's own. The column names must match the @Column
 * names on StatisticsItem, so renaming a column means changing both places.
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

// This file has been automatically generated. Do not modify. Any changes will be lost during the next build.

public class StatisticsItem$$ActiveAndroidModelFiller extends ModelFiller
{
    @Override
    public void loadFromCursor(Model model, Cursor c) {
        // load fields from super class if possible
        if (superModelFiller != null) {
            superModelFiller.loadFromCursor(model, c);
        }

        // Each column's position is found by name in the cursor's column list. If a column is
        // absent, indexOf returns -1, and that -1 is passed straight to the cursor getter.
        List<String> columnNames = new ArrayList<String>(Arrays.asList(c.getColumnNames()));
        ((StatisticsItem) model).sum = c.getDouble(columnNames.indexOf("sum"));
        ((StatisticsItem) model).averageAddressPrice = c.getDouble(columnNames.indexOf("averageAddressPrice"));
        ((StatisticsItem) model).year = c.getInt(columnNames.indexOf("year"));
        ((StatisticsItem) model).month = c.getInt(columnNames.indexOf("month"));
        ((StatisticsItem) model).count = c.getInt(columnNames.indexOf("count"));
        ((StatisticsItem) model).averageOrderPrice = c.getDouble(columnNames.indexOf("averageOrderPrice"));
    }

    @Override
    public void fillContentValues(Model model, ContentValues values) {
        // fill values from super class if possible
        if (superModelFiller != null) {
            superModelFiller.fillContentValues(model, values);
        }

        // ContentValues is keyed by column name, so the order of these puts does not matter. The
        // int and double fields are boxed on the way in.
        values.put("sum", ((StatisticsItem) model).sum);
        values.put("averageAddressPrice", ((StatisticsItem) model).averageAddressPrice);
        values.put("year", ((StatisticsItem) model).year);
        values.put("month", ((StatisticsItem) model).month);
        values.put("count", ((StatisticsItem) model).count);
        values.put("averageOrderPrice", ((StatisticsItem) model).averageOrderPrice);
    }

    @Override
    public void bindStatement(Model model, SQLiteStatement statement, Map<String, Integer> columnsMap) {
        // bind fields from super class if possible
        if (superModelFiller != null) {
            superModelFiller.bindStatement(model, statement, columnsMap);
        }

        // If a column name is missing from columnsMap, get returns null and intValue throws a
        // NullPointerException.
        statement.bindDouble(columnsMap.get("sum").intValue(), ((StatisticsItem) model).sum);
        statement.bindDouble(columnsMap.get("averageAddressPrice").intValue(), ((StatisticsItem) model).averageAddressPrice);
        // The int fields are widened to long because SQLiteStatement binds integer values only as
        // long.
        statement.bindLong(columnsMap.get("year").intValue(), (long) ((StatisticsItem) model).year);
        statement.bindLong(columnsMap.get("month").intValue(), (long) ((StatisticsItem) model).month);
        statement.bindLong(columnsMap.get("count").intValue(), (long) ((StatisticsItem) model).count);
        statement.bindDouble(columnsMap.get("averageOrderPrice").intValue(), ((StatisticsItem) model).averageOrderPrice);
    }
}
