/*
 * Non-cancellable dialog that shows a spinner next to the message text, with no buttons. The
 * static show and newInstance factories build the message and call the private constructor. The
 * setupContent override rearranges the content that DAlertDialog built, and the setupButtons
 * override hides the bar that the base class set up.
 */
package com.zenberel.delivery.client.ui.alerts;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zenberel.utils.DIP;

public class DProgressDialog extends DAlertDialog {

    public static DProgressDialog show(Context context, int titleId, int messageId) {
        return show(context, context.getString(titleId), context.getString(messageId));
    }

    public static DProgressDialog show(Context context, CharSequence title, CharSequence message) {
        DProgressDialog dialog = DProgressDialog.newInstance(context, title, message);
        dialog.show();
        return dialog;
    }

    public static DProgressDialog newInstance(Context context) {
        return newInstance(context, null, null);
    }

    public static DProgressDialog newInstance(Context context, CharSequence title, CharSequence message) {
        Messenger.MessageBuilder builder = new Messenger.MessageBuilder();
        builder.setTitle(title);
        builder.setMessage(message);
        // The user cannot cancel it with the back key or an outside touch.
        builder.setCancelable(false);
        return new DProgressDialog(context, builder.create());
    }

    private DProgressDialog(Context context, Messenger.Message message) {
        super(context, message);
    }

    @Override
    protected void setupContent() {
        // The base setup runs first, so the message text and its visibility are set before the
        // view is moved.
        super.setupContent();

        // Local row holding the spinner and the text, despite sharing the button bar's field name.
        LinearLayout buttonsContainer = new LinearLayout(getContext());
        buttonsContainer.setOrientation(LinearLayout.HORIZONTAL);
        buttonsContainer.setWeightSum(1);

        int padding = DIP.toPx(8);
        buttonsContainer.setPadding(padding, padding, padding, padding);

        ProgressBar progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyle);
        buttonsContainer.addView(progressBar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // messageView must leave its current parent before it can be added to the row. Weight 1
        // gives it the width left over after the spinner.
        contentContainer.removeView(messageView);
        messageView.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        params.leftMargin = padding;
        params.gravity = Gravity.CENTER_VERTICAL;
        buttonsContainer.addView(messageView, params);
        contentContainer.addView(buttonsContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void setupButtons() {
        super.setupButtons();
        // Hidden after the base setup, which would otherwise show a default OK button because the
        // message has no options.
        buttonsContainer.setVisibility(View.GONE);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {

        }
    }
}
