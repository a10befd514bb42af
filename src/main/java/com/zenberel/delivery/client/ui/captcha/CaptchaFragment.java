/*
 * Shows a captcha page in a JavaScript-enabled WebView and reports success when the page navigates
 * away. onCreateView starts a GetCaptchaTask on the captcha executor, and its callback stores the
 * URL and loads it. A task failure shows an error dialog whose OK closes the activity. The
 * WebViewClient shows and dismisses the progress dialog around page loads. It treats a finished
 * page whose URL differs from the stored one as a solved captcha, then notifies the listener and
 * finishes the activity.
 */
package com.zenberel.delivery.client.ui.captcha;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.api.captcha.CaptchaListener;
import com.zenberel.delivery.client.api.tasks.GetCaptchaTask;
import com.zenberel.delivery.client.api.tasks.OnTaskListener;
import com.zenberel.delivery.client.ui.BaseFragment;
import com.zenberel.delivery.client.ui.alerts.DProgressDialog;
import com.zenberel.delivery.client.ui.alerts.Messenger;
import com.zenberel.utils.AppExecutors;
import com.zenberel.utils.Log;

public class CaptchaFragment extends BaseFragment {

    private WebView webView;
    private String captchaUrl;
    private CaptchaListener captchaListener;
    private DProgressDialog progressDialog;

    /**
     * Only failure does anything here: an error dialog whose OK button finishes the host activity.
     */
    private OnTaskListener captchaTaskListener = new OnTaskListener() {
        @Override
        public void onTaskFailed(Response response) {
            Messenger.MessageBuilder builder = new Messenger.MessageBuilder();
            builder.setPositiveButton(R.string.ok, (dialog, which) -> getActivity().finish());
            builder.setTitle(R.string.error);
            builder.setMessage(R.string.error_get_captcha);
            builder.create().show();
        }

        @Override
        public void onTaskComplete(Response response) {

        }
    };

    @Override
    protected String getAnalyticsScreenName() {
        return "captcha_screen";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        webView = new WebView(getContext());
        webView.setWebViewClient(buildWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);

        // The URL is stored before it is loaded, since onPageFinished compares every finished URL
        // against it.
        GetCaptchaTask task = new GetCaptchaTask(getContext(), url -> {
            captchaUrl = url;
            webView.loadUrl(url);
        });

        task.addOnTaskListener(captchaTaskListener);
        task.executeOnExecutor(AppExecutors.captchaIO());

        return webView;
    }


    private WebViewClient buildWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d("CAPTCHA ACTIVITY", url);
                // Showing a dialog for a detached or finishing activity can fail, hence these
                // guards.
                if (getActivity() != null && !getActivity().isFinishing() && progressDialog != null) {
                    progressDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (getActivity() != null && (!getActivity().isFinishing() && progressDialog != null)) {
                    progressDialog.dismiss();
                }

                Log.d("CAPTCHA ACTIVITY", url);
                // Leaving the captcha page means the captcha was solved
                if (!url.equalsIgnoreCase(captchaUrl)) {
                    if (captchaListener != null) {
                        captchaListener.onCaptchaPassed();
                    }

                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // An error only dismisses the progress dialog; the listener is not told and the
                // screen stays open.
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (getActivity() != null && (!getActivity().isFinishing() && progressDialog != null)) {
                    progressDialog.dismiss();
                }
            }
        };
    }

    /**
     * It may be set before or after the page loads, because it is read only when a page finishes.
     */
    public void setCaptchaListener(CaptchaListener captchaListener) {
        this.captchaListener = captchaListener;
    }

    /**
     * Backs the activity's back-key handling, and needs onCreateView to have created the web view.
     */
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.captcha_fragment_title);
    }
}
