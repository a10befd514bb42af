/*
 * Handles phone-and-password login for a private person, plus password recovery by SMS code. The
 * login button checks both fields and passes them to AuthorizationManager, whose success callback
 * logs an analytics event and closes the activity. The restore button validates the number and
 * runs a SendCodeTask; on success, ServiceActivity opens in password-restore mode with the phone.
 * While a task is pending, the SMS listener is removed in onPause and added back in onResume, so
 * this fragment gets no SMS callback while paused.
 */
package com.zenberel.delivery.client.ui.authorization;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.redmadrobot.inputmask.MaskedTextChangedListener;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.analytics.AnalyticsTracker;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.api.tasks.OnTaskListener;
import com.zenberel.delivery.client.api.tasks.SendCodeTask;
import com.zenberel.delivery.client.localization.LocaleFactory;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.ui.BaseFragment;
import com.zenberel.delivery.client.ui.alerts.Icon;
import com.zenberel.delivery.client.ui.alerts.MessageBox;
import com.zenberel.delivery.client.ui.service.ServiceActivity;
import com.zenberel.delivery.client.ui.utils.ButtonPlus;
import com.zenberel.utils.Utils;

/**
 * Фрагмент авторизации
 * частного лица
 */
public class PersonLoginFragment extends BaseFragment {

    private EditText passwordEditText;
    private EditText phoneEditText;
    private ButtonPlus loginButton;
    private ButtonPlus restoreButton;

    /**
     * Non-null only while a recovery request is pending; onResume uses it to reattach the
     * listener.
     */
    private SendCodeTask sendCodeTask;
    private OnTaskListener smsListener = new OnTaskListener() {
        @Override
        public void onTaskComplete(Response result) {
            // ServiceActivity receives the service type as an ordinal int, plus the number exactly
            // as it appears in the field, mask formatting included.
            Intent intent = new Intent(getContext(), ServiceActivity.class);
            intent.putExtra("SERVICE_TYPE", ServiceActivity.ServiceType.PERSON_RESTORE_PASSWORD.ordinal());
            intent.putExtra("PHONE", phoneEditText.getText().toString());
            getContext().startActivity(intent);
            // Cleared so that a later onResume does not reattach to a finished task.
            sendCodeTask = null;
        }

        @Override
        public void onTaskFailed(Response error) {
            sendCodeTask = null;
            // The error is shown here because the task was told not to show its own dialogs.
            MessageBox.show(R.string.error_send_sms_request, Icon.NONE);
        }

    };

    private OnTaskListener loginListener = new OnTaskListener() {
        @Override
        public void onTaskComplete(Response result) {
            AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.LOGIN, "user_type", "natural_person");
            // The activity may already be gone by the time the asynchronous login completes.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        @Override
        public void onTaskFailed(Response error) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.person_login_fragment,
                container, false);
        passwordEditText = (EditText) rootView.findViewById(R.id.passwordEditText);
        phoneEditText = (EditText) rootView.findViewById(R.id.phoneEditText);
        loginButton = (ButtonPlus) rootView.findViewById(R.id.loginButton);
        restoreButton = (ButtonPlus) rootView.findViewById(R.id.restorePassword);

        loginButton.setOnClickListener(v -> login());

        restoreButton.setOnClickListener(v -> restore());

        // Formats typed digits with the current locale's phone mask. The value callback does
        // nothing, so login and restore read the formatted text straight from the field.
        MaskedTextChangedListener.Companion.installOn(
                phoneEditText,
                LocaleFactory.getInstance().getPhoneNumberUtils().getMaskString(),
                (maskFilled, extractedValue, formattedValue) -> {}
        );
        Utils.showKeyboard(phoneEditText);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phoneEditText.requestFocus();
        Utils.showKeyboard(phoneEditText);
    }

    @Override
    public String getTitle() {
        return getAppContext().getString(R.string.login_title);
    }

    private void login() {
        String phone = phoneEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        // Only emptiness is checked here; unlike restore, the phone is not validated against the
        // locale's number rules.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
            AuthorizationManager.getInstance().loginPerson(getActivity(), phone, password, loginListener);
        } else {
            MessageBox.show(R.string.auth_all_fields_requared, Icon.WARNING);
        }
    }

    private void restore() {
        String phone = phoneEditText.getText().toString();
        // Requires a number that is valid for the current locale before any SMS code request is
        // sent.
        if (!TextUtils.isEmpty(phone) && LocaleFactory.getInstance().getPhoneNumberUtils().isValidNumber(phone)) {
            sendCodeTask = new SendCodeTask(phone, getContext(), SendCodeTask.SmsRequestContext.RECOVER_PASSWORD);
            // Turns off the task's own dialogs; smsListener reports a failure with a MessageBox
            // instead.
            sendCodeTask.setDoNotShowDialogs(true);
            sendCodeTask.addOnTaskListener(smsListener);
            sendCodeTask.execute();
        } else {
            MessageBox.show(R.string.restore_phone_number_is_requared, Icon.WARNING);
        }
    }

    @Override
    public Integer getNavigationIcon() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "person_login_screen";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reattaches the listener removed in onPause, so a result that arrives after resume still
        // reaches this fragment.
        if (sendCodeTask != null) {
            sendCodeTask.addOnTaskListener(smsListener);
        }
    }

    @Override
    public void onPause() {
        Utils.hideKeyboard(phoneEditText);
        if (sendCodeTask != null) {
            sendCodeTask.removeOnTaskListener(smsListener);
        }
        super.onPause();
    }
}
