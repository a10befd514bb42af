/*
 * Hosts the JivoSite chat in a WebView and feeds it the signed-in user's contact details. It
 * registers with AuthorizationManager in onCreate, so later logins send the details again.
 * onCreateView binds JivoSdk to the layout's web view and sets itself as delegate. Two seconds
 * later it sends the current user, if one exists. In onEvent, clicked links open in an external
 * viewer and agent messages are only logged.
 */
package com.zenberel.delivery.client.ui.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.jivosite.sdk.JivoDelegate;
import com.zenberel.delivery.client.jivosite.sdk.JivoSdk;
import com.zenberel.delivery.client.model.User;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.ui.BaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class JivositeChatFragment extends BaseFragment implements JivoDelegate, AuthorizationManager.AuthorizationStateListener {

    private static final String TAG = JivositeChatFragment.class.getSimpleName();

    private WebView webView;
    private JivoSdk jivoSdk;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AuthorizationManager.getInstance().addWeakListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.chat_fragment, container, false);

        webView = (WebView) root.findViewById(R.id.webview);

        jivoSdk = new JivoSdk(webView);
        jivoSdk.delegate = this;
        jivoSdk.prepare(getActivity());

        final Handler handler = new Handler();
        // The user is read when the runnable fires, not when it is posted, and the runnable runs
        // on the thread that created the Handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                User currentUser = AuthorizationManager.getInstance().getCurrentUser();
                if (currentUser != null) {
                    sendData(currentUser);
                }
            }
        }, 2000);
        return root;
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.menu_chat);
    }

    @Override
    public void onEvent(String event, String message) {
        if (event.equals("url.click")) {
            // A length above two means at least one character sits inside the quotes: "x" (length
            // 3) gives substring(1, 2), which is x. A message of only two quotes is ignored.
            if (message.length() > 2) {
                // The URL arrives wrapped in quotes
                String url = message.substring(1, message.length() - 1);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        } else if (event.equals("agent.message")) {
            Log.d(TAG, "jivosite message received: " + message);
        }
    }

    @Override
    public void onAuthorizationStateChanged(User user) {
        // Logout arrives as null and sends nothing, and details sent earlier are not cleared.
        if(user != null) {
            sendData(user);
        }
    }

    private void sendData(User user) {
        JSONObject data = new JSONObject();
        try {
            // Name and surname are joined with a space. A person sends a phone and anyone else an
            // email, never both. A JSONException is only printed, and then nothing is sent.
            data.put("client_name", user.getName() + " " + user.getSurname());
            data.put("description", "userId: " + user.getUserId());
            if(user.isPerson()){
                data.put("phone", user.getPhone());
            }
            else {
                data.put("email", user.getEmail());
            }
            jivoSdk.callApiMethod("setContactInfo", data.toString());
            Log.i(TAG, "send data to jivosite");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "Chat Screen";
    }
}
