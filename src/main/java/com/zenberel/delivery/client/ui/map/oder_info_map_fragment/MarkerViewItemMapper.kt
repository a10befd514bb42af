/*
 * Builds the ordered marker list for an order's map. Entries follow address order, and the
 * courier's previous points are inserted once, just before the first unvisited address. Each
 * address is numbered in sequence, and the courier marker comes last when it has a location. A
 * null order or null point list simply contributes nothing, which can yield an empty list.
 */
package com.zenberel.delivery.client.ui.map.oder_info_map_fragment

import com.google.android.gms.maps.model.LatLng
import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.model.AddressInterface
import com.zenberel.delivery.client.model.OrderInterface
import com.zenberel.delivery.client.model.order.CourierPreviousPoints
import com.zenberel.delivery.client.model.order.CourierPreviousPointsList
import com.zenberel.delivery.client.model.order.OrderListType

class MarkerViewItemMapper {

    fun apply(
            order: OrderInterface<AddressInterface>?,
            courierPreviousPointList: CourierPreviousPointsList?) = mutableListOf<MarkerViewItem>().apply {

        val addressList = mutableListOf<AddressInterface>()
        order?.let {
            it.addresses?.let { list -> addressList.addAll(list) }
        }
        val courierPreviousPoints = mutableListOf<CourierPreviousPoints>()
        // Previous points are used only for orders whose list type equals the ACTIVE type. In
        // every other case the list stays empty and no side markers are added.
        if (order?.orderListType == OrderListType.ACTIVE.type) {
            courierPreviousPointList?.items?.let {
                if (it.isNotEmpty()) {
                    courierPreviousPoints.addAll(it)
                }
            }
        }

        // This flag stays true until the points are inserted. If every address is visited, the
        // points are never added.
        var previousPointsNeedToBeDrawn = true
        var counter = 1

        addressList.forEach {

            // Courier's previous points go once, right before the first unvisited address
            if(!it.isVisited && previousPointsNeedToBeDrawn  && courierPreviousPoints.isNotEmpty()){
                // This inner `it` shadows the address and refers to a previous point.
                courierPreviousPoints.forEach {
                    add(
                            MarkerViewItem(
                                    latLng = LatLng(it.latitude, it.longitude),
                                    title = R.string.previous_address,
                                    imageId = R.drawable.ic_marker_point_not_relevant_to_current_order,
                                    imageHeight = SIDE_ADDRESS_ICON_HEIGHT,
                                    imageWidth = SIDE_ADDRESS_ICON_WIDTH,
                                    type = MarkerViewItem.Type.SIDE_ADDRESS
                            ).apply {
                                bodyResourceId = R.string.along_the_way
                            }
                    )
                }
                previousPointsNeedToBeDrawn = false
            }

            val markerViewItem = MarkerViewItem(
                    latLng = LatLng(it.latitude, it.longitude),
                    title = R.string.address,
                    imageId = if (it.isVisited) R.drawable.ic_marker_point_visited
                    else R.drawable.ic_marker_point_not_visited,
                    imageHeight = ORDER_ADDRESS_ICON_HEIGHT,
                    imageWidth = ORDER_ADDRESS_ICON_WIDTH,
                    type = if (it.isVisited) MarkerViewItem.Type.ORDER_ADDRESS_VISITED
                    else MarkerViewItem.Type.ORDER_ADDRESS_NOT_VISITED).apply {
                // The counter numbers every address, visited ones included. For example, with
                // addresses visited, unvisited, unvisited, the labels are 1, 2, 3, and the
                // previous points fall between 1 and 2.
                imageText = counter.toString()
                body = it.address }
                counter++
            add(markerViewItem)
        }

        order?.let { order ->
            order.courier?.let {
                // A coordinate of exactly 0.0 is treated as "no location", so a courier on the
                // equator or prime meridian is also skipped.
                if (it.latitude != 0.0 && it.longitude != 0.0) {
                    val markerViewItem = MarkerViewItem(
                            latLng = LatLng(it.latitude, it.longitude),
                            title = R.string.courier,
                            imageId = R.drawable.ic_courier_point,
                            imageHeight = null,
                            imageWidth = null,
                            type = MarkerViewItem.Type.COURIER).apply {
                        body = it.name
                    }
                    add(markerViewItem)
                }
            }
        }
    }

    companion object {
        /**
         * These sizes are multiplied by screen density in MarkerOptionsMapper.
         */
        const val ORDER_ADDRESS_ICON_WIDTH = 32
        const val ORDER_ADDRESS_ICON_HEIGHT = 50
        const val SIDE_ADDRESS_ICON_WIDTH = 24
        const val SIDE_ADDRESS_ICON_HEIGHT = 24
    }
}
