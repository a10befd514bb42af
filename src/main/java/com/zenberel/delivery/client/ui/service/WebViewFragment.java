/*
 * Shows a web page in a WebView, with a title for the toolbar. getInstance packs the URL, title
 * and copy-blocking flag into the fragment arguments. onCreate unpacks them into fields, and
 * onCreateView loads the URL and applies the flag. getTitle returns the stored title to
 * BaseFragment.
 */
package com.zenberel.delivery.client.ui.service;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.ui.BaseFragment;

public class WebViewFragment extends BaseFragment
{
    private static final String FRAGMENT_ARGUMENT_URL = "FRAGMENT_ARGUMENT_URL";
    private static final String FRAGMENT_ARGUMENT_TITLE = "FRAGMENT_ARGUMENT_TITLE";
    private static final String FRAGMENT_ARGUMENT_BLOCK_COPY = "FRAGMENT_BLOCK_COPY";

    private String url, title;
    private boolean blockCopy;

    /**
     * Passing values through arguments rather than a constructor lets the platform rebuild the
     * fragment later with the same values.
     */
    public static WebViewFragment getInstance(String url, String title, boolean blockCopy)
    {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(FRAGMENT_ARGUMENT_URL, url);
        args.putString(FRAGMENT_ARGUMENT_TITLE, title);
        args.putBoolean(FRAGMENT_ARGUMENT_BLOCK_COPY, blockCopy);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();

        // The fields are read only when the URL key exists, and getInstance always stores it. A
        // null URL or title comes back as "" because getString's default also replaces a stored
        // null.
        if (arguments != null && arguments.containsKey(FRAGMENT_ARGUMENT_URL)) {
            url = arguments.getString(FRAGMENT_ARGUMENT_URL, "");
            title = arguments.getString(FRAGMENT_ARGUMENT_TITLE, "");
            blockCopy = arguments.getBoolean(FRAGMENT_ARGUMENT_BLOCK_COPY, false);
        }
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.web_view_fragment, container, false);

        WebView vWebView = (WebView) rootView.findViewById(R.id.webview);
        vWebView.loadUrl(url);

        // Consuming the long press and disabling long clicks stops the WebView from starting text
        // selection, which is where copying begins.
        if (blockCopy) {
            vWebView.setOnLongClickListener(v -> true);
            vWebView.setLongClickable(false);
        }

        vWebView.setWebChromeClient(new WebChromeClient());

        return rootView;
    }

    @Override
    public String getTitle() {
        // Stays null if the arguments lacked the URL key, because onCreate then skips reading
        // every field.
        return title;
    }

    @Override
    public Integer getNavigationIcon() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "web_view_screen";
    }
}
