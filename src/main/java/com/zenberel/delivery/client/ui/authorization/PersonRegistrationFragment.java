/*
 * Registers a new person from a name, phone, SMS code and password in several steps. The send-code
 * button checks the phone and asks for a signup SMS. Every password edit restarts a registration
 * check whose warnings set a shared flag. The register button validates the fields, verifies the
 * phone code, and only when that succeeds asks the authorization manager to register. The flag
 * lastPasswordResponseWasSuccess links the password check to the register button, and it survives
 * recreation together with the field texts through the saved-instance bundle. A completed
 * registration logs analytics according to the server's is_user_created field and closes the
 * activity; a failed one shows a message or suggests a password, depending on the parameter
 * errors.
 */
package com.zenberel.delivery.client.ui.authorization;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.analytics.AnalyticsTracker;
import com.zenberel.delivery.client.api.ParameterError;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.api.tasks.OnTaskListener;
import com.zenberel.delivery.client.api.tasks.RandomPasswordTask;
import com.zenberel.delivery.client.api.tasks.SendCodeTask;
import com.zenberel.delivery.client.api.tasks.VerifyPhoneTask;
import com.zenberel.delivery.client.api.tasks.VerifyRegistrationTask;
import com.zenberel.delivery.client.localization.LocaleFactory;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.model.translations.TranslateList;
import com.zenberel.delivery.client.model.translations.TranslationCode;
import com.zenberel.delivery.client.ui.BaseFragment;
import com.zenberel.delivery.client.ui.alerts.Icon;
import com.zenberel.delivery.client.ui.alerts.MessageBox;
import com.zenberel.delivery.client.ui.utils.MaskedEditText;
import com.zenberel.utils.Log;
import com.zenberel.utils.Utils;

public class PersonRegistrationFragment extends BaseFragment {
    private EditText nameEditText;
    private MaskedEditText phoneEditText;
    private Button sendCodeButton;
    private EditText codeEditText;
    private EditText passwordEditText;
    private TextView passwordHintTextView;
    private Button registerButton;

    private VerifyRegistrationTask verifyRegistrationTask;

    /**
     * Starts true so the register button is not blocked before any password check has answered.
     * Only passwordVerificationListener changes it, and it is saved and restored with the form.
     */
    private boolean lastPasswordResponseWasSuccess = true;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.person_registration_fragment, container, false);

        nameEditText = view.findViewById(R.id.nameEditText);
        phoneEditText = view.findViewById(R.id.phoneEditText);
        codeEditText = view.findViewById(mx.delivery.client.R.id.codeEditText);
        sendCodeButton = view.findViewById(R.id.sendRegistrationCode);
        passwordEditText = view.findViewById(R.id.passwordEditText);
        registerButton = view.findViewById(R.id.registerButton);
        passwordHintTextView = view.findViewById(R.id.passwordHintTextView);

        phoneEditText.setTextIsSelectable(true);

        sendCodeButton.setOnClickListener(v -> {
            // The phone is validated in its displayed form here, while the task below receives the
            // raw form produced by toRawForm.
            if (!LocaleFactory.getInstance().getPhoneNumberUtils().isValidNumber(phoneEditText.getText().toString())) {
                MessageBox.show(R.string.error, R.string.error_phone);
                return;
            }

            String phone = LocaleFactory.getInstance().getPhoneNumberUtils().toRawForm(phoneEditText.getText().toString());
            // SIGNUP marks the SMS as requested for registration. sendCodeTaskListener ignores
            // both outcomes, so nothing is shown when this finishes.
            SendCodeTask task = new SendCodeTask(phone, getContext(), SendCodeTask.SmsRequestContext.SIGNUP);
            task.addOnTaskListener(sendCodeTaskListener);
            task.execute();
        });

        // Every edit of the password reaches afterTextChanged, which cancels the running check and
        // starts a new one.
        passwordEditText.addTextChangedListener(passwordTextWatcher);
        registerButton.setOnClickListener(v -> {
            String phone = LocaleFactory.getInstance().getPhoneNumberUtils().toRawForm(phoneEditText.getText().toString());
            String code = codeEditText.getText().toString();
            String name = nameEditText.getText().toString();
            String password = passwordEditText.getText().toString();

            // Checks run in the order name, password, phone, phone validity, code. The first one
            // that fails focuses its field and shows a message, so one tap reports at most one
            // problem.
            if (TextUtils.isEmpty(name)) {
                nameEditText.requestFocus();
                MessageBox.show(R.string.error, R.string.register_all_fields_requared);
                return;
            }
            if (TextUtils.isEmpty(password)) {
                passwordEditText.requestFocus();
                MessageBox.show(R.string.error, R.string.register_all_fields_requared);
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                phoneEditText.requestFocus();
                MessageBox.show(R.string.error, R.string.register_all_fields_requared);
                return;
            }
            if (!LocaleFactory.getInstance().getPhoneNumberUtils().isValidNumber(phone)) {
                phoneEditText.requestFocus();
                MessageBox.show(R.string.error, R.string.error_phone);
                return;
            }
            if (TextUtils.isEmpty(code)) {
                codeEditText.requestFocus();
                MessageBox.show(R.string.error, R.string.register_all_fields_requared);
                return;
            }

            // Blocks registration while the latest password check reported the password as too
            // easy. The flag stays false until a later check completes without that warning.
            if (!lastPasswordResponseWasSuccess) {
                // Snackbar reads the duration 600 as milliseconds.
                Snackbar.make(getView(), R.string.password_too_easy, 600).show();
                return;
            }

            // This task only proves the code matches the phone; registration itself starts from
            // verifyPhoneTaskListener once it succeeds.
            VerifyPhoneTask task = new VerifyPhoneTask(getContext(), phone, code);
            task.addOnTaskListener(verifyPhoneTaskListener);
            task.execute();
        });

        TextView agreementTextView = view.findViewById(R.id.agreementTextView);
        agreementTextView.setText(Utils.formatAgreementString(registerButton.getText().toString()));
        // Tapping the agreement text opens the service rules path of the current locale through an
        // ACTION_VIEW intent.
        agreementTextView.setOnClickListener(v -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(LocaleFactory.getInstance().getServiceRulesPath()));
            startActivity(browserIntent);
        });
        agreementTextView.setVisibility(View.VISIBLE);


        // The hint is replaced only when a translation exists for this code; otherwise the
        // layout's own hint text stays.
        if (TranslateList.getInstance().getByCode(TranslationCode.REGISTRATION_PASSWORD_HINT) != null) {
            passwordHintTextView.setText(
                    TranslateList.getInstance().getByCode(TranslationCode.REGISTRATION_PASSWORD_HINT).getValue()
            );
        }

        return view;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("name", nameEditText.getText().toString());
        outState.putString("code", codeEditText.getText().toString());
        outState.putString("password", passwordEditText.getText().toString());
        // The phone is saved unmasked and is put back through setText in onActivityCreated, which
        // runs after onCreateView has bound the fields.
        outState.putString("phone", phoneEditText.getUnmaskedText());
        outState.putBoolean("lastPasswordResponseWasSuccess", lastPasswordResponseWasSuccess);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null bundle means a fresh start, so the fields keep their layout defaults and the flag
        // stays true.
        if (savedInstanceState != null) {
            nameEditText.setText(savedInstanceState.getString("name"));
            codeEditText.setText(savedInstanceState.getString("code"));
            passwordEditText.setText(savedInstanceState.getString("password"));
            phoneEditText.setText(savedInstanceState.getString("phone"));
            lastPasswordResponseWasSuccess = savedInstanceState.getBoolean("lastPasswordResponseWasSuccess");
        }
    }

    /**
     * Handles each password check result. A response carrying the INVALID_PASSWORD_EASY warning
     * puts an error on the field and clears the flag. Any other completion sets the flag. A failed
     * check leaves the flag as it was.
     */
    private OnTaskListener passwordVerificationListener = new OnTaskListener() {
        @Override
        public void onTaskComplete(Response response) {

            if (response.getParameterWarnings().contains(ParameterError.INVALID_PASSWORD_EASY)) {
                passwordEditText.setError(getContext().getResources().getString(R.string.password_too_easy));
                lastPasswordResponseWasSuccess = false;

            } else {
                lastPasswordResponseWasSuccess = true;
            }
        }

        @Override
        public void onTaskFailed(Response response) {

        }
    };

    /**
     * Keeps the task in verifyRegistrationTask so the next password edit can cancel it; its result
     * goes to passwordVerificationListener.
     */
    private void startVerifyTask() {
        String phone = phoneEditText.getText().toString();
        String code = codeEditText.getText().toString();
        String name = nameEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        verifyRegistrationTask = new VerifyRegistrationTask(phone, name, code, password, getContext());
        verifyRegistrationTask.addOnTaskListener(passwordVerificationListener);
        verifyRegistrationTask.execute();
    }

    TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Null only before the first edit. Afterwards the previous check is cancelled, with
            // interruption allowed, before a new one starts, so each edit launches one fresh
            // check.
            if (verifyRegistrationTask != null) {
                verifyRegistrationTask.cancel(true);
            }
            startVerifyTask();
        }
    };

    OnTaskListener verifyPhoneTaskListener = new OnTaskListener() {
        @Override
        public void onTaskComplete(Response response) {
            // The form is read again here rather than captured at tap time, so edits made while
            // the phone was being verified go into the registration.
            String phone = LocaleFactory.getInstance().getPhoneNumberUtils().toRawForm(phoneEditText.getText().toString());
            String code = codeEditText.getText().toString();
            String name = nameEditText.getText().toString();
            String password = passwordEditText.getText().toString();

            AuthorizationManager.getInstance().registerPerson(getContext(), name, phone, code, password, registrationListener);
        }

        @Override
        public void onTaskFailed(Response response) {
            // Any verification failure shows this same message, whatever the response contains.
            MessageBox.show(R.string.error_verify_phone, Icon.NONE);
        }
    };

    /**
     * Both outcomes of the SMS request are left unhandled here.
     */
    OnTaskListener sendCodeTaskListener = new OnTaskListener() {
        @Override
        public void onTaskComplete(Response response) {

        }

        @Override
        public void onTaskFailed(Response response) {

        }
    };

    OnTaskListener registrationListener = new OnTaskListener() {
        @Override
        public void onTaskComplete(Response response) {
            // is_user_created chooses the analytics. True logs both registration events and false
            // logs a silent login. A missing or null field logs nothing, and a value that is not a
            // boolean ends in the catch.
            if (!response.getJson().isNull("is_user_created")) {
                try {
                    if (response.getJson().getBoolean("is_user_created")) {
                        AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.REGISTRATION);
                        AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.METRICA_REGISTRATION);
                    } else {
                        AnalyticsTracker.trackEvent(getContext(), AnalyticsTracker.AnalyticsEvent.LOGIN_SILENT);
                    }
                } catch (Exception e) {
                    Log.d("is_user_created field is not present or valid");
                }
            }

            // The activity is finished after every completion, whether or not an event was
            // tracked. The null check covers a fragment already detached when the response
            // arrives.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        @Override
        public void onTaskFailed(Response response) {

            // A reused password takes precedence over one that is too easy when both errors are
            // present. Any other failure shows the generic registration error.
            if (response.getParameterErrors().contains(ParameterError.INVALID_PASSWORD_REUSED)) {
                MessageBox.show(R.string.password_had_been_alredy_used, Icon.NONE);
            } else if (response.getParameterErrors().contains(ParameterError.INVALID_PASSWORD_EASY)) {
                suggestRandomPassword();
            } else {
                MessageBox.show(R.string.error_register, Icon.NONE);
            }
        }
    };

    private void suggestRandomPassword() {
        new RandomPasswordTask(getContext()).execute();
    }

    @Override
    public String getTitle() {
        return getAppContext().getString(R.string.register_title);
    }

    @Override
    public Integer getNavigationIcon() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "person_registration_screen";
    }
}
