/*
 * Declares the order detail display queries. Each query depends only on the order passed in.
 */
package com.zenberel.delivery.client.ui.orders.detail.viewholders

import com.zenberel.delivery.client.model.OrderInterface
import com.zenberel.delivery.client.model.order.OrderStatus

interface OrderStatusSynchronizerContract {
    fun getSynchronizedStatus(order: OrderInterface<*>): OrderStatus
    fun isMainCourierPhoneVisible(order: OrderInterface<*>): Boolean
    fun isInterceptionCourierPhoneVisible(order: OrderInterface<*>): Boolean
    /**
     * Both role queries return a string resource id, or null when no role text should be shown.
     */
    fun getMainCourierRoleActionResId(order: OrderInterface<*>): Int?
    fun getInterceptCourierRoleActionResId(order: OrderInterface<*>): Int?
}
