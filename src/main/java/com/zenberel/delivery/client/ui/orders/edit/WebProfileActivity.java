/*
 * Opens a web profile screen by passing the URL and title extras from its intent to a new
 * WebProfileFragment.
 */
package com.zenberel.delivery.client.ui.orders.edit;

import android.os.Bundle;

import com.zenberel.delivery.client.ui.BaseActivity;

public class WebProfileActivity extends BaseActivity {
    public static final String URL_EXTRA = "URL_EXTRA";
    public static final String TITLE_EXTRA = "TITLE_EXTRA_EXTRA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String extra = null;
        String title = null;
        Bundle extras = getIntent().getExtras();

        // Without extras, both values stay null and are still passed to the fragment.
        if (extras != null) {
            extra = extras.getString(URL_EXTRA);
            title = extras.getString(TITLE_EXTRA);
        }
        setCurrentFragment(WebProfileFragment.getInstance(extra, title), true, true);
    }
}
