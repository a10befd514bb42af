// Stand-in for ActiveAndroid (com.activeandroid.sebbia), not served by any registry: base of the
// generated <Model>$$ActiveAndroidModelFiller classes, which copy a model's own columns.
package com.activeandroid.sebbia.internal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.sebbia.Model;

import java.util.Map;

public abstract class ModelFiller {
    // The filler of the nearest model superclass that has one, or null.
    protected ModelFiller superModelFiller;

    public abstract void loadFromCursor(Model entity, Cursor cursor);

    public abstract void fillContentValues(Model entity, ContentValues values);

    public abstract void bindStatement(Model entity, SQLiteStatement statement, Map<String, Integer> columns);
}
