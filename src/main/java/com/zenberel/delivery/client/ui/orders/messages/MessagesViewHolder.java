/*
 * Binds one OrderMessage to a row: its HTML-formatted text with clickable links, its sender, and a
 * time-only date for today's messages or a full date otherwise.
 */
package com.zenberel.delivery.client.ui.orders.messages;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.model.order.OrderMessage;
import com.zenberel.utils.TimeUtils;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class MessagesViewHolder extends BaseViewHolder {

    private TextView messageTextView;
    private TextView dateTextView;
    private TextView senderTextView;

    /**
     * Static and shared by every holder; Joda formatters are immutable, so sharing them is
     * allowed.
     */
    private static DateTimeFormatter dateTimeFormatterToday = DateTimeFormat.forPattern("HH:mm");
    private static DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("dd.MM.yyyy HH:mm");

    public MessagesViewHolder(Context context, ViewType viewType, View itemView) {
        super(context, viewType, itemView);

        messageTextView = itemView.findViewById(R.id.messageText);
        dateTextView = itemView.findViewById(R.id.messageDate);
        senderTextView = itemView.findViewById(R.id.messageSender);
    }

    @Override
    public void bindData(Object data) {
        OrderMessage message = (OrderMessage) data;

        // Without the link movement method, links rendered from the HTML would show but not
        // respond to taps.
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        messageTextView.setText(Html.fromHtml(message.getMessage()));
        // For example, a message sent today at 14:05 shows as 14:05, while one from an earlier day
        // shows day, month, four-digit year and the same time.
        String dateStr = TimeUtils.isToday(message.getDate()) ? dateTimeFormatterToday.print(message.getDate()) : dateTimeFormatter.print(message.getDate());
        dateTextView.setText(dateStr);
        senderTextView.setText(message.getSender());
    }
}
