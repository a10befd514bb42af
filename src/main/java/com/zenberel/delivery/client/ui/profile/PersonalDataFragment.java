/*
 * Profile screen for the user's name, surname, patronymic and email, plus a change-password
 * button. update() fills the fields from the current user, hides the patronymic for MX and hides
 * the button for users that are not a person. The four text fields are then registered for the
 * base class's change tracking. The button starts a password reset: it requests an SMS code for
 * the user's phone and, on success, opens ServiceActivity on the restore-password service with
 * that phone. A watcher on the email field disables the done button and shows an error while a
 * non-person user's email is empty.
 */
package com.zenberel.delivery.client.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.api.tasks.OnTaskListener;
import com.zenberel.delivery.client.api.tasks.SendCodeTask;
import com.zenberel.delivery.client.localization.BaseLocale;
import com.zenberel.delivery.client.localization.Locale;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.ui.alerts.Icon;
import com.zenberel.delivery.client.ui.alerts.MessageBox;
import com.zenberel.delivery.client.ui.service.ServiceActivity;
import com.zenberel.delivery.client.ui.utils.EditTextPlus;

import java.util.EnumMap;

/**
 * Основные данные профиля.
 */
public class PersonalDataFragment extends BaseProfileFragment {
    private EditTextPlus nameEditText;
    private EditTextPlus surnameEditText;
    private EditTextPlus patronymicEditText;
    private EditTextPlus emailEditText;
    private Button changePasswordButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.personal_data_fragment, container, false);
        nameEditText = (EditTextPlus)view.findViewById(R.id.nameEditText);
        surnameEditText = (EditTextPlus)view.findViewById(R.id.surnameEditText);
        patronymicEditText = (EditTextPlus)view.findViewById(R.id.patronymicEditText);
        emailEditText = (EditTextPlus)view.findViewById(R.id.emailEditText);
        changePasswordButton = (Button) view.findViewById(R.id.changePasswordButton);
        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is read at click time, not when the view is built. It is final so the
                // listener below can pass it on.
                final String phone = AuthorizationManager.getInstance().getCurrentUser().getPhone();
                // With no phone no code can be sent, so the user only gets a warning.
                if (!TextUtils.isEmpty(phone)) {
                    SendCodeTask codeTask = new SendCodeTask(phone, getContext(), SendCodeTask.SmsRequestContext.RECOVER_PASSWORD);
                    // The task's own dialogs are turned off. A failure is reported by the listener
                    // below.
                    codeTask.setDoNotShowDialogs(true);
                    codeTask.addOnTaskListener(new OnTaskListener() {
                        @Override
                        public void onTaskComplete(Response response) {
                            // Success opens the restore flow. The service type travels as its
                            // ordinal int rather than as the enum, and PHONE carries the number
                            // the code was sent to.
                            Intent intent = new Intent(getContext(), ServiceActivity.class);
                            intent.putExtra("SERVICE_TYPE", ServiceActivity.ServiceType.PERSON_RESTORE_PASSWORD.ordinal());
                            intent.putExtra("PHONE", phone);
                            getContext().startActivity(intent);
                        }

                        @Override
                        public void onTaskFailed(Response response) {
                            // With the task's dialogs off, this message box is the only feedback
                            // on failure.
                            MessageBox.show(R.string.error_send_sms_request, Icon.NONE);
                        }
                    });
                    codeTask.execute();
                } else {
                    MessageBox.show(R.string.restore_phone_number_is_requared, Icon.WARNING);
                }
            }
        });
        // update() runs before initTrackedFields() and before the watcher is attached, so its
        // setText on the email field does not pass through the watcher.
        update();
        initTrackedFields();
        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // valid is true only for a user that is not a person whose email field is empty.
                // For example, a non-person who clears the email gets valid true, a disabled done
                // button and the error shown. A person, or any non-empty text, gives valid false,
                // an enabled button and a cleared error.
                boolean valid = false;
                if (!currentUser.isPerson()) {
                    if (TextUtils.isEmpty(s)) {
                        valid = true;
                    }
                }

                // doneButton comes from the base class. Its state is set on every edit, so it is
                // enabled again as soon as the condition clears.
                doneButton.setEnabled(!valid);

                final String error = valid ? getContext().getResources().getString(R.string.error_email_cannot_be_empty) : null;
                emailEditText.setError(error);
            }
        });
        return view;
    }

    @Override
    protected void initTrackedFields() {
        // Only the four text fields are tracked. The password button is an action, not a value.
        fields = new EnumMap<Field, View>(Field.class);
        fields.put(Field.NAME, nameEditText);
        fields.put(Field.SURNAME, surnameEditText);
        fields.put(Field.MIDDLENAME, patronymicEditText);
        fields.put(Field.EMAIL, emailEditText);
        initChangedFields();
    }

    @Override
    public String getTitle() {
        return getAppContext().getString(R.string.personal_data_title);
    }

    @Override
    public Integer getNavigationIcon() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected void update() {
        // For MX the patronymic is hidden, but it is still filled below and still tracked.
        if (BaseLocale.is(Locale.MX)) {
            patronymicEditText.setVisibility(View.GONE);
        }
        currentUser = AuthorizationManager.getInstance().getCurrentUser();
        // Only users for whom isPerson() is true keep the password button. The same check decides
        // in the email watcher whether an empty email is allowed.
        if (!currentUser.isPerson()){
            changePasswordButton.setVisibility(View.GONE);
        }
        nameEditText.setText(currentUser.getName());
        surnameEditText.setText(currentUser.getSurname());
        patronymicEditText.setText(currentUser.getMiddlename());
        emailEditText.setText(currentUser.getEmail());
    }

    @Override
    protected String getAnalyticsScreenName() {
        // This fixed name identifies the screen to the base class's analytics.
        return "personal_settings_screen";
    }
}
