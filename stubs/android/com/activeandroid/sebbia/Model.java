// Stand-in for ActiveAndroid (com.activeandroid.sebbia), not served by any registry: a row of its
// class's table, written and read through the generated <Model>$$ActiveAndroidModelFiller.
package com.activeandroid.sebbia;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.sebbia.internal.TableInfo;

public abstract class Model {
    private Long id;

    public final Long getId() {
        return id;
    }

    public final Long save() {
        TableInfo table = TableInfo.of(getClass());
        ContentValues values = new ContentValues();
        if (table.filler != null) {
            table.filler.fillContentValues(this, values);
        }
        if (id == null) {
            id = ActiveAndroid.getDatabase().insert(table.name, "Id", values);
        } else {
            ActiveAndroid.getDatabase().update(table.name, values, "Id = ?", new String[] {id.toString()});
        }
        return id;
    }

    public final void loadFromCursor(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        TableInfo table = TableInfo.of(getClass());
        if (table.filler != null) {
            table.filler.loadFromCursor(this, cursor);
        }
    }
}
