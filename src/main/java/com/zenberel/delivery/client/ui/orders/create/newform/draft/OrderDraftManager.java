/*
 * Keeps the order draft in the default SharedPreferences as a JSON string, together with the time
 * it was saved. restoreOrderData returns the draft only when it is less than TTL old; it clears
 * stale or unreadable data and returns null. The constructor puts itself in a static field, so
 * getInstance returns the most recently constructed manager, or null before any has been built.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.draft;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zenberel.delivery.client.ui.orders.create.newform.data.OrderData;
import com.zenberel.utils.Log;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;

/*
Persists and restores the order draft (OrderData) to/from the default SharedPreferences.
 */

public class OrderDraftManager {

    private static OrderDraftManager instance;

    /**
     * Saved order time to live. If the order was saved more than TTL long ago,
     * it will be deleted on restore.
     */
    private static final long TTL = TimeUnit.DAYS.toMillis(1);

    private static final String TAG = OrderDraftManager.class.getSimpleName();
    private String ORDER_DRAFT = "ORDER_DRAFT";
    private String SAVE_TIME = "SAVE_TIME";

    private Context context;

    @Inject
    public OrderDraftManager(Context context) {
        instance = this;
        this.context = context;
        orderDataJsonConverter = new OrderDataJsonConverter(context.getResources());
    }

    public static OrderDraftManager getInstance() {
        return instance;
    }

    private OrderDataJsonConverter orderDataJsonConverter;

    /**
     * Each save refreshes SAVE_TIME, so the TTL counts from the latest save. apply writes
     * asynchronously.
     */
    public void saveDraft(Context context, OrderData orderData) {

        try {
            JSONArray jsonArray = orderDataJsonConverter.toJson(orderData);
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString(ORDER_DRAFT, jsonArray.toString());
            editor.putLong(SAVE_TIME, DateTime.now().getMillis());
            editor.apply();
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG,"error during saving draft " + e.getMessage());
        }

    }

    public OrderData restoreOrderData(Context context) {

        try {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            // With no saved time the value defaults to 0, so the age exceeds TTL and the stored
            // keys are cleared.
            long saveTime = settings.getLong(SAVE_TIME, 0);

            // For example, a draft saved 25 hours ago is more than the 24-hour TTL, so it is
            // cleared and null is returned.
            if (DateTime.now().getMillis() - saveTime > TTL)  {
                resetDraft();
                return null;
            }

            String jsonString = settings.getString(ORDER_DRAFT, null);
            if (!TextUtils.isEmpty(jsonString)) {
                JSONArray orderDataJsonArray = new JSONArray(jsonString);
                return orderDataJsonConverter.toOrderData(orderDataJsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG,"error during restoring draft " + e.getMessage());
            // Unreadable JSON is removed so the next restore does not hit the same error.
            resetDraft();
        }

        return null;
    }

    public void resetDraft() {
        Log.e(TAG,"reseting draft");
        // Uses the Context given to the constructor, not one passed by the caller.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.remove(ORDER_DRAFT);
        editor.remove(SAVE_TIME);
        editor.apply();
    }
}
