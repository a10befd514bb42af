/*
 * Keeps one cached, database-backed copy of server-sent client settings: a maintenance dialog
 * image URL, a referral program URL and a chat type. getInstance loads the stored row on first
 * use. The overridden UpdatableModel hooks describe how to request fresh values, how often to do
 * so, and how to parse and persist the reply.
 */
package com.zenberel.delivery.client.remoteconfig;

import com.activeandroid.sebbia.ActiveAndroid;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;
import com.activeandroid.sebbia.query.Select;
import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.model.UpdatableModel;
import com.zenberel.delivery.client.ui.utils.ParseUtils;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "client_side_config")
public class ClientSideConfig extends UpdatableModel {

    private static ClientSideConfig instance;

    @Column(name = "maintenanceDialogImageUrl")
    String maintenanceDialogImageUrl;

    @Column(name = "referral_program_url")
    String referralProgramUrl;

    @Column(name = "chat_type")
    String chatType;

    /**
     * The first call loads the stored row, or creates an unsaved empty config when the table has
     * none; later calls return that same object without touching the database, all under the class
     * lock.
     */
    public static ClientSideConfig getInstance() {
        synchronized (ClientSideConfig.class) {
            if (instance != null) {
                return instance;
            }
            ClientSideConfig config = new Select().from(ClientSideConfig.class).executeSingle();
            if (config != null) {
                instance = config;
            } else {
                instance = new ClientSideConfig();
            }

            return instance;
        }
    }

    @Override
    protected Request getUpdateRequest() {
        return new Request(Method.CLIENT_SIDE_CONFIG, Collections.emptyList(), "client_side_type", "android");
    }

    @Override
    protected long getUpdatePeriod() {
        // 5 × 60 × 60 × 1000 = 18,000,000 ms, which is five hours.
        return 5 * 60 * 60 * 1000;
    }

    @Override
    protected void parseAndSave(Response response) throws JSONException {
        // A failed response leaves both the fields and the stored row unchanged.
        if (!response.isSuccess()) return;
        try {
            // save runs inside the transaction. If parsing throws first, endTransaction in the
            // finally block closes the transaction without setTransactionSuccessful, so nothing is
            // committed.
            ActiveAndroid.beginTransaction();
            JSONObject resp = response.getJson();
            if (!resp.isNull("client_side_config")) {
                JSONArray array = resp.getJSONArray("client_side_config");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject pair = array.getJSONObject(i);
                    // Entries without a key are skipped, unknown keys fall through the switch, and
                    // settings missing from the reply keep their previous values.
                    if (pair.isNull("key"))
                        continue;
                    String key = pair.getString("key");
                    switch (key) {
                        // The server's key for the maintenance image differs from the field and
                        // column name.
                        case "order_creation_disabled_popup_image_url":
                            maintenanceDialogImageUrl = ParseUtils.objToStr(pair.get("value"));
                            break;
                        case "referral_program_url":
                            referralProgramUrl = ParseUtils.objToStr(pair.get("value"));
                            break;
                        case "chat_type":
                            chatType = ParseUtils.objToStr(pair.get("value"));
                            break;
                    }
                }
            }
            save();
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    public String getChatType() {
        return chatType;
    }

    public String getReferralProgramUrl() {
        return referralProgramUrl;
    }

    public String getMaintenanceDialogImageUrl() {
        return maintenanceDialogImageUrl;
    }
}
