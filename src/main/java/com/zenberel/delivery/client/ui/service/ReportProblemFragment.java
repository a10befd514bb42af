/*
 * Shows a summary of one order and lets the user send a text description of a problem with it. The
 * order id comes from the arguments in onCreate. When the view is built, the order is looked up in
 * OrdersList, and its number, status, price and first address fill the labels. The status comes
 * from orderStatusSynchronizer, and completed orders also show the finish day and time. Sending
 * needs a non-empty description and runs ReportProblemTask. Success shows a dialog whose OK goes
 * back through the current activity, while failure does nothing here.
 */
package com.zenberel.delivery.client.ui.service;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.api.tasks.OnTaskListener;
import com.zenberel.delivery.client.api.tasks.ReportProblemTask;
import com.zenberel.delivery.client.localization.SharedDateFormatter;
import com.zenberel.delivery.client.model.order.Order;
import com.zenberel.delivery.client.model.order.OrderStatus;
import com.zenberel.delivery.client.model.order.OrdersList;
import com.zenberel.delivery.client.ui.BaseActivity;
import com.zenberel.delivery.client.ui.BaseFragment;
import com.zenberel.delivery.client.ui.alerts.Icon;
import com.zenberel.delivery.client.ui.alerts.MessageBox;
import com.zenberel.delivery.client.ui.alerts.Messenger;
import com.zenberel.delivery.client.ui.orders.detail.viewholders.OrderStatusSynchronizer;
import com.zenberel.delivery.client.ui.orders.detail.viewholders.OrderStatusSynchronizerContract;

import org.joda.time.DateTime;

public class ReportProblemFragment extends BaseFragment {

    private static final String ORDER_ID = "ORDER_ID";

    /**
     * Stays 0 when the arguments lack ORDER_ID.
     */
    private long orderId;

    private TextView number;
    private TextView orderStatus;
    private TextView orderPrice;
    private TextView orderAddress;
    private Button sendButton;
    private EditText problemDescription;
    // Synchronizes order status
    private OrderStatusSynchronizerContract orderStatusSynchronizer = new OrderStatusSynchronizer();

    /**
     * orderId must not be null, because putLong unboxes it and a null would throw
     * NullPointerException.
     */
    public static ReportProblemFragment newItem(Long orderId) {
        ReportProblemFragment f = new ReportProblemFragment();
        Bundle args = new Bundle();
        args.putLong(ORDER_ID, orderId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(ORDER_ID)) {
                // Read in onCreate, which runs before onCreateView, so the id is set when the
                // order is looked up.
                orderId = args.getLong(ORDER_ID, 0L);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.report_problem_fragment, container, false);

        number = (TextView) view.findViewById(R.id.order_number);
        orderStatus = (TextView) view.findViewById(R.id.order_status);
        orderPrice = (TextView) view.findViewById(R.id.order_price);
        orderAddress = (TextView) view.findViewById(R.id.order_address);
        problemDescription = (EditText) view.findViewById(R.id.problemDescriptionEditText);

        sendButton = (Button) view.findViewById(R.id.sendButton);

        // The order is read once when the view is built; later changes to it appear only when the
        // view is built again.
        setOrder(OrdersList.getOrder(orderId));

        sendButton.setOnClickListener(v -> {
            String description = problemDescription.getText().toString();
            // TextUtils.isEmpty only rejects null or zero-length text, so a description made only
            // of spaces is still sent.
            if (TextUtils.isEmpty(description)) {
                MessageBox.show(R.string.error_provide_problem_description, Icon.NONE);
                return;
            }

            ReportProblemTask task = new ReportProblemTask(orderId, description, getContext());
            task.addOnTaskListener(reportProblemTaskListener);
            task.execute();
        });

        return view;
    }

    private void setOrder(Order order) {
        // With no matching order, the labels keep the layout's contents and the send button still
        // works.
        if (order == null) {
            return;
        }

        number.setText(order.getOrderName());
        orderStatus.setText(getOrderStatusText(order));
        orderPrice.setText(order.getPayment().getShortFormatString());
        // The address is optional; without a first address the label keeps its layout text.
        if (order.getFirstAddress() != null)
            orderAddress.setText(order.getFirstAddress().getAddress());
    }

    private String getOrderStatusText(Order order) {
        // Uses the synchronized status rather than the order's own field, and the status's
        // resource id supplies the label text.
        OrderStatus status = orderStatusSynchronizer.getSynchronizedStatus(order);

        String orderStatusText = getResources().getString(status.getResId());

        // Example: a completed order with a finish time shows the status word, then a day label,
        // then a time from SharedDateFormatter. A completed order without a finish time shows only
        // the status word.
        if (status.equals(OrderStatus.COMPLETED)) {
            if (order.getFinished() != null) {
                DateTime dateTime = order.getFinished();
                orderStatusText += " " + SharedDateFormatter.DAY_SMART.format(dateTime) + " " + SharedDateFormatter.TIME.format(order.getFinished());
            }
        }

        return orderStatusText;
    }

    OnTaskListener reportProblemTaskListener = new OnTaskListener() {
        @Override
        public void onTaskComplete(Response response) {
            Messenger.MessageBuilder mb = new Messenger.MessageBuilder();
            mb.setTitle(R.string.report_title);
            mb.setMessage(R.string.report_send_success);
            mb.setPositiveButton(R.string.ok, (d, which) -> {
                // Sends back to whichever activity is current. With no current activity, nothing
                // else happens.
                if (BaseActivity.getCurrentActivity() != null) {
                    BaseActivity.getCurrentActivity().onBackPressed();
                }
            });
            mb.create().show();
        }

        @Override
        public void onTaskFailed(Response response) {
        }
    };

    @Override
    public String getTitle() {
        return getAppContext().getString(R.string.report_problem_title);
    }

    @Override
    public Integer getNavigationIcon() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "report_problem_screen";
    }
}
