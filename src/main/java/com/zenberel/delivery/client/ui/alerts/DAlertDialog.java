/*
 * Dialog drawn inside the app window whose title, body and buttons come from a Messenger.Message,
 * with an optional custom view replacing the text body. The constructor applies the message's
 * cancel rules. onCreate inflates the alert layout and binds the widgets, then runs setupTitle,
 * setupContent and setupButtons in that order before setting the content view; subclasses change
 * the look by overriding these hooks. Each option button calls its listener with this dialog and
 * the matching button constant, then dismisses.
 */
package com.zenberel.delivery.client.ui.alerts;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.zenberel.delivery.client.DostavistaClientApplication;
import com.zenberel.delivery.client.R;

/**
 * 
 * Алерт, рисуемый внутри окна приложения.
 * Базируется на классе {@link AppCompatDialog}
 * 
 */
public class DAlertDialog extends AppCompatDialog {

    protected TextView titleView;
    protected ViewGroup contentContainer;
    protected TextView messageView;
    protected LinearLayout buttonsContainer;
    protected Button positiveButton;
    protected Button negativeButton;
    protected Button neutralButton;

    private View customView;

    /**
     * Read by the setup hooks and later by the button click handlers while the dialog is shown.
     */
    protected Messenger.Message message;

    /**
     * Shorthand for a dialog without a custom view.
     */
    public DAlertDialog(Context context, Messenger.Message message) {
        this(context, message, null);
    }

    public DAlertDialog(Context context, Messenger.Message message, View customView) {
        super(context);

        this.message = message;

        // One flag governs both the back key and touches outside the window.
        setCancelable(message.cancellable);
        setCanceledOnTouchOutside(message.cancellable);

        if (message.onCancelListener != null) {
            setOnCancelListener(message.onCancelListener);
        }

        this.customView = customView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without a parent; setContentView at the end attaches it.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.alert_dialog, null);

        titleView = (TextView) layout.findViewById(R.id.titleView);
        contentContainer = (ViewGroup) layout.findViewById(R.id.contentContainer);
        messageView = (TextView) layout.findViewById(R.id.messageView);
        buttonsContainer = (LinearLayout) layout.findViewById(R.id.buttonsContainer);
        positiveButton = (Button) layout.findViewById(R.id.positiveButton);
        neutralButton = (Button) layout.findViewById(R.id.neutralButton);
        negativeButton = (Button) layout.findViewById(R.id.negativeButton);

        // Lets links in the HTML-rendered message be tapped.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());

        // The widgets are bound above before these hooks run, because overrides such as the
        // progress dialog's rely on those fields.
        setupTitle();
        setupContent();
        setupButtons();

        setContentView(layout);
    }

    protected void setupTitle() {
        if (TextUtils.isEmpty(message.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(message.title);
        }
    }

    protected void setupContent() {
        // A custom view takes the whole content area, and the text message is hidden even if one
        // was given.
        if (customView != null) {
            messageView.setVisibility(View.GONE);
            contentContainer.addView(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            if (TextUtils.isEmpty(message.message)) {
                messageView.setVisibility(View.GONE);
            } else {
                // The message is parsed as HTML, so markup in it is rendered rather than shown
                // literally.
                messageView.setText(Html.fromHtml(message.message.toString()));
            }
        }
    }

    protected void setupButtons() {
        // Hides the whole button bar regardless of which options are set.
        if (message.hidesStandardButtons) {
            buttonsContainer.setVisibility(View.GONE);
        } else {
            // With neither a positive nor a negative option, a lone OK button that only dismisses
            // is shown. A neutral option on its own is ignored in this case.
            if ((message.positiveOption == null) && (message.negativeOption == null)) {
                negativeButton.setVisibility(View.GONE);
                neutralButton.setVisibility(View.GONE);
                buttonsContainer.setWeightSum(1);
                // The label comes from the application instance, not from the dialog's context.
                positiveButton.setText(DostavistaClientApplication.getInstance().getString(R.string.ok));
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            } else {
                if (message.positiveOption != null) {
                    positiveButton.setText(message.positiveOption.title);
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A null listener still lets the button close the dialog.
                            if (message.positiveOption.listener != null) {
                                message.positiveOption.listener.onClick(DAlertDialog.this, BUTTON_POSITIVE);
                            }
                            dismiss();
                        }
                    });
                } else {
                    positiveButton.setVisibility(View.GONE);
                }

                if (message.negativeOption != null) {
                    negativeButton.setText(message.negativeOption.title);
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (message.negativeOption.listener != null) {
                                message.negativeOption.listener.onClick(DAlertDialog.this, BUTTON_NEGATIVE);
                            }
                            dismiss();
                        }
                    });
                } else {
                    negativeButton.setVisibility(View.GONE);
                }

                if (message.neutralOption != null) {
                    neutralButton.setText(message.neutralOption.title);
                    neutralButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (message.neutralOption.listener != null) {
                                message.neutralOption.listener.onClick(DAlertDialog.this, BUTTON_NEUTRAL);
                            }
                            dismiss();
                        }
                    });
                } else {
                    neutralButton.setVisibility(View.GONE);
                }

                // The weight sum equals the number of configured options. For example, positive
                // and negative give 2, while the neutral button stays hidden.
                int buttonsCount = 0;
                if (message.positiveOption != null) buttonsCount++;
                if (message.neutralOption != null) buttonsCount++;
                if (message.negativeOption != null) buttonsCount++;
                buttonsContainer.setWeightSum(buttonsCount);
            }
        }

    }


    @Override
    public void dismiss() {
        // Any exception from the base dismiss is swallowed, so the button handlers and other
        // callers never see it.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }


}
