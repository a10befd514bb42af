/*
 * Screen where the user enters a phone number to receive an SMS code during order creation. The
 * field gets the locale's input mask, and Next checks the text with the locale's phone utilities
 * before starting a send-code task. The number is saved in sentPhone at click time. When the task
 * completes, the current activity switches to VerifyCodeFragment for that number; a failure leaves
 * this screen as it is.
 */
package com.zenberel.delivery.client.ui.orders.create.verify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.redmadrobot.inputmask.MaskedTextChangedListener;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.api.tasks.OnTaskListener;
import com.zenberel.delivery.client.api.tasks.SendCodeTask;
import com.zenberel.delivery.client.localization.LocaleFactory;
import com.zenberel.delivery.client.ui.BaseActivity;
import com.zenberel.delivery.client.ui.BaseFragment;
import com.zenberel.delivery.client.ui.alerts.MessageBox;
import com.zenberel.delivery.client.ui.utils.ButtonPlus;
import com.zenberel.utils.Utils;

public class VerifyPhoneFragment extends BaseFragment {
    private EditText phoneEditText;
    private ButtonPlus nextButton;
    /**
     * Number of the last request sent, read by sendCodeListener when the task completes, so edits
     * made meanwhile don't change the number passed on.
     */
    private String sentPhone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.verify_phone_fragment, container, false);
        phoneEditText = view.findViewById(R.id.phoneEditText);
        nextButton = view.findViewById(R.id.sendButton);
        nextButton.setOnClickListener(v -> {
            String phone = phoneEditText.getText().toString();
            // Validation runs on the field's text as formatted by the mask, not on the extracted
            // digits.
            if (LocaleFactory.getInstance().getPhoneNumberUtils().isValidNumber(phone)) {
                sentPhone = phone;
                SendCodeTask sendCodeTask = new SendCodeTask(phone, getContext(),
                        SendCodeTask.SmsRequestContext.CREATE_ORDER);
                sendCodeTask.addOnTaskListener(sendCodeListener);
                sendCodeTask.execute();
            } else {
                // An invalid number shows an error and sends no request.
                MessageBox.show(R.string.error, R.string.error_phone);
            }
        });
        phoneEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                nextButton.performClick();
            }
            // Returning false lets the default editor handling continue after the click.
            return false;
        });
        // The change callback is empty because the value is read straight from the field when Next
        // is tapped.
        MaskedTextChangedListener.Companion.installOn(
                phoneEditText,
                LocaleFactory.getInstance().getPhoneNumberUtils().getMaskString(),
                (maskFilled, extractedValue, formattedValue) -> {
                }
        );
        phoneEditText.requestFocus();
        Utils.showKeyboard(phoneEditText);
        return view;
    }

    private OnTaskListener sendCodeListener = new OnTaskListener() {
        @Override
        public void onTaskComplete(Response response) {
            // The number captured at click time is used here. The next screen gets
            // the number the code was sent to.
            BaseActivity.getCurrentActivity().setCurrentFragment(VerifyCodeFragment.newItem(sentPhone), true, false);
        }

        @Override
        public void onTaskFailed(Response response) {
        }
    };

    @Override
    public String getTitle() {
        return getActivity().getResources().getString(R.string.phone_verify_title);
    }

    @Override
    public Integer getNavigationIcon() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "verify_phone_screen";
    }
}
