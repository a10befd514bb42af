/*
 * Pageable list screen for one order's messages. The order id travels in the fragment arguments,
 * from which the model is built lazily; the adapter is created once the view exists and receives
 * each updated model. After each update the empty-state view is refreshed and the first message is
 * sent to SetReadMessagesTask.
 */
package com.zenberel.delivery.client.ui.orders.messages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.api.tasks.SetReadMessagesTask;
import com.zenberel.delivery.client.model.order.OrderMessage;
import com.zenberel.delivery.client.model.order.OrderMessageList;
import com.zenberel.delivery.client.ui.PageableListFragment;

import java.util.List;

/**
 * Фрагмент для отображения списка сообщений заказа
 */

public class OrderMessagesFragment extends PageableListFragment<OrderMessageList> {

    private long orderId = -1;
    private OrderMessageList orderMessageList;
    private boolean withOrder = false;

    private OrderMessagesAdapter orderMessagesAdapter;

    private static final String ARGUMENT_ORDER_ID = "ORDER_ID";

    /**
     * Use this factory so the order id is in the arguments; getUpdatableModel reads it from there,
     * defaulting to -1 when absent.
     */
    public static OrderMessagesFragment newInstance(long orderId) {
        OrderMessagesFragment fragment = new OrderMessagesFragment();

        Bundle args = new Bundle();
        args.putLong(ARGUMENT_ORDER_ID, orderId);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // updatableModel comes from the parent class; updateView relies on this adapter, so it may
        // run only after this method.
        orderMessagesAdapter = new OrderMessagesAdapter(getActivity(), updatableModel);
        recyclerView.setAdapter(orderMessagesAdapter);
    }

    @Override
    protected OrderMessageList getUpdatableModel() {
        // Built once and cached, so every later call returns the same list instance.
        if(orderMessageList == null) {
            orderMessageList = OrderMessageList.newInstance((getArguments().getLong(ARGUMENT_ORDER_ID, -1L)));
        }
        return orderMessageList;
    }

    @Override
    protected void updateView(OrderMessageList item) {
        orderMessagesAdapter.swapModel(item);
    }

    @Override
    public Integer getNavigationIcon() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "order_messages_screen";
    }

    @Override
    public void onUpdated(OrderMessageList item, boolean isUpToDate, List<com.zenberel.delivery.client.api.Error> errors) {
        super.onUpdated(item, isUpToDate, errors);
        refreshEmptyDataView();

        //Все сообщения считаем просмотренными
        setMessagesAsRead(item);
    }

    @Override
    public void pagingStarted(OrderMessageList item) {

    }

    @Override
    protected boolean modelIsEmpty() {
        // Counts as empty both before the model is first built and when it holds no items.
        return orderMessageList == null || orderMessageList.getItems().isEmpty();
    }

    @Override
    protected View getEmptyDataView(LayoutInflater inflater) {
        // attachToRoot is false, so frameLayout only supplies layout params and the view is
        // returned unattached.
        return inflater.inflate(R.layout.empty_messages, frameLayout, false);
    }

    private void setMessagesAsRead(OrderMessageList orderMessageList) {

        // An empty list has no message to pass, so no task is started.
        if (orderMessageList.getItems().isEmpty()) {
            return;
        }
        // Only the first item is passed to the task, not the whole list.
        OrderMessage orderMessage = orderMessageList.getItems().get(0);
        new SetReadMessagesTask(getActivity(), orderMessage).execute();
    }
}
