// Stand-in for ActiveAndroid (com.activeandroid.sebbia), not served by any registry: opens the
// database, creates the registered models' tables and runs transactions on it.
package com.activeandroid.sebbia;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.sebbia.internal.TableInfo;
import com.activeandroid.sebbia.serializer.TypeSerializer;

public final class ActiveAndroid {
    private static SQLiteOpenHelper helper;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Configuration configuration) {
        for (TypeSerializer serializer : configuration.typeSerializers) {
            TableInfo.addSerializer(serializer);
        }
        // Fixed at version 1 with empty onCreate and onUpgrade in this stub, unlike ActiveAndroid,
        // which takes the version from AA_DB_VERSION and runs migration scripts on upgrade.
        helper = new SQLiteOpenHelper(configuration.context, Configuration.DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        SQLiteDatabase db = helper.getWritableDatabase();
        for (Class<? extends Model> type : configuration.modelClasses) {
            db.execSQL(TableInfo.of(type).createSql());
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }
}
