/*
 * Keeps per-month order statistics plus a totals entry, loaded from the local database or
 * refreshed from the server. getItem reads the stored row and all StatisticsItem rows, moves the
 * totals entry into sumItem and sorts the rest newest first. parseAndSave replaces every stored
 * item with the server's order_stats and totals, and reset clears both tables.
 */
package com.zenberel.delivery.client.model;

import android.util.Log;

import com.activeandroid.sebbia.ActiveAndroid;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;
import com.activeandroid.sebbia.query.Delete;
import com.activeandroid.sebbia.query.Select;
import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.ui.utils.ParseUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "statistics")
public class Statistics extends UpdatableModel {
    static private final String TAG = StatisticsItem.class.getSimpleName();

    public Statistics() {
    };
    
    @Column(name = "userId")
    long userId;

    private List<StatisticsItem> items;

    private StatisticsItem sumItem;

    public static Statistics getItem(long userId) {
        synchronized (Statistics.class) {
            Statistics res = new Select().from(Statistics.class)
                    .executeSingle();
            if (res != null) {
                res.items = new Select().from(StatisticsItem.class).execute();

                // The totals item is stored with year and month set to -1
                for (StatisticsItem statisticsItem : res.items) {
                    if (statisticsItem.getYear() == -1 && statisticsItem.getMonth() == -1) {
                        res.sumItem = statisticsItem;
                        break;
                    }
                }
                if (res.sumItem != null) {
                    res.items.remove(res.sumItem);
                }
                res.sort();
                return res;
            }
            // With no stored Statistics row, any leftover StatisticsItem rows are deleted and an
            // empty, unsaved object with no totals item is returned.
            res = new Statistics();
            res.items = new ArrayList<StatisticsItem>();
            new Delete().from(StatisticsItem.class).execute();
            return res;
        }
    }

    public Statistics(long userId) {
        this.userId = userId;
    }

    @Override
    protected long getUpdatePeriod() {
        return 0;
    }

    @Override
    protected Request getUpdateRequest() {
        return new Request(Method.STATISTICS);
    }

    @Override
    protected void parseAndSave(Response response) throws JSONException {
        // Old items are deleted inside the transaction, so this delete is rolled back if the
        // parse below fails.
        try {
            ActiveAndroid.beginTransaction();
            new Delete().from(StatisticsItem.class).execute();
            items = new ArrayList<StatisticsItem>();
            JSONObject json =  response.getJson();

            JSONArray array = ParseUtils.objToJSONArray(json.get("order_stats"));

            for (int i = 0; i < array.length(); i++) {
                // A malformed entry is logged and skipped, so one bad month does not end the
                // update.
                try {
                    StatisticsItem item = StatisticsItem.parseJson(array
                            .getJSONObject(i));

                    items.add(item);
                    sort();
                } catch (Exception e) {
                    Log.e(TAG, "Exception during parsing item class", e);
                }
            }
            // totals is required: without it getJSONObject throws and the whole update fails,
            // unlike a bad order_stats entry.
            sumItem = StatisticsItem.parseJson(json.getJSONObject("totals"));
            sort();
            save();
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
    
    public List<StatisticsItem> getAllItems() {
        List<StatisticsItem> res = new ArrayList<StatisticsItem>();
        // The totals entry always comes first. It is null when no totals row was stored, so the
        // first element can be null.
        res.add(sumItem);
        res.addAll(items);
        return res;
    }

    @Override
    public boolean isEmpty() {
        // Only the monthly items count, so a totals entry on its own still leaves this empty.
        return items == null || items.size() == 0;
    }

    // Newest first: descending by year, then by month
    public void sort() {
        // Example: items (year 11, month 5), (year 12, month 1) and (year 11, month 11) sort to
        // (12, 1), (11, 11), (11, 5). The totals entry is kept out of items, so it is never placed
        // here.
        Collections.sort(items, new Comparator<StatisticsItem>() {
            @Override
            public int compare(StatisticsItem lhs, StatisticsItem rhs) {
                Integer lhsYear = lhs.getYear();
                int rhsYear = rhs.getYear();

                int yearCmp = Integer.valueOf(rhsYear).compareTo(lhsYear);
                if(yearCmp != 0) {
                    return yearCmp;
                }

                Integer lhsMonth = lhs.getMonth();
                Integer rhsMonth = rhs.getMonth();
                return rhsMonth.compareTo(lhsMonth);
            }
        });
    }

    /**
     * Both tables are cleared in one transaction, so either both deletes take effect or neither
     * does. In-memory Statistics objects are not touched.
     */
    public static void reset() {
        try{
            ActiveAndroid.beginTransaction();
            (new Delete()).from(Statistics.class).execute();
            (new Delete()).from(StatisticsItem.class).execute();
            ActiveAndroid.setTransactionSuccessful();
        }finally{
            ActiveAndroid.endTransaction();
        }        
    }    
}
