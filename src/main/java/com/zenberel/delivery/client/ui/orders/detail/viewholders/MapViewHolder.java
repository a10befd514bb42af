/*
 * Shows the courier's location for an order on an embedded map and opens a full order map screen
 * when the map area is tapped. refresh() and each order update both push the current order into
 * the map view. When the order is an UpdatableModel, this holder subscribes to its updates on
 * attach and unsubscribes on detach or recycle, while also resuming and pausing the map view. A
 * tap on the overlay view opens the map fragment and records an analytics event with the order id
 * and source.
 */
package com.zenberel.delivery.client.ui.orders.detail.viewholders;

import android.content.Context;
import android.view.View;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.analytics.AnalyticsTracker;
import com.zenberel.delivery.client.model.OrderInterface;
import com.zenberel.delivery.client.model.UpdatableModel;
import com.zenberel.delivery.client.model.order.Address;
import com.zenberel.delivery.client.ui.BaseActivity;
import com.zenberel.delivery.client.ui.map.CourierLocationMapView;
import com.zenberel.delivery.client.ui.map.oder_info_map_fragment.OrderInfoMapFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapViewHolder extends AbstractViewHolder implements UpdatableModel.UpdateListener<OrderInterface<Address>> {

    private static final String ORDER_ID = "order_id";
    private static final String ORDER_SOURCE = "order_source";
    private CourierLocationMapView courierLocationMapView;
    private View mapClickHandler;

    public MapViewHolder(Context context, ViewType viewType, View rootView) {
        super(context, viewType, rootView);
        courierLocationMapView = rootView.findViewById(R.id.courierLocationMapView);
        mapClickHandler = rootView.findViewById(R.id.mapClickHandler);

        // The empty listener makes the map view claim its own taps and do nothing with them, so
        // map taps go through mapClickHandler only.
        courierLocationMapView.setOnClickListener(v -> {
            // block map click
        });

        mapClickHandler.setOnClickListener(v -> {
            // Without a first address there is no point id to open, so the tap is ignored and no
            // analytics event is sent.
            if (order.getFirstAddress() != null) {
                BaseActivity activity = BaseActivity.getCurrentActivity();
                OrderInfoMapFragment orderInfoMapFragment = OrderInfoMapFragment.Companion.newInstance(order.getOrderId(), order.getFirstAddress().getPointId(),
                        order.getOrderSourceApplicationType());

                activity.setCurrentFragment(orderInfoMapFragment, true, false);
                logOrderOpen();
            }
        });
    }

    private void logOrderOpen() {
        final String orderSource = order.getOrderSourceApplicationType();
        // The order id is narrowed to int, then sent as a string under ORDER_ID.
        final int orderId = (int) order.getOrderId();
        final Map<String, Object> attributes = new HashMap<>();
        attributes.put(ORDER_ID, String.valueOf(orderId));
        attributes.put(ORDER_SOURCE, orderSource);
        AnalyticsTracker.trackEvent(mapClickHandler.getContext(),AnalyticsTracker.AnalyticsEvent.ORDER_DETAILS_ACTIVE_MAP_TAPPED, attributes);
    }

    @Override
    public void refresh() {
        courierLocationMapView.setOrder(order);
    }

    @Override
    public void viewDetached() {
        courierLocationMapView.onPause();
        // Removing the listener here and in viewRecycled() pairs with the add in viewAttached(),
        // so updates reach this holder only while it is attached.
        if (order instanceof UpdatableModel) {
            //noinspection unchecked
            ((UpdatableModel)order).removeListener(this);
        }
    }

    @Override
    public void viewAttached() {
        courierLocationMapView.onResume();
        if (order instanceof UpdatableModel) {
            //noinspection unchecked
            ((UpdatableModel)order).addListener(this);
        }
    }

    @Override
    public void viewRecycled() {
        courierLocationMapView.onPause();
        if (order instanceof UpdatableModel) {
            //noinspection unchecked
            ((UpdatableModel)order).removeListener(this);
        }
    }

    @Override
    public void updateStarted(OrderInterface<Address> model, boolean forced) {

    }

    @Override
    public void onUpdated(OrderInterface<Address> model, boolean isCancelled, List<com.zenberel.delivery.client.api.Error> errors) {
        // The map is refreshed from the holder's order field, not from the model argument.
        courierLocationMapView.setOrder(order);
    }
}
