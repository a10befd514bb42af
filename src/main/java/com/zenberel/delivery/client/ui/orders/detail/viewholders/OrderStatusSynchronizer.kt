/*
 * Works out what the order detail screen shows. The inputs are the order's own status and, when a
 * second courier intercepts the order, that intercept order's status. Each method reads only the
 * order passed in and keeps no state, so callers may use them in any order. The status method maps
 * the pair of statuses to one displayed status. The phone methods decide which courier contacts to
 * show. The role methods return a string resource id, or null when no role text applies. The phone
 * and role methods read the intercept status only when an intercept courier is set.
 */
package com.zenberel.delivery.client.ui.orders.detail.viewholders

import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.model.OrderInterface
import com.zenberel.delivery.client.model.order.OrderStatus

class OrderStatusSynchronizer : OrderStatusSynchronizerContract {
    override fun getSynchronizedStatus(order: OrderInterface<*>): OrderStatus {
        val interceptOrder = order.interceptOrder
        // With an intercept order, only the two statuses matter and the suspension and address
        // checks below are skipped. For example, intercept AVAILABLE with order ACTIVE gives
        // AVAILABLE, both COMPLETED gives COMPLETED, and order COMPLETED with intercept ACTIVE
        // falls through to ACTIVE.
        if (interceptOrder != null) {
            return if (interceptOrder.orderStatus == OrderStatus.AVAILABLE
                && (order.status == OrderStatus.AVAILABLE || order.status == OrderStatus.ACTIVE)
            ) {
                OrderStatus.AVAILABLE
            } else if (order.status == OrderStatus.COMPLETED && order.interceptOrder.orderStatus == OrderStatus.COMPLETED) {
                OrderStatus.COMPLETED
            } else {
                OrderStatus.ACTIVE
            }
        }
        // A NEW order with no courier yet but a suspension time is shown as planned after
        // suspension; every other status passes through unchanged.
        var synchronizedStatus = if (
            order.status == OrderStatus.NEW &&
            order.courier == null &&
            order.suspendedUntilTime != null) {
            OrderStatus.SUSPENDED_ORDER_PLANNED
        } else {
            order.status
        }
        // An ACTIVE order becomes COURIER_IS_ON_HIS_WAY if any non-null address has started
        // execution but is not yet visited. Nothing resets it, so one such address is enough.
        if (synchronizedStatus == OrderStatus.ACTIVE) {
            order.addresses.forEach { address ->
                if (address != null && address.isExecutionStarted && !address.isVisited) {
                    synchronizedStatus = OrderStatus.COURIER_IS_ON_HIS_WAY
                }
            }
        }
        return synchronizedStatus
    }
    override fun isMainCourierPhoneVisible(order: OrderInterface<*>): Boolean {
        val orderStatus = if (order.interceptCourier != null) {
            order.interceptOrder.orderStatus
        } else {
            null
        }
        val globalStatus = order.status
        // Without an intercept courier, the main phone shows for ACTIVE, SUSPENDED_ORDER_PLANNED
        // or PLANNED orders. With one, it shows only after the intercept leg is COMPLETED while
        // the order is still ACTIVE.
        return if (orderStatus == null) {
            globalStatus == OrderStatus.ACTIVE || globalStatus == OrderStatus.SUSPENDED_ORDER_PLANNED || globalStatus == OrderStatus.PLANNED
        } else if (orderStatus == OrderStatus.COMPLETED && globalStatus == OrderStatus.ACTIVE) {
            true
        } else { false }
    }
    override fun isInterceptionCourierPhoneVisible(order: OrderInterface<*>): Boolean {
        val orderStatus = if (order.interceptCourier != null) {
            order.interceptOrder.orderStatus
        } else {
            null
        }
        val globalStatus = order.status
        // Hidden while the intercept is AVAILABLE, after the intercept leg finished on an ACTIVE
        // order, or once the order is COMPLETED. Otherwise it is shown, including when there is no
        // intercept courier, because the status is then null.
        return !(orderStatus == OrderStatus.AVAILABLE ||
            (orderStatus == OrderStatus.COMPLETED && globalStatus == OrderStatus.ACTIVE) ||
            globalStatus == OrderStatus.COMPLETED)
    }
    override fun getMainCourierRoleActionResId(order: OrderInterface<*>): Int? {
        val mainCourierVisited = order.firstAddress?.isVisited ?: false
        val orderStatus = if (order.interceptCourier != null) {
            order.interceptOrder.orderStatus
        } else {
            null
        }
        val globalStatus = order.status
        // Gives null without an intercept courier or while the intercept is still AVAILABLE. When
        // both statuses are COMPLETED it gives the delivered text. An ACTIVE or COMPLETED
        // intercept on an AVAILABLE or ACTIVE order gives the deliver-to-recipient text.
        return if (orderStatus == null || (orderStatus == OrderStatus.AVAILABLE &&
                (globalStatus == OrderStatus.AVAILABLE || globalStatus == OrderStatus.ACTIVE))) {
            null
        } else if (globalStatus == OrderStatus.COMPLETED && orderStatus == OrderStatus.COMPLETED) {
            R.string.courier_role_delivered_to_recipient
        } else if ((orderStatus == OrderStatus.ACTIVE || (orderStatus == OrderStatus.ACTIVE && mainCourierVisited)
                        || orderStatus == OrderStatus.COMPLETED)
                && (globalStatus == OrderStatus.AVAILABLE || globalStatus == OrderStatus.ACTIVE)) {
            R.string.courier_role_deliver_order_to_recipient
        } else { null }
    }
    override fun getInterceptCourierRoleActionResId(order: OrderInterface<*>): Int? {
        // Here the visited flag comes from the last address, unlike the main courier method, which
        // reads the first.
        val mainCourierVisited = order.lastAddress?.isVisited ?: false
        val orderStatus = if (order.interceptCourier != null) {
            order.interceptOrder.orderStatus
        } else {
            null
        }
        val globalStatus = order.status
        return if (orderStatus == null || (orderStatus == OrderStatus.AVAILABLE &&
                (globalStatus == OrderStatus.AVAILABLE || globalStatus == OrderStatus.ACTIVE)) ||
            (orderStatus == OrderStatus.COMPLETED && globalStatus == OrderStatus.COMPLETED)) {
            null
        } else if ((orderStatus == OrderStatus.ACTIVE && mainCourierVisited || orderStatus == OrderStatus.COMPLETED)
                && (globalStatus == OrderStatus.AVAILABLE || globalStatus == OrderStatus.ACTIVE)) {
            R.string.courier_role_pass_to_main_courier
        } else if (orderStatus == OrderStatus.ACTIVE &&
                (globalStatus == OrderStatus.AVAILABLE || globalStatus == OrderStatus.ACTIVE)) {
            R.string.courier_role_take_order_from_you
        } else { null }
    }
}
