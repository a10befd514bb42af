// Stand-in for ActiveAndroid (com.activeandroid.sebbia), not served by any registry: the column
// reads and writes the generated fillers hand over for enums and serialized types.
package com.activeandroid.sebbia.internal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.sebbia.serializer.TypeSerializer;

import java.util.Map;

public final class ModelHelper {
    private ModelHelper() {
    }

    public static boolean isSerializable(Class<?> type) {
        return TableInfo.SERIALIZERS.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getSerializable(Cursor cursor, Class<T> type, int index) {
        if (cursor.isNull(index)) {
            return null;
        }
        TypeSerializer serializer = TableInfo.SERIALIZERS.get(type);
        Object data = serializer.getSerializedType() == byte[].class ? cursor.getBlob(index) : cursor.getString(index);
        return (T) serializer.deserialize(data);
    }

    public static void setSerializable(ContentValues values, Class<?> type, Object value, String column) {
        Object data = TableInfo.SERIALIZERS.get(type).serialize(value);
        if (data == null) {
            values.putNull(column);
        } else if (data instanceof byte[]) {
            values.put(column, (byte[]) data);
        } else {
            values.put(column, data.toString());
        }
    }

    public static void setSerializable(SQLiteStatement statement, Map<String, Integer> columns, Class<?> type, Object value, String column) {
        Object data = TableInfo.SERIALIZERS.get(type).serialize(value);
        int index = columns.get(column);
        if (data == null) {
            statement.bindNull(index);
        } else if (data instanceof byte[]) {
            statement.bindBlob(index, (byte[]) data);
        } else {
            statement.bindString(index, data.toString());
        }
    }

    // Enums without a serializer are stored by name().
    public static <T extends Enum<T>> T getEnum(Cursor cursor, Class<T> type, int index) {
        return cursor.isNull(index) ? null : Enum.valueOf(type, cursor.getString(index));
    }
}
