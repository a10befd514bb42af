/*
 * Displays one account web page whose address and title come from the fragment arguments read in
 * onCreate. onCreateView sets up the WebView and either loads the page at once or starts a token
 * request. Two paths of that request lead to loadPage: the callback passed to the task hands over
 * the token, and the listener's failure method passes null. onDestroyView drops the WebView
 * reference, and loadPage checks it first, so a result that arrives after the view is gone loads
 * nothing.
 */
package com.zenberel.delivery.client.ui.orders.edit;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.api.tasks.CreateAuthTokenTask;
import com.zenberel.delivery.client.api.tasks.OnTaskListener;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.ui.BaseFragment;

/**
 * Shows a page of the client's web account (order editing, referral program) in a WebView. A
 * logged-in client first gets a one-time auth token from the server, which is added to the URL
 * as auth_token so the page opens signed in; without a login or a token the plain URL is opened.
 */
public class WebProfileFragment extends BaseFragment {
    private static final String FRAGMENT_ARGUMENT_URL = "FRAGMENT_ARGUMENT_URL";
    private static final String FRAGMENT_ARGUMENT_TITLE = "FRAGMENT_ARGUMENT_TITLE";
    private static final String AUTH_TOKEN_PARAMETER = "auth_token";

    private String url, title;
    private WebView webView;

    /**
     * The address and title travel in the arguments Bundle, which Android keeps when it recreates
     * the fragment, rather than in fields.
     */
    public static WebProfileFragment getInstance(String url, String title) {
        WebProfileFragment fragment = new WebProfileFragment();
        Bundle args = new Bundle();
        args.putString(FRAGMENT_ARGUMENT_URL, url);
        args.putString(FRAGMENT_ARGUMENT_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments url stays null, and onCreateView then loads nothing, leaving the
        // WebView blank.
        if (arguments != null) {
            url = arguments.getString(FRAGMENT_ARGUMENT_URL);
            title = arguments.getString(FRAGMENT_ARGUMENT_TITLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.web_view_fragment, container, false);

        webView = (WebView) rootView.findViewById(R.id.webview);
        // The account pages are scripted and must stay inside this screen.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        if (url != null) {
            // No signed-in user means no token request; the plain url is loaded right away.
            if (AuthorizationManager.getInstance().getCurrentUser() != null) {
                CreateAuthTokenTask task = new CreateAuthTokenTask(getActivity(), authToken -> loadPage(authToken));
                // This listener only acts on failure; a token from a successful request reaches
                // loadPage through the callback given to the constructor.
                task.addOnTaskListener(authTokenTaskListener);
                task.execute();
            } else {
                loadPage(null);
            }
        }

        return rootView;
    }

    private void loadPage(String authToken) {
        // After onDestroyView the reference is null, so a token request that finishes late is
        // ignored instead of touching a destroyed view.
        if (webView == null) {
            return;
        }
        if (authToken == null) {
            webView.loadUrl(url);
        } else {
            // The token is appended to any query the url already has, so a url ending in ?a=1 with
            // token t becomes ?a=1&auth_token=t; Uri.Builder encodes the value.
            webView.loadUrl(Uri.parse(url).buildUpon().appendQueryParameter(AUTH_TOKEN_PARAMETER, authToken).build().toString());
        }
    }

    /**
     * A failed token request still opens the page, unsigned.
     */
    private OnTaskListener authTokenTaskListener = new OnTaskListener() {
        // Left empty because success is already handled by the constructor callback.
        @Override
        public void onTaskComplete(Response response) {
        }

        @Override
        public void onTaskFailed(Response response) {
            loadPage(null);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the field is what lets loadPage detect that the view no longer exists.
        webView = null;
    }

    @Override
    public String getTitle() {
        // May be null if the fragment was created without arguments.
        return title;
    }

    @Override
    public Integer getNavigationIcon() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "web_profile_screen";
    }
}
