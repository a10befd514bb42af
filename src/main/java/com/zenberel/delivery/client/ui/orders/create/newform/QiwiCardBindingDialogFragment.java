/*
 * Shows a full-screen dialog whose WebView opens a card-binding page and checks each finished page
 * against a success address and a failure address. The caller passes the start URL, both addresses
 * and a navigation flag as arguments. The caller must also call setListener before the page can
 * reach either address. On a match the listener gets a localized prompt, and the dialog closes
 * itself unless the flag is false. Any dismissal, including the back control, ends with
 * onFragmentDismissed.
 */
package com.zenberel.delivery.client.ui.orders.create.newform;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.zenberel.delivery.client.R;

public class QiwiCardBindingDialogFragment extends AppCompatDialogFragment {
    private WebView webView;
    private FrameLayout flBack;
    private Listener listener;

    private String bindingUrl;
    private String redirectSuccess;
    private String redirectFail;
    private boolean isNavigationHandledInternally;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vw = inflater.inflate(R.layout.bank_card_binding_dialog_fragment, container);
        webView = vw.findViewById(R.id.webView);
        flBack = vw.findViewById(mx.delivery.client.R.id.backFrameLayout);
        // The back control only dismisses the dialog; the listener hears about it through
        // onDismiss.
        flBack.setOnClickListener(view -> dismiss());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        //need to check for redirect url
        WebViewClient mCustomWebViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                checkUrlForFinishingRedirect(url);
                super.onPageFinished(view, url);
            }
        };
        webView.setWebViewClient(mCustomWebViewClient);

        // Each key falls back to a default when it is absent, and the navigation flag defaults to
        // true.
        Bundle arguments = getArguments();
        bindingUrl = arguments.getString("bindingUrl", "https://courier-service.example/");
        redirectSuccess = arguments.getString("redirectSuccess", "success");
        redirectFail = arguments.getString("redirectFail", "error");
        isNavigationHandledInternally = arguments.getBoolean("isNavigationHandledInternally", true);

        return vw;
    }

    /**
     * Compares the whole finished URL for exact equality, so a success address with an added query
     * string does not match. The two checks are independent, so if both addresses were equal, both
     * callbacks would fire.
     */
    private void checkUrlForFinishingRedirect(String url){
        if (url.equals(redirectSuccess)) {
            listener.onRedirectSuccess(getResources().getString(R.string.binding_card_success_feedback_prompt));
            if(isNavigationHandledInternally){
                dismiss();
            }
        }
        if (url.equals(redirectFail)){
            listener.onRedirectFail(getResources().getString(R.string.binding_card_failed_feedback_prompt));
            if(isNavigationHandledInternally){
                dismiss();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The page load starts here, after onCreateView has created the WebView and read
        // bindingUrl.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.CardBindingFragmentAnimation;
        webView.loadUrl(bindingUrl);
    }

    @Override
    public void onStart() {
        super.onStart();
        setFullScreen();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The null check lets the dialog close even when no listener was set.
        if (listener != null) {
            listener.onFragmentDismissed();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void setFullScreen() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public interface Listener{
        void onRedirectSuccess(String prompt);
        void onRedirectFail(String prompt);
        void onFragmentDismissed();
    }
}
