/*
 * Collects a city name and an optional reply address, then hands a prepared email to a mail app
 * the user picks from a chooser. onCreateView inflates the form and wires the send button. The
 * button builds the message body and starts the chooser for a result under REQUEST_CODE.
 * onActivityResult matches that code and shows a dialog that cannot be dismissed, whose only
 * button passes the host activity to KillingActivity. The remaining overrides give BaseFragment
 * the toolbar icon, title and analytics name.
 */
package com.zenberel.delivery.client.ui.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.localization.LocaleFactory;
import com.zenberel.delivery.client.ui.BaseFragment;
import com.zenberel.delivery.client.ui.alerts.MessageBox;
import com.zenberel.delivery.client.ui.alerts.Messenger;
import com.zenberel.delivery.client.ui.utils.KillingActivity;

public class SelectCustomRegionFragment extends BaseFragment {
    /**
     * Links the chooser launch to the branch in onActivityResult, so the same value must be used
     * in both places.
     */
    private static final int REQUEST_CODE = 4345;

    private EditText cityEditText;
    private EditText emailEditText;
    private Button sendButton;

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.select_custom_region_fragment, container, false);

        cityEditText = (EditText) rootView.findViewById(R.id.cityEditText);
        emailEditText = (EditText) rootView.findViewById(R.id.emailEditText);
        sendButton = (Button) rootView.findViewById(R.id.sendButton);

        // The fields hold the views from this inflation, so the listener reads whatever text is in
        // them when the button is clicked.
        sendButton.setOnClickListener(v -> {
            String email = emailEditText.getText().toString();
            String city = cityEditText.getText().toString();

            // The city is required: an empty field shows an error and sends nothing. Text made
            // only of spaces still passes this check.
            if (TextUtils.isEmpty(cityEditText.getText())) {
                MessageBox.show(R.string.error, R.string.region_empty_error, null);
                return;
            }

            // The body is the city, then a newline, the reply_to text and the email, with the last
            // three added only when an email was typed. With city "Lyon" and no email, the body is
            // just "Lyon".
            StringBuilder message = new StringBuilder();

            message.append(city);

            if (!TextUtils.isEmpty(email)) {
                message.append("\n");
                message.append(getResources().getString(R.string.reply_to));
                message.append(email);
            }

            // The recipient goes into both the mailto URI and EXTRA_EMAIL, so a mail app that
            // reads either one receives it.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", LocaleFactory.getInstance().getCityWaitingListEmail(), null));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{LocaleFactory.getInstance().getCityWaitingListEmail()});
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.city_waiting_list));
            intent.putExtra(Intent.EXTRA_TEXT, message.toString());

            // Wrapping the intent in a chooser makes the user pick a mail app on each send instead
            // of using a remembered default.
            startActivityForResult(Intent.createChooser(intent,
                    getResources().getString(R.string.send_email)), REQUEST_CODE);
        });

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code is checked, so the dialog appears whenever the chooser returns for
        // this launch.
        if (requestCode == REQUEST_CODE) {
            Messenger.MessageBuilder builder = new Messenger.MessageBuilder();

            builder.setCancelable(false);
            builder.setMessage(R.string.region_request_success_message);
            builder.setTitle(R.string.region_request_success_title);
            // Because setCancelable(false) is set, this button is the only way to leave the
            // dialog.
            builder.setPositiveButton(R.string.close_app, (dialog, which) -> KillingActivity.startKillingActivity(getActivity()));

            builder.create().show();
        }
    }

    @Override
    public Integer getNavigationIcon() {
        return R.drawable.ic_close;
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.app_name);
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "select_custom_region_screen";
    }
}
