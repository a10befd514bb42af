// Stand-in for ActiveAndroid (com.activeandroid.sebbia), not served by any registry: links a parent
// model to an ordered list of entity models in a table named after the relation class.
package com.activeandroid.sebbia.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.sebbia.ActiveAndroid;
import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.internal.TableInfo;

import java.lang.reflect.ParameterizedType;
import java.util.List;

public abstract class OneToManyRelation<P extends Model, E extends Model> {

    // Replaces the parent's links with the given (saved) entities, in list order.
    public static <P extends Model, E extends Model> void setRelations(Class<? extends OneToManyRelation<P, E>> relation,
            P parent, List<E> entities) {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        String table = table(db, relation);
        db.delete(table, "parent = ?", new String[] {String.valueOf(parent.getId())});
        for (E entity : entities) {
            ContentValues values = new ContentValues();
            values.put("parent", parent.getId());
            values.put("entity", entity.getId());
            db.insert(table, null, values);
        }
    }

    @SuppressWarnings("unchecked")
    public static <P extends Model, E extends Model> List<E> getRelations(Class<? extends OneToManyRelation<P, E>> relation,
            P parent) {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        Class<E> entityType = (Class<E>) ((ParameterizedType) relation.getGenericSuperclass()).getActualTypeArguments()[1];
        String entities = TableInfo.of(entityType).name;
        return TableInfo.load(entityType, db.rawQuery("SELECT e.* FROM " + entities + " e JOIN " + table(db, relation)
                + " r ON r.entity = e.Id WHERE r.parent = ? ORDER BY r.Id", new String[] {String.valueOf(parent.getId())}));
    }

    private static String table(SQLiteDatabase db, Class<?> relation) {
        String table = relation.getSimpleName();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (Id INTEGER PRIMARY KEY AUTOINCREMENT, parent INTEGER, entity INTEGER)");
        return table;
    }
}
