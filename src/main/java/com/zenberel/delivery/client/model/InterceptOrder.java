/*
 * ActiveAndroid model for an order interception, stored in intercept_orders with one row per
 * orderId, where a later save with the same orderId replaces the earlier row. The JSON constructor
 * parses the server fields and saves at once; the generated filler reads and writes these fields
 * directly.
 */
package com.zenberel.delivery.client.model;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;
import com.zenberel.delivery.client.model.order.OrderStatus;
import com.zenberel.delivery.client.ui.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Реализация модели перехвата заказа.
 */
@Table(name = "intercept_orders")
public class InterceptOrder extends Model {

    @Column(name = "orderId", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    long orderId;

    @Column(name = "interceptCourierId")
    long interceptCourierId;

    @Column(name = "previousPointId")
    long previousPointId;

    @Column(name = "orderStatus")
    OrderStatus orderStatus;

    public InterceptOrder() {
    }


    public InterceptOrder(JSONObject interceptOrderNode) {
        try {
            // order_id and intercept_courier_id have no isNull check, so a missing key throws
            // JSONException; it is caught below and nothing is saved.
            this.orderId = ParseUtils.objToLong(interceptOrderNode.get("order_id"));
            this.interceptCourierId = ParseUtils.objToLong(interceptOrderNode.get("intercept_courier_id"));
            // A missing or null previous_point_id leaves the field at 0.
            if (!interceptOrderNode.isNull("previous_point_id"))
                this.previousPointId = ParseUtils.objToLong(interceptOrderNode.get("previous_point_id"));

            if (!interceptOrderNode.isNull("status")) {
                String sStatus = ParseUtils.objToStr(interceptOrderNode.get("status"));
                // The server sends a label, which fromLabel turns into the enum that is kept and
                // stored.
                this.orderStatus = OrderStatus.fromLabel(sStatus);
            }

            save();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public long getOrderId() {
        return orderId;
    }

    public long getPreviousPointId() {
        return previousPointId;
    }

    public long getInterceptCourierId() {
        return interceptCourierId;
    }

    public OrderStatus getOrderStatus(){
        return orderStatus;
    }

}
