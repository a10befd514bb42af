/*
 * The layout is built in onCreateView, and onViewCreated then focuses the e-mail field and opens
 * the keyboard. The send button calls sendRecoveryEmail, which checks the field and starts a
 * SendRecoveryEmailTask whose result goes to recoveryEmailListener. The field is the state they
 * share: it is read when the request is sent and read again when the success dialog is built.
 */
package com.zenberel.delivery.client.ui.service;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.api.tasks.OnTaskListener;
import com.zenberel.delivery.client.api.tasks.SendRecoveryEmailTask;
import com.zenberel.delivery.client.ui.BaseActivity;
import com.zenberel.delivery.client.ui.BaseFragment;
import com.zenberel.delivery.client.ui.alerts.Icon;
import com.zenberel.delivery.client.ui.alerts.MessageBox;
import com.zenberel.delivery.client.ui.alerts.Messenger;
import com.zenberel.utils.DIP;
import com.zenberel.utils.Utils;

/**
 * Password recovery for organizations: the server e-mails a recovery link to the address entered
 * here. The screen is built in code: one e-mail field and a send button.
 */
public class RestorePasswordFragment extends BaseFragment {
    private EditText emailEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        LinearLayout view = new LinearLayout(getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels by DIP.toPx, applied on all four sides.
        int padding = DIP.toPx(16);
        view.setPadding(padding, padding, padding, padding);

        emailEditText = new EditText(getContext());
        // The e-mail variation makes the keyboard offer an address layout; the text itself is not
        // checked.
        emailEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailEditText.setHint(R.string.please_enter_email_address);
        view.addView(emailEditText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button sendButton = new Button(getContext());
        sendButton.setText(R.string.send_email);
        sendButton.setOnClickListener(v -> sendRecoveryEmail());
        view.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This works because onViewCreated runs after onCreateView, so emailEditText already
        // exists.
        emailEditText.requestFocus();
        Utils.showKeyboard(emailEditText);
    }

    private void sendRecoveryEmail() {
        String email = emailEditText.getText().toString();
        // Nothing is sent without an address.
        if (TextUtils.isEmpty(email)) {
            MessageBox.show(R.string.please_enter_email_address, Icon.WARNING);
            return;
        }

        // The task receives the address and the context, and its outcome is reported to
        // recoveryEmailListener.
        SendRecoveryEmailTask task = new SendRecoveryEmailTask(email, getContext());
        task.addOnTaskListener(recoveryEmailListener);
        task.execute();
    }

    /**
     * On success a dialog names the address the link went to, and its OK leaves the screen.
     */
    private OnTaskListener recoveryEmailListener = new OnTaskListener() {
        @Override
        public void onTaskComplete(Response response) {
            Messenger.MessageBuilder mb = new Messenger.MessageBuilder();
            mb.setTitle(R.string.verify_email_sent_title);
            // The address is read from the field again at this point, so the message shows
            // whatever the field holds when the response arrives, filled into the string's
            // placeholder.
            mb.setMessage(getAppContext().getString(R.string.email_recovery_sent_success, emailEditText.getText().toString()));
            mb.setPositiveButton(R.string.ok, (d, which) -> {
                // With no current activity the OK button only closes the dialog. Otherwise back is
                // pressed on that activity, which leaves this screen.
                if (BaseActivity.getCurrentActivity() != null) {
                    BaseActivity.getCurrentActivity().onBackPressed();
                }
            });
            mb.create().show();
        }

        @Override
        public void onTaskFailed(Response response) {
            // The same warning appears for every failure; the contents of the response are not
            // read.
            MessageBox.show(R.string.error, R.string.error_send_email_verify, Icon.WARNING);
        }
    };

    @Override
    public String getTitle() {
        // The title comes from the application context, so it is available even before the
        // fragment is attached.
        return getAppContext().getString(R.string.restore_password_title);
    }

    @Override
    public Integer getNavigationIcon() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "restore_password_screen";
    }
}
