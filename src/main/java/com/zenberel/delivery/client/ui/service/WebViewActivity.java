/*
 * Opens a web page full screen. onCreate reads the URL, title and copy-blocking flag from the
 * intent extras and installs a WebViewFragment built from them.
 */
package com.zenberel.delivery.client.ui.service;

import android.os.Bundle;

import com.zenberel.delivery.client.ui.BaseActivity;

public class WebViewActivity extends BaseActivity
{
    public static final String URL_EXTRA = "URL_EXTRA";
    public static final String TITLE_EXTRA = "TITLE_EXTRA_EXTRA";
    public static final String BLOCK_COPY_EXTRA = "BLOCK_COPY_EXTRA";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        String url = null;
        String title = null;
        boolean blockCopy = false;

        final Bundle extras = getIntent().getExtras();

        // With no extras, the fragment gets a null URL and title, and copying stays allowed. A
        // missing BLOCK_COPY_EXTRA also reads as false.
        if (extras != null) {
            url = extras.getString(URL_EXTRA);
            title = extras.getString(TITLE_EXTRA);
            blockCopy = extras.getBoolean(BLOCK_COPY_EXTRA);
        }

        setCurrentFragment(WebViewFragment.getInstance(url, title, blockCopy), true, true);
    }
}
