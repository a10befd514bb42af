/*
 * Compound view that inflates the message_view layout into itself and tints its counter icon grey
 * or in the main color depending on whether there are unread messages.
 */
package com.zenberel.delivery.client.ui.orders.messages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.zenberel.delivery.client.R;

public class MessagesView extends RelativeLayout {

    private Context context;

    private ImageView messagesCountIcon;

    public MessagesView(Context context) {
        this(context, null);
    }

    public MessagesView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        // The one-argument constructor delegates here with null attributes, so inflation happens
        // once per instance.
        update(context, attributeSet);
    }

    private void update(Context context, AttributeSet attrs) {
        // In the layout editor nothing is inflated and the icon stays null, which setHasUnread
        // tolerates by doing nothing.
        if (isInEditMode())
            return;

        LayoutInflater.from(context).inflate(R.layout.message_view, this, true);
        messagesCountIcon = findViewById(R.id.messagesCountIcon);
    }

    public void setHasUnread(boolean hasUnread) {
        if (messagesCountIcon != null) {
            if (!hasUnread) {
                messagesCountIcon.setColorFilter(ContextCompat.getColor(context, R.color.warm_grey));
            } else {
                messagesCountIcon.setColorFilter(ContextCompat.getColor(context, R.color.main_color));
            }
        }
    }
}
