/*
 * Lets a user set a new password after receiving an SMS code for the phone passed to newItem. The
 * view shows the formatted phone and runs a 30-second countdown on a shared main-thread handler
 * that keeps the resend button disabled. Every password edit is checked with the server to flag
 * easy passwords. On submit, VerifyPhoneTask checks the code first; its success sets phoneVerified
 * and starts ChangePersonPasswordTask, and later submits skip verification. A successful change
 * shows a dialog that refreshes the authorization state and restarts MainActivity in a fresh task,
 * while failures map server parameter errors to messages or a random-password suggestion.
 */
package com.zenberel.delivery.client.ui.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.api.ParameterError;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.api.tasks.ChangePersonPasswordTask;
import com.zenberel.delivery.client.api.tasks.OnTaskListener;
import com.zenberel.delivery.client.api.tasks.RandomPasswordTask;
import com.zenberel.delivery.client.api.tasks.SendCodeTask;
import com.zenberel.delivery.client.api.tasks.VerifyChangePasswordTask;
import com.zenberel.delivery.client.api.tasks.VerifyPhoneTask;
import com.zenberel.delivery.client.localization.LocaleFactory;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.model.translations.TranslateList;
import com.zenberel.delivery.client.model.translations.TranslationCode;
import com.zenberel.delivery.client.ui.BaseActivity;
import com.zenberel.delivery.client.ui.BaseFragment;
import com.zenberel.delivery.client.ui.MainActivity;
import com.zenberel.delivery.client.ui.alerts.Icon;
import com.zenberel.delivery.client.ui.alerts.MessageBox;
import com.zenberel.delivery.client.ui.alerts.Messenger;
import com.zenberel.delivery.client.ui.utils.ButtonPlus;
import com.zenberel.utils.Utils;

public class PersonRestorePasswordFragment extends BaseFragment {
    /**
     * One main-thread handler shared by all instances. Countdown runnables posted to it keep
     * references to their views, so the running one is removed when the view is destroyed.
     */
    private static Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * The countdown currently posted to mainThreadHandler. It is replaced on each resend and
     * removed in onDestroyView, so it stops updating views of a destroyed layout.
     */
    private PreventSmsSpamRunnable preventSmsSpamRunnable;

    private EditText codeEditText;
    private EditText passwordEditText;
    private Button changePasswordButton;
    private Button resendSmsButton;
    private TextView phoneTextView;
    private TextView resendRulesTextView;
    private TextView passwordHintTextView;
    /**
     * Set after the first successful code check and never cleared, so later submits from this view
     * send only the new password.
     */
    private boolean phoneVerified = false;

    private static final String PHONE = "PHONE";

    private String phone;
    private VerifyChangePasswordTask verifyChangePasswordTask;

    /**
     * The phone goes into the arguments bundle under PHONE, and onCreateView reads it back from
     * there.
     */
    public static PersonRestorePasswordFragment newItem(String phone) {
        PersonRestorePasswordFragment fragment = new PersonRestorePasswordFragment();
        Bundle args = new Bundle();
        args.putString(PHONE, phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has assigned codeEditText, so focus and keyboard land on the
        // code field.
        codeEditText.requestFocus();
        Utils.showKeyboard(codeEditText);
    }

    @Override
    public void onDestroyView() {
        // Only the runnable stored in the field is removed. The resend button can only be tapped
        // after the previous countdown has stopped reposting itself, so this is the only one
        // pending.
        mainThreadHandler.removeCallbacks(preventSmsSpamRunnable);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.person_restore_password_fragment, container, false);

        // Assumes arguments are present, which holds when the fragment is built through newItem.
        phone = getArguments().getString(PHONE);

        resendSmsButton = (ButtonPlus) view.findViewById(mx.delivery.client.R.id.resendSmsButton);
        changePasswordButton = (ButtonPlus) view.findViewById(R.id.changePasswordButton);
        codeEditText = (EditText) view.findViewById(mx.delivery.client.R.id.codeEditText);
        passwordEditText = (EditText) view.findViewById(R.id.passwordEditText);
        phoneTextView = (TextView) view.findViewById(mx.delivery.client.R.id.phoneTextView);
        resendRulesTextView = (TextView) view.findViewById(mx.delivery.client.R.id.resendRulesTextView);
        passwordHintTextView = (TextView) view.findViewById(R.id.passwordHintTextView);


        // Displayed in formatted form, while both password-change calls convert it with toRawForm.
        // SendCodeTask, VerifyPhoneTask and VerifyChangePasswordTask receive phone as stored.
        phoneTextView.setText(LocaleFactory.getInstance().getPhoneNumberUtils().toFormattedForm(phone));

        // Constructing the runnable disables the resend button at once. The first tick, 250 ms
        // later, hides the button and shows the remaining seconds.
        preventSmsSpamRunnable = new PreventSmsSpamRunnable(resendSmsButton, resendRulesTextView, 30000);
        mainThreadHandler.postDelayed(preventSmsSpamRunnable, 250);

        resendSmsButton.setOnClickListener(v -> {
            SendCodeTask stask = new SendCodeTask(phone, getContext(), SendCodeTask.SmsRequestContext.RECOVER_PASSWORD);
            stask.execute();
            // Restarts the 30-second lock on every resend. The previous countdown has already
            // ended, because the button is only enabled when that countdown reaches zero.
            preventSmsSpamRunnable = new PreventSmsSpamRunnable(resendSmsButton, resendRulesTextView, 30000);
            mainThreadHandler.postDelayed(preventSmsSpamRunnable, 250);
        });

        changePasswordButton.setOnClickListener(v -> {
            String code = codeEditText.getText().toString();
            String password = passwordEditText.getText().toString();

            // Both fields must be non-empty before any network call. Each check shows its own
            // message and stops the handler.
            if (TextUtils.isEmpty(code)) {
                MessageBox.show(R.string.code_required, Icon.NONE);
                return;
            }

            if (TextUtils.isEmpty(password)) {
                MessageBox.show(R.string.password_required, Icon.NONE);
                return;
            }

            if (phoneVerified) {
                // code have been already verified - just sending a new password to server
                ChangePersonPasswordTask verifyTask = new ChangePersonPasswordTask(LocaleFactory
                        .getInstance()
                        .getPhoneNumberUtils()
                        .toRawForm(phone), password, getContext());
                verifyTask.addOnTaskListener(changePasswordListener);
                verifyTask.execute();
                return;
            }

            // verify the code
            VerifyPhoneTask task1 = new VerifyPhoneTask(getContext(), phone, code);
            // On success, this listener marks the phone verified and goes straight on to the
            // password change, so one tap performs both steps.
            task1.addOnTaskListener(verifyPhoneTaskListener);
            task1.execute();
        });

        // The hint is replaced only when a translation exists for CHANGE_PASSWORD_HINT; otherwise
        // the layout's own text stays.
        if (TranslateList.getInstance().getByCode(TranslationCode.CHANGE_PASSWORD_HINT) != null)
            passwordHintTextView.setText(TranslateList.getInstance().getByCode(TranslationCode.CHANGE_PASSWORD_HINT).getValue());

        // Every change to the password field starts a server-side strength check through
        // startVerifyTask.
        passwordEditText.addTextChangedListener(passwordTextWatcher);

        return view;
    }

    /**
     * Reads the current password and keeps the task in verifyChangePasswordTask, so the next edit
     * can cancel it before starting a new one.
     */
    private void startVerifyTask() {
        String password = passwordEditText.getText().toString();
        verifyChangePasswordTask = new VerifyChangePasswordTask(phone, password, getContext());
        verifyChangePasswordTask.addOnTaskListener(passwordVerificationListener);
        verifyChangePasswordTask.execute();
    }

    /**
     * Used when the server rejects the new password as too easy. It runs RandomPasswordTask with
     * only the context and adds no listener here.
     */
    private void suggestRandomPassword() {
        RandomPasswordTask task = new RandomPasswordTask(getContext());
        task.execute();
    }

    private OnTaskListener verifyPhoneTaskListener = new OnTaskListener() {
        @Override
        public void onTaskComplete(Response response) {
            // Set before the change request, so a later submit skips code verification. That
            // happens, for example, after a reused-password rejection.
            phoneVerified = true;
            // The password is read again at this point, so any edits made while verification ran
            // are the ones sent.
            String password = passwordEditText.getText().toString();

            ChangePersonPasswordTask task = new ChangePersonPasswordTask(LocaleFactory.getInstance().getPhoneNumberUtils().toRawForm(phone), password, getContext());
            task.addOnTaskListener(changePasswordListener);
            task.execute();
        }

        @Override
        public void onTaskFailed(Response response) {
            // The flag stays false, so the next submit verifies the code again.
            MessageBox.show(R.string.error_verify_phone, Icon.NONE);
        }
    };

    private OnTaskListener passwordVerificationListener = new OnTaskListener() {
        @Override
        public void onTaskComplete(Response response) {
            // Strength issues arrive as parameter warnings on a completed response. Only
            // INVALID_PASSWORD_EASY puts an error on the field.
            if (response.getParameterWarnings().contains(ParameterError.INVALID_PASSWORD_EASY)) {
                passwordEditText.setError(getContext().getResources().getString(R.string.password_too_easy));
            }
        }

        @Override
        public void onTaskFailed(Response response) {
        }
    };

    TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Cancels the check for the previous text before starting one for the current text, so
            // verifyChangePasswordTask always refers to the latest check.
            if (verifyChangePasswordTask != null) {
                verifyChangePasswordTask.cancel(true);
            }

            startVerifyTask();
        }
    };

    private OnTaskListener changePasswordListener = new OnTaskListener() {
        @Override
        public void onTaskComplete(Response response) {
            Messenger.MessageBuilder mb = new Messenger.MessageBuilder();
            mb.setTitle(R.string.change_password_title);
            mb.setMessage(R.string.change_password_success);
            mb.setPositiveButton(R.string.ok, (d, which) -> {
                // Refreshes the authorization state before the restart, so MainActivity starts
                // with the updated state.
                AuthorizationManager.getInstance().updateAuthState();
                Intent i = new Intent(BaseActivity.getCurrentActivity(), MainActivity.class);
                // NEW_TASK with CLEAR_TASK drops the existing back stack, including this screen,
                // and makes MainActivity the root.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            });
            mb.create().show();
        }

        @Override
        public void onTaskFailed(Response response) {
            // Errors are checked in order: reused password first, then too easy (which starts a
            // random-password suggestion), then a generic message for anything else.
            if (response.getParameterErrors().contains(ParameterError.INVALID_PASSWORD_REUSED)) {
                MessageBox.show(R.string.password_had_been_alredy_used, Icon.NONE);
            } else if (response.getParameterErrors().contains(ParameterError.INVALID_PASSWORD_EASY)) {
                suggestRandomPassword();
            } else {
                MessageBox.show(R.string.error_register, Icon.NONE);
            }
        }
    };

    @Override
    public String getTitle() {
        return getAppContext().getString(R.string.restore_password_title);
    }

    @Override
    public Integer getNavigationIcon() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "person_restore_password_screen";
    }

    /**
     * Static, so it holds no reference to the fragment. It keeps only the button and text view it
     * updates, which is why onDestroyView must remove it.
     */
    private static class PreventSmsSpamRunnable implements Runnable {

        /**
         * Set at construction, so the countdown runs from creation and not from the first tick 250
         * ms later.
         */
        private long startTime = System.currentTimeMillis();

        private long duration;

        private Button button;

        private TextView textView;

        public PreventSmsSpamRunnable(Button button, TextView textView, long d) {
            this.duration = d;
            this.button = button;
            this.textView = textView;

            button.setEnabled(false);
        }

        @Override
        public void run() {
            long currentTime = System.currentTimeMillis();
            long elapsedTime = currentTime - startTime;
            // Integer division truncates to whole seconds. Example with duration 30000: an elapsed
            // 12,300 ms gives 17,700 / 1000 = 17 shown. An elapsed 29,200 ms gives 800 / 1000 = 0,
            // so the button returns about 0.8 s before the full duration.
            long left = Math.max(0, duration - elapsedTime) / 1000;
            if (left == 0) {
                button.setEnabled(true);
                button.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
            } else {
                button.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(String.format(textView.getResources().getString(R.string.resend_sms_description), String.valueOf(left)));
                // Reposts itself every 250 ms until left reaches 0; the branch above then ends the
                // loop by not reposting.
                mainThreadHandler.postDelayed(this, 250);
            }
        }
    }
}
