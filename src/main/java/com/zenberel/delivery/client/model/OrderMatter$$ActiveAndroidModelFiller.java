/*
 * Maps the matter_name column between SQLite and OrderMatter's matterName field for three tasks:
 * loading from a cursor, writing ContentValues and binding a prepared statement. Each method first
 * passes the model to superModelFiller when one is set, so columns of parent model classes are
 * handled before this one.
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

// Looked up by ActiveAndroid through the model class name; reads and writes the column field directly.
public class OrderMatter$$ActiveAndroidModelFiller extends ModelFiller {
    @Override
    public void loadFromCursor(Model model, Cursor cursor) {
        if (superModelFiller != null) {
            superModelFiller.loadFromCursor(model, cursor);
        }
        // The column names are copied into a list so that indexOf can find the position of
        // matter_name.
        List<String> columnIndexes = new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        OrderMatter orderMatterModel = (OrderMatter) model;
        orderMatterModel.matterName = cursor.getString(columnIndexes.indexOf("matter_name"));
    }

    @Override
    public void fillContentValues(Model model, ContentValues values) {
        if (superModelFiller != null) {
            superModelFiller.fillContentValues(model, values);
        }
        OrderMatter orderMatterModel = (OrderMatter) model;
        // matterName is lateinit, but this code reads the field directly. A model whose name was
        // never assigned therefore shows null here and is written as SQL NULL.
        if (orderMatterModel.matterName != null) {
            values.put("matter_name", orderMatterModel.matterName.toString());
        } else {
            values.putNull("matter_name");
        }
    }

    @Override
    public void bindStatement(Model model, SQLiteStatement statement, Map<String, Integer> columnsMap) {
        if (superModelFiller != null) {
            superModelFiller.bindStatement(model, statement, columnsMap);
        }
        OrderMatter orderMatterModel = (OrderMatter) model;
        // Unlike fillContentValues, this method binds nothing at that position when the name is
        // null, instead of binding NULL.
        if (orderMatterModel.matterName != null) {
            statement.bindString(columnsMap.get("matter_name").intValue(), orderMatterModel.matterName.toString());
        }
    }
}
