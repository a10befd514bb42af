package com.zenberel.delivery.client.jivosite.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Runs the chat page from the app's assets in a WebView. Calls go into the page through its
 * jivo_api object; the page reports its events through the jivo_bridge object, and they reach the
 * delegate on the main thread.
 */
public class JivoSdk {
    private static final String PAGE_URL = "file:///android_asset/jivosite/index.html";
    private static final String BRIDGE_NAME = "jivo_bridge";

    public JivoDelegate delegate;

    private final WebView webView;
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    public JivoSdk(WebView webView) {
        this.webView = webView;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void prepare(Context context) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        webView.loadUrl(PAGE_URL);
    }

    /**
     * Calls jivo_api.&lt;methodName&gt;(data) in the page; data must be JavaScript value text, e.g. a
     * JSON object.
     */
    public void callApiMethod(String methodName, String data) {
        webView.evaluateJavascript("window.jivo_api && jivo_api." + methodName + "(" + data + ");", null);
    }

    private class Bridge {
        /**
         * Called by the page on a WebView thread.
         */
        @JavascriptInterface
        public void onEvent(String name, String data) {
            mainThreadHandler.post(() -> {
                if (delegate != null) {
                    delegate.onEvent(name, data);
                }
            });
        }
    }
}
