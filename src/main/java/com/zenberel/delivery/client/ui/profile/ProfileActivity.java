/*
 * Activity that hosts one profile screen, chosen by an int extra that holds a ProfileFragmentType
 * ordinal. onCreate maps that int to a type, defaulting to PERSONAL_DATA, and installs the
 * matching fragment. ABOUT installs none.
 */
package com.zenberel.delivery.client.ui.profile;

import android.os.Bundle;

import com.zenberel.delivery.client.ui.BaseActivity;
import com.zenberel.delivery.client.ui.orders.create.ReferenceInformationFragment;

/**
 * Активити для настроек профиля.
 */
public class ProfileActivity extends BaseActivity {
    /**
     * Callers pass ordinals, so the order of these constants is part of the extra's format.
     * Reordering or inserting a constant changes which screen an existing int opens.
     */
    public enum ProfileFragmentType {
        PERSONAL_DATA,
        PASSPORT_DATA,
        ORDERS_SETTINGS,
        SERVICE_INFORMATION,
        ABOUT
    }

    public static String PROFILE_FRAGMENT_TYPE = "PROFILE_FRAGMENT_TYPE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        ProfileFragmentType profileFragmentType = ProfileFragmentType.PERSONAL_DATA;
        // Without extras the default stays PERSONAL_DATA. With extras but no key, getInt returns
        // 0, which is also PERSONAL_DATA. An int outside 0..4 makes the values() lookup throw
        // ArrayIndexOutOfBoundsException.
        if (extras != null) {
            profileFragmentType = ProfileFragmentType.values()[extras.getInt(PROFILE_FRAGMENT_TYPE)];
        }
        switch (profileFragmentType) {
            case PERSONAL_DATA:
                PersonalDataFragment personalDataFragment = new PersonalDataFragment();
                setCurrentFragment(personalDataFragment, true, true);
                break;
            case PASSPORT_DATA:
                PassportDataFragment passportDataFragment = new PassportDataFragment();
                setCurrentFragment(passportDataFragment, true, true);
                break;
            case ORDERS_SETTINGS:
                OrdersSettingsFragment settingsFragment = new OrdersSettingsFragment();
                setCurrentFragment(settingsFragment, true, true);
                break;
            case SERVICE_INFORMATION:
                // The service-information screen reuses a fragment from the order-creation
                // package.
                ReferenceInformationFragment infoFragment = new ReferenceInformationFragment();
                setCurrentFragment(infoFragment, true, true);
                break;
            // ABOUT leaves the activity without a fragment set by this method.
            case ABOUT:
                break;
            default:
                throw new RuntimeException("Unexpected value: " + profileFragmentType);
        }
    }
}
