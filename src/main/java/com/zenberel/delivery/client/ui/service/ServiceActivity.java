/*
 * Opens one service screen, chosen by a ServiceType passed in the launching intent's extras.
 * onCreate reads the type as an enum ordinal, plus an optional order id, phone and rating. It then
 * installs the matching fragment through BaseActivity.setCurrentFragment. The public constants are
 * the extra keys that callers must use.
 */
package com.zenberel.delivery.client.ui.service;

import android.os.Bundle;

import com.zenberel.delivery.client.ui.BaseActivity;
import com.zenberel.delivery.client.ui.service.rating.RateOrderFragment;

public class ServiceActivity extends BaseActivity {
    public static final String SERVICE_TYPE = "SERVICE_TYPE";
    public static final String ORDER_ID = "ORDER_ID";
    public static final String RATING = "RATING";
    public static final String PHONE = "PHONE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ServiceType type = null;
        // These defaults stand when a key is absent, so REPORT_PROBLEM and RATE_SERVICE get order
        // id 0 and rating 0 unless the caller supplies them.
        Long orderId = 0L;
        int rating = 0;
        String phone = null;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The extra is an ordinal. A missing key reads as 0, which gives REPORT_PROBLEM, and a
            // value of 4 gives RESTORE_PASSWORD. Any value outside 0 to 6 throws.
            type = ServiceType.values()[extras.getInt(SERVICE_TYPE)];
            if (extras.containsKey(ORDER_ID)) {
                orderId = extras.getLong(ORDER_ID);
            }
            if (extras.containsKey(PHONE)) {
                phone = extras.getString(PHONE);
            }
            if (extras.containsKey(RATING)) {
                rating = extras.getInt(RATING);
            }
        }

        // This check is reached only when the intent carried no extras at all.
        if (type == null) {
            throw new IllegalArgumentException("Invalid extras passed: type");
        }

        switch (type) {
            case REPORT_PROBLEM:
                setCurrentFragment(ReportProblemFragment.newItem(orderId), true, true);
                break;
            case RESTORE_PASSWORD:
                setCurrentFragment(new RestorePasswordFragment(), true, true);
                break;
            case PERSON_RESTORE_PASSWORD:
                setCurrentFragment(PersonRestorePasswordFragment.newItem(phone), true, true);
                break;
            case RATE_SERVICE:
                setCurrentFragment(RateOrderFragment.newItem(orderId, rating), true, true);
                break;
            case ABOUT:
                setCurrentFragment(new AboutFragment(), true, true);
                break;
            case CITY_WAITING_LIST:
                setCurrentFragment(new SelectCustomRegionFragment(), true, true);
                break;
            // CHANGE_PASSWORD has no case above, so it lands here and throws.
            default:
                throw new RuntimeException("Unexpected value: " + type);
        }
    }

    /**
     * Callers pass positions, not names, so reordering or inserting constants changes which screen
     * an existing caller opens.
     */
    public enum ServiceType
    {
        REPORT_PROBLEM,
        RATE_SERVICE,
        CHANGE_PASSWORD,
        ABOUT,
        RESTORE_PASSWORD,
        PERSON_RESTORE_PASSWORD,
        CITY_WAITING_LIST,
    }
}
