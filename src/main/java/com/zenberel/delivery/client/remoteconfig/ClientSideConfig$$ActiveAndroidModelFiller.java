/*
 * Copies ClientSideConfig's three string fields between the entity and ActiveAndroid's SQLite
 * layer: it reads them from a cursor row, writes them into ContentValues, and binds them to a
 * prepared statement. Each method hands off to superModelFiller first when one is set, so
 * parent-model columns are handled before these. The entity must be a ClientSideConfig or the cast
 * fails.
 */
package com.zenberel.delivery.client.remoteconfig;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.internal.ModelFiller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ClientSideConfig$$ActiveAndroidModelFiller extends ModelFiller {

	public ClientSideConfig$$ActiveAndroidModelFiller() {
		super();
	}

	@Override
	public void loadFromCursor(Model entity, Cursor cursor) {
		if (superModelFiller != null)
			superModelFiller.loadFromCursor(entity, cursor);

		// Columns are found by name rather than by position, so the order of columns in the query
		// does not matter.
		List<String> columnsOrdered = new ArrayList<String>(
				Arrays.asList(cursor.getColumnNames()));

		ClientSideConfig typedEntity = (ClientSideConfig) entity;

		// Column names must match the @Column names on ClientSideConfig; only this one is camel
		// case, and the other two are snake case.
		typedEntity.maintenanceDialogImageUrl = cursor
				.getString(columnsOrdered.indexOf("maintenanceDialogImageUrl"));
          typedEntity.referralProgramUrl = cursor
				.getString(columnsOrdered.indexOf("referral_program_url"));
	typedEntity.chatType = cursor
				.getString(columnsOrdered.indexOf("chat_type"));
	}

	@Override
	public void fillContentValues(Model entity, ContentValues values) {
		if (superModelFiller != null)
			superModelFiller.fillContentValues(entity, values);

		ClientSideConfig typedEntity = (ClientSideConfig) entity;

		// A null field is stored as SQL NULL, so saving clears any value left in the row.
		if (typedEntity.maintenanceDialogImageUrl != null)
			values.put("maintenanceDialogImageUrl",
					typedEntity.maintenanceDialogImageUrl.toString());
		else
			values.putNull("maintenanceDialogImageUrl");

          if (typedEntity.referralProgramUrl != null)
            values.put("referral_program_url",
                    typedEntity.referralProgramUrl.toString());
          else
            values.putNull("referral_program_url");

		if (typedEntity.chatType != null)
			values.put("chat_type",
					typedEntity.chatType.toString());
		else
			values.putNull("chat_type");
	}

	@Override
	public void bindStatement(Model entity, SQLiteStatement st,
			Map<String, Integer> columns) {
		if (superModelFiller != null)
			superModelFiller.bindStatement(entity, st, columns);

		ClientSideConfig typedEntity = (ClientSideConfig) entity;

		// Here null fields are skipped rather than bound; the columns map supplies each column's
		// parameter index.
		if (typedEntity.maintenanceDialogImageUrl != null)
			st.bindString(columns.get("maintenanceDialogImageUrl"),
					typedEntity.maintenanceDialogImageUrl.toString());

          if (typedEntity.referralProgramUrl != null)
            st.bindString(columns.get("referral_program_url"),
                    typedEntity.referralProgramUrl.toString());
	if (typedEntity.chatType != null)
			st.bindString(columns.get("chat_type"),
					typedEntity.chatType.toString());
	}
}
