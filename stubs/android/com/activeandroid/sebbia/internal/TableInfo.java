// Stand-in for ActiveAndroid (com.activeandroid.sebbia), not served by any registry: a model
// class's table (from @Table, else the class name), its columns (from @Column) and its generated
// filler, plus the registered type serializers.
package com.activeandroid.sebbia.internal;

import android.database.Cursor;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;
import com.activeandroid.sebbia.serializer.TypeSerializer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TableInfo {
    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<>();
    static final Map<Class<?>, TypeSerializer> SERIALIZERS = new HashMap<>();

    public final String name;
    public final ModelFiller filler;
    private final Class<?> type;

    private TableInfo(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        this.name = table != null ? table.name() : type.getSimpleName();
        this.filler = fillerFor(type);
        this.type = type;
    }

    public static synchronized TableInfo of(Class<?> type) {
        TableInfo info = TABLES.get(type);
        if (info == null) {
            info = new TableInfo(type);
            TABLES.put(type, info);
        }
        return info;
    }

    public static void addSerializer(TypeSerializer serializer) {
        SERIALIZERS.put(serializer.getDeserializedType(), serializer);
    }

    // Reads every row of the cursor into a new T, then closes the cursor.
    public static <T extends Model> List<T> load(Class<T> type, Cursor cursor) {
        List<T> models = new ArrayList<>();
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                model.loadFromCursor(cursor);
                models.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return models;
    }

    public String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    sql.append(", ").append(column.name()).append(' ').append(sqlType(field.getType()));
                    if (column.unique()) {
                        sql.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict());
                    }
                }
            }
        }
        return sql.append(')').toString();
    }

    private static String sqlType(Class<?> type) {
        TypeSerializer serializer = SERIALIZERS.get(type);
        if (serializer != null) {
            type = serializer.getSerializedType();
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        if (type == long.class || type == Long.class || type == int.class || type == Integer.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        return "TEXT";
    }

    // The generated filler found by name; a class without one (no own columns) uses its parent's.
    private static ModelFiller fillerFor(Class<?> type) {
        if (type == Model.class) {
            return null;
        }
        try {
            ModelFiller filler = (ModelFiller) Class.forName(type.getName() + "$$ActiveAndroidModelFiller", true,
                    type.getClassLoader()).getDeclaredConstructor().newInstance();
            filler.superModelFiller = fillerFor(type.getSuperclass());
            return filler;
        } catch (ClassNotFoundException e) {
            return fillerFor(type.getSuperclass());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
