package com.zenberel.delivery.client.ui.map.oder_info_map_fragment

import com.zenberel.delivery.client.analytics.AnalyticsTracker
import com.zenberel.delivery.client.api.Error
import com.zenberel.delivery.client.model.AddressInterface
import com.zenberel.delivery.client.model.OrderInterface
import com.zenberel.delivery.client.model.ServerSettings
import com.zenberel.delivery.client.model.UpdatableInterface
import com.zenberel.delivery.client.model.UpdatableModel
import com.zenberel.delivery.client.model.inbox.InboxOrdersList
import com.zenberel.delivery.client.model.order.CourierPreviousPointsList
import com.zenberel.delivery.client.model.order.OrderListType
import com.zenberel.delivery.client.model.order.OrdersList
import com.zenberel.delivery.client.ui.orders.detail.DetailOrderFragment
import java.util.concurrent.TimeUnit

/**
 * Feeds the order map with markers: the order's addresses, the courier's previous points for an
 * active order, and the courier. While a view is attached, a trackable order is refreshed every
 * 30 seconds and every update redraws the markers.
 */
class OrderInfoMapPresenter(
        private val orderId: Long,
        private val orderFirstPointId: Long,
        private val orderApplicationType: String?,
        private val serverSettings: ServerSettings
) : OrderInfoMapContract.Presenter {

    private var mapView: OrderInfoMapContract.View? = null
    private var order: OrderInterface<AddressInterface>? = null
    private var courierPreviousPointsList: CourierPreviousPointsList? = null
    private var locationUpdateTimer: DetailOrderFragment.LocationUpdateTimer? = null
    private val markerViewItemMapper = MarkerViewItemMapper()

    private val updateListener = object : UpdatableModel.UpdateListener<UpdatableInterface> {
        override fun onUpdated(updatableModel: UpdatableInterface?, success: Boolean, errors: MutableList<Error>?) {
            publishMarkers()
        }

        override fun updateStarted(updatableModel: UpdatableInterface?, force: Boolean) {}
    }

    override fun getView(): OrderInfoMapContract.View? = mapView

    override fun takeView(view: OrderInfoMapContract.View) {
        mapView = view
        // Same lookup as the order details: the cached lists by order id, then the inbox by the
        // first point id.
        val order = order ?: OrdersList.getOrder(orderId) ?: InboxOrdersList.getOrderByPointId(orderFirstPointId)
        this.order = order
        if (order == null) {
            return
        }
        order.addListener(updateListener)
        if (order.orderListType == OrderListType.ACTIVE.type) {
            val previousPoints = courierPreviousPointsList ?: CourierPreviousPointsList(orderId.toInt())
            courierPreviousPointsList = previousPoints
            previousPoints.addListener(updateListener)
            previousPoints.update(true)
        }
        if (order.isTrackable) {
            locationUpdateTimer = DetailOrderFragment.LocationUpdateTimer(Int.MAX_VALUE.toLong(), LOCATION_UPDATE_TIME_MS, order).apply {
                start()
            }
        }
        publishMarkers()
    }

    override fun dropView() {
        locationUpdateTimer?.cancel()
        locationUpdateTimer = null
        order?.removeListener(updateListener)
        courierPreviousPointsList?.removeListener(updateListener)
        mapView = null
    }

    override fun onDefaultMapPositionRequired() {
        val region = serverSettings.currentRegion ?: return
        mapView?.setDefaultMapPosition(region.mapCenterLat, region.mapCenterLon, region.initialZoom.toFloat())
    }

    override fun onFabTap(state: OrderInfoMapFragment.FabState) {
        val event = when (state) {
            OrderInfoMapFragment.FabState.COURIER -> AnalyticsTracker.AnalyticsEvent.ORDER_DETAILS_ACTIVE_TRACKING_MAP_COURIER_FAB_TAPPED
            OrderInfoMapFragment.FabState.ROUTE -> AnalyticsTracker.AnalyticsEvent.ORDER_DETAILS_ACTIVE_TRACKING_MAP_ROUTE_FAB_TAPPED
        }
        val params = HashMap<String, Any?>()
        params["order_id"] = orderId.toString()
        params["order_source"] = orderApplicationType
        AnalyticsTracker.trackEvent(null, event, params)
    }

    private fun publishMarkers() {
        mapView?.onViewItemListUpdate(markerViewItemMapper.apply(order, courierPreviousPointsList))
    }

    companion object {
        private val LOCATION_UPDATE_TIME_MS = TimeUnit.SECONDS.toMillis(30)
    }
}
