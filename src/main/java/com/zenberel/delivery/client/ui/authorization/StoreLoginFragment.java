/*
 * Lets a store account log in with email and password, or ask for a password recovery email. The
 * login button checks that both fields are filled and passes them to the authorization manager.
 * When that completes, a legal-person login event is logged and the activity closes. The restore
 * button needs only the email: it remembers it in recoveryEmail and sends the recovery request on
 * the network I/O executor. Its listener then reports success with that remembered address, or a
 * generic error.
 */
package com.zenberel.delivery.client.ui.authorization;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.analytics.AnalyticsTracker;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.api.tasks.OnTaskListener;
import com.zenberel.delivery.client.api.tasks.SendRecoveryEmailTask;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.ui.BaseFragment;
import com.zenberel.delivery.client.ui.alerts.Icon;
import com.zenberel.delivery.client.ui.alerts.MessageBox;
import com.zenberel.delivery.client.ui.utils.ButtonPlus;
import com.zenberel.utils.AppExecutors;
import com.zenberel.utils.Utils;

public class StoreLoginFragment extends BaseFragment {
    private EditText passwordEditText;
    private EditText emailEditText;
    private ButtonPlus loginButton;
    private ButtonPlus restoreButton;
    /**
     * Written only by restorePassword. A second request overwrites it, so a late response to the
     * first request would show the newer address.
     */
    private String recoveryEmail;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.store_login_fragment, container, false);

        passwordEditText = view.findViewById(R.id.passwordEditText);
        emailEditText = view.findViewById(R.id.emailEditText);
        loginButton = view.findViewById(R.id.loginButton);
        restoreButton = view.findViewById(R.id.restorePasswordButton);

        loginButton.setOnClickListener(v -> login());
        restoreButton.setOnClickListener(v -> restorePassword());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Focus goes to the email field when the view is created, and the keyboard is opened for
        // it so typing can begin at once.
        emailEditText.requestFocus();
        Utils.showKeyboard(emailEditText);
    }

    @Override
    public String getTitle() {
        return getAppContext().getString(R.string.login_title);
    }

    private void login() {
        String email = emailEditText.getText().toString();
        String password = passwordEditText.getText().toString();

        // If either field is empty, login stops with a warning, so loginStore never receives a
        // blank email or password.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            MessageBox.show(R.string.auth_all_fields_requared, Icon.WARNING);
            return;
        }

        AuthorizationManager.getInstance().loginStore(getActivity(), email, password, loginListener);
    }

    private void restorePassword() {
        String email = emailEditText.getText().toString();
        if (TextUtils.isEmpty(email)) {
            MessageBox.show(R.string.please_enter_email_address, Icon.WARNING);
            return;
        }

        recoveryEmail = email;
        SendRecoveryEmailTask task = new SendRecoveryEmailTask(email, getContext());
        task.addOnTaskListener(recoveryEmailListener);
        // Runs on AppExecutors.networkIO rather than on the task's default executor.
        task.executeOnExecutor(AppExecutors.networkIO());
    }

    OnTaskListener recoveryEmailListener = new OnTaskListener() {
        @Override
        public void onTaskComplete(Response response) {
            // The message shows the email that was captured when the recovery request was sent.
            MessageBox.show(getContext().getResources().getString(R.string.verify_email_sent_title),
                    getContext().getResources().getString(R.string.email_recovery_sent_success, recoveryEmail), Icon.WARNING);
        }

        @Override
        public void onTaskFailed(Response response) {
            // Any failure shows the same message, whatever the response holds.
            MessageBox.show(R.string.error, R.string.error_send_email_verify, Icon.WARNING);
        }
    };

    OnTaskListener loginListener = new OnTaskListener() {
        @Override
        public void onTaskComplete(Response response) {
            // The user_type value legal_person tags this login as a store account in analytics.
            AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.LOGIN, "user_type", "legal_person");
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        @Override
        public void onTaskFailed(Response response) {

        }
    };

    @Override
    protected String getAnalyticsScreenName() {
        return "legal_login_screen";
    }
}
