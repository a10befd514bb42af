/*
 * Shows an order's status as a coloured label. Every constructor inflates the layout into this
 * view, so the text view exists before setOrder is called. setOrder stores the order and redraws
 * at once. The status shown comes from the synchronizer, not straight from the order. A completed
 * order that has a finish time gets its day and time appended. The background takes the colour
 * that OrderStatus maps to the status.
 */
package com.zenberel.delivery.client.ui.orders.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.localization.SharedDateFormatter;
import com.zenberel.delivery.client.model.OrderInterface;
import com.zenberel.delivery.client.model.order.OrderStatus;
import com.zenberel.delivery.client.ui.orders.detail.viewholders.OrderStatusSynchronizer;
import com.zenberel.delivery.client.ui.orders.detail.viewholders.OrderStatusSynchronizerContract;

/**
 * Индикатор статуса заказа
 */
public class OrderStatusIndicator extends FrameLayout {
    private TextView statusTextView;

    /**
     * Each indicator owns its own synchronizer. update always takes the displayed status from it.
     */
    private OrderStatusSynchronizerContract orderStatusSynchronizer = new OrderStatusSynchronizer();
    private OrderInterface order;

    public OrderStatusIndicator(Context context) {
        super(context);
        init(context);
    }

    public OrderStatusIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderStatusIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public OrderStatusIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the inflated children become children of this FrameLayout, and
        // findViewById on this can find statusText.
        LayoutInflater.from(context).inflate(R.layout.order_status_indicator, this, true);

        statusTextView = (TextView) findViewById(R.id.statusText);
    }

    /**
     * Установить заказ для отображения индикатора
     *
     * @param order заказ
     */
    public void setOrder(OrderInterface order) {
        this.order = order;
        update();
    }

    /**
     * Обновляем текст индикатора
     */
    private void update() {
        OrderStatus status = orderStatusSynchronizer.getSynchronizedStatus(order);

        // строим полный текст статуса, при завершении заказа добавляем к нему дату и время
        String statusText = getContext().getResources().getString(status.getResId());
        // For example, COMPLETED with a finish time gives "label day time", formatted by DAY_SMART
        // and TIME. Any other status, or a null finish time, gives the bare label.
        String fullStatusText = status.equals(OrderStatus.COMPLETED) && order.getFinished() != null ? statusText + " " + SharedDateFormatter.DAY_SMART.format(order.getFinished()) + " " + SharedDateFormatter.TIME.format(order.getFinished()) : statusText;

        // обновляем вью
        statusTextView.setText(fullStatusText);
        setBackgroundColor(getResources().getColor(OrderStatus.getColorResIdForStatus(status)));
    }
}
