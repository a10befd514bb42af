/*
 * Shows one order's details from extras built by startActivity, optionally opening the order's
 * messages on top. onCreate reads each extra only if present, defaulting the ids to -1 and the
 * list type to null. It then chooses the displayed name: the passed name, else the cached order's
 * name, else the id as text, or an empty string when the id is -1.
 */
package com.zenberel.delivery.client.ui.orders.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenberel.delivery.client.model.order.OrderListType;
import com.zenberel.delivery.client.model.order.OrdersList;
import com.zenberel.delivery.client.ui.BaseActivity;
import com.zenberel.delivery.client.ui.orders.messages.OrderMessagesFragment;

public class DetailOrderActivity extends BaseActivity {

    public static final String ORDER_ID = "ORDER_ID";
    public static final String FIRST_POINT_ID = "FIRST_POINT_ID";
    public static final String ORDER_LIST_TYPE = "order_list_type";
    public static final String ORDER_NAME = "ORDER_NAME";
    public static final String SHOULD_OPEN_MESSAGES = "should_open_messages";

    /**
     * orderId and shouldOpenMessages must not be null, since putLong and putBoolean unbox them;
     * the other nullable arguments are handled.
     */
    public static void startActivity(Context context,
                                     Long orderId,
                                     String orderName,
                                     Long firstPointId,
                                     OrderListType orderListType,
                                     Boolean shouldOpenMessages)
    {
        Bundle extras = new Bundle();
        extras.putLong(ORDER_ID, orderId);
        // The name and first point id are left out when null, so onCreate falls back to its own
        // defaults for them.
        if (orderName != null) {
            extras.putString(ORDER_NAME, orderName);
        }
        if (firstPointId != null) {
            extras.putLong(FIRST_POINT_ID, firstPointId);
        }
        extras.putSerializable(ORDER_LIST_TYPE, orderListType);

        extras.putBoolean(SHOULD_OPEN_MESSAGES, shouldOpenMessages);
        Intent intent = new Intent(context, DetailOrderActivity.class);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Long orderId = -1L;
        Long firstPointId = -1L;
        Bundle extras = getIntent().getExtras();
        String orderName = null;
        boolean shouldOpenMessages = false;
        OrderListType orderListType = null;
        if (extras != null) {
            // -1 marks a missing id for both orderId and firstPointId.
            orderId = extras.containsKey(ORDER_ID) ? extras.getLong(ORDER_ID) : -1L;
            orderName = extras.containsKey(ORDER_NAME) ? extras.getString(ORDER_NAME) : null;
            firstPointId = extras.containsKey(FIRST_POINT_ID) ? extras.getLong(FIRST_POINT_ID) : -1L;

            shouldOpenMessages = extras.containsKey(SHOULD_OPEN_MESSAGES) ? extras.getBoolean(SHOULD_OPEN_MESSAGES, false) : false;
            orderListType = extras.containsKey(ORDER_LIST_TYPE) ? (OrderListType) extras.getSerializable(ORDER_LIST_TYPE) : null;
        }
        // Example: no name was passed and order 42 is not in OrdersList, so this is skipped and
        // the next step sets the name to "42".
        if (orderName == null && OrdersList.getOrder(orderId) != null) {
            orderName = OrdersList.getOrder(orderId).getOrderName();
        }
        if (orderName == null) {
            orderName = orderId == -1 ? "" : String.valueOf(orderId);
        }

        setCurrentFragment(DetailOrderFragment.newItem(orderId, orderName, firstPointId, orderListType), true, true);
        if (shouldOpenMessages) {
            // Set after the detail fragment, so when the flag is true the messages fragment
            // becomes the current one, created for the same order id.
            this.setCurrentFragment(OrderMessagesFragment.newInstance(orderId), true, false);
        }
    }
}
