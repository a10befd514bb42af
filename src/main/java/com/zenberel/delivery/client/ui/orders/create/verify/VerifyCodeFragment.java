/*
 * Screen where the user types the SMS code sent to a phone number taken from the fragment
 * arguments. Confirm runs a verification task and, on success, passes the phone to the host
 * activity if it implements OnPhoneVerifiedListener. That listener is held only between onResume
 * and onPause, so a success arriving while paused is not forwarded. A static main-thread handler
 * drives a countdown runnable that hides the resend button and shows the remaining seconds until
 * the wait ends. Each resend replaces the pending countdown with a fresh one, and onDestroyView
 * cancels it.
 */
package com.zenberel.delivery.client.ui.orders.create.verify;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.api.tasks.OnTaskListener;
import com.zenberel.delivery.client.api.tasks.SendCodeTask;
import com.zenberel.delivery.client.api.tasks.VerifyPhoneTask;
import com.zenberel.delivery.client.ui.BaseFragment;
import com.zenberel.delivery.client.ui.alerts.Icon;
import com.zenberel.delivery.client.ui.alerts.MessageBox;
import com.zenberel.delivery.client.ui.utils.ButtonPlus;
import com.zenberel.utils.Utils;

public class VerifyCodeFragment extends BaseFragment {
    /**
     * Argument key under which newItem stores the number that onCreate reads back.
     */
    public static String PHONE = "PHONE";
    private String phone;
    private String code;
    private EditText codeEditText;
    private ButtonPlus confirmButton;
    private ButtonPlus resendButton;
    private TextView resendRulesTextView;
    private TextView phoneTextView;
    private OnPhoneVerifiedListener onPhoneVerifiedListener;
    private PreventSmsSpamRunnable preventSmsSpamRunnable;

    /**
     * 180000 ms is 180 s; with integer division, the first tick 250 ms after start shows (180000 -
     * 250) / 1000 = 179.
     */
    private final long RESEND_CODE_AWAITING_MS = 180000;

    /**
     * The phone goes into the arguments Bundle, which Android restores with the fragment, rather
     * than into a field.
     */
    public static VerifyCodeFragment newItem(String phone) {
        VerifyCodeFragment fragment = new VerifyCodeFragment();
        Bundle args = new Bundle();
        args.putString(PHONE, phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the host does not implement the interface, the listener stays null and a successful
        // verification only ends the task without leaving this screen.
        if (getActivity() instanceof OnPhoneVerifiedListener) {
            onPhoneVerifiedListener = (OnPhoneVerifiedListener) getActivity();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so that task results delivered after the fragment is paused do not call into the
        // activity.
        onPhoneVerifiedListener = null;
    }

    @Override
    public void onDestroyView() {
        // The handler is static and outlives the view, so the pending tick must be removed or it
        // would keep rescheduling itself against detached views.
        mainThreadHandler.removeCallbacks(preventSmsSpamRunnable);
        preventSmsSpamRunnable = null;
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.containsKey(PHONE)) {
            // Without the argument, phone stays null and that null is what gets displayed and
            // sent.
            phone = args.getString(PHONE, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.verify_code_fragment, container, false);
        codeEditText = view.findViewById(mx.delivery.client.R.id.codeEditText);
        phoneTextView = view.findViewById(mx.delivery.client.R.id.phoneTextView);
        resendButton = view.findViewById(mx.delivery.client.R.id.resendSmsButton);
        resendRulesTextView = view.findViewById(mx.delivery.client.R.id.resendRulesTextView);
        phoneTextView.setText(phone);
        confirmButton = view.findViewById(mx.delivery.client.R.id.confirmButton);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Kept in a field before the check so the request uses exactly what was typed at
                // click time.
                code = codeEditText.getText().toString();
                // An empty field shows a message and makes no request.
                if (TextUtils.isEmpty(code)) {
                    MessageBox.show(R.string.error_enter_code, Icon.NONE);
                } else {
                    VerifyPhoneTask verifyPhoneTask = new VerifyPhoneTask(getContext(), phone, code);
                    verifyPhoneTask.addOnTaskListener(verifyCodeListener);
                    verifyPhoneTask.execute();
                }
            }
        });
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendCodeTask sendCodeTask = new SendCodeTask(phone, getContext(), SendCodeTask.SmsRequestContext.CREATE_ORDER);
                sendCodeTask.addOnTaskListener(smsCodeSendListener);
                sendCodeTask.execute();
                // Cancel the running countdown first; otherwise both runnables would keep
                // rescheduling and update the same views.
                mainThreadHandler.removeCallbacks(preventSmsSpamRunnable);
                // The constructor disables the button at once and records the new start time, so
                // the full wait restarts from this resend.
                preventSmsSpamRunnable = new PreventSmsSpamRunnable(resendButton, resendRulesTextView, RESEND_CODE_AWAITING_MS);
                mainThreadHandler.postDelayed(preventSmsSpamRunnable, 250 /*milliseconds*/);
            }
        });
        codeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Go action takes the same path as tapping Confirm; returning false
                // leaves the event to the default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    confirmButton.performClick();
                }
                return false;
            }
        });
        // Resend starts locked when the view is created, since VerifyPhoneFragment opens this
        // screen only after a code was sent.
        preventSmsSpamRunnable = new PreventSmsSpamRunnable(resendButton, resendRulesTextView, RESEND_CODE_AWAITING_MS);
        mainThreadHandler.postDelayed(preventSmsSpamRunnable, 250 /*milliseconds*/);
        codeEditText.requestFocus();
        Utils.showKeyboard(codeEditText);
        return view;
    }

    private OnTaskListener smsCodeSendListener = new OnTaskListener() {
        @Override
        public void onTaskComplete(Response response) {
            MessageBox.show(R.string.verifying_phone_sms_success, Icon.NONE);
        }

        @Override
        public void onTaskFailed(Response response) {
            MessageBox.show(R.string.error_send_sms_request, Icon.NONE);
        }
    };

    private OnTaskListener verifyCodeListener = new OnTaskListener() {
        @Override
        public void onTaskComplete(Response response) {
            // While paused the listener is null, so the keyboard stays open and nothing is
            // forwarded.
            if (onPhoneVerifiedListener != null) {
                Utils.hideKeyboard(codeEditText);
                onPhoneVerifiedListener.onPhoneVerified(phone);
            }
        }

        @Override
        public void onTaskFailed(Response response) {
            MessageBox.show(R.string.error_verify_code, Icon.NONE);
        }
    };

    /**
     * Shared by all instances; paired with the static nested runnable, pending ticks hold the
     * views but not the fragment itself.
     */
    private static Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Countdown that re-posts itself every 250 ms until the wait has elapsed, then shows the
     * resend button again.
     */
    private static class PreventSmsSpamRunnable implements Runnable {

        /**
         * Captured at construction, so the countdown measures from when the runnable was created,
         * not from its first run.
         */
        private long startTime = System.currentTimeMillis();
        private long duration;
        private ButtonPlus button;
        private TextView textView;


        public PreventSmsSpamRunnable(ButtonPlus button, TextView textView, long duration) {
            this.duration = duration;
            this.button = button;
            this.textView = textView;
            button.setEnabled(false);
        }

        @Override
        public void run() {
            long currentTime = System.currentTimeMillis() - startTime;
            // Whole seconds left, floored at 0. At 179800 ms elapsed, (180000 - 179800) / 1000 =
            // 0, so the button returns once less than a second remains.
            long diffSeconds = Math.max(0, (duration - currentTime) / 1000);
            if (diffSeconds == 0) {
                button.setEnabled(true);
                button.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
            } else {
                button.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(
                        String.format(textView.getResources().getString(R.string.resend_sms_description), String.valueOf(diffSeconds)));
                // Rescheduling happens only in this branch, so the chain stops by itself once the
                // count reaches 0.
                mainThreadHandler.postDelayed(this, 250 /*milliseconds*/);
            }
        }
    }

    @Override
    public String getTitle() {
        return getActivity().getResources().getString(R.string.phone_code_title);
    }

    @Override
    public Integer getNavigationIcon() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "verify_code_screen";
    }
}
