/*
 * Maps order status labels from the server to enum constants and ties each constant to a display
 * string resource and a colour resource. fromLabel turns a label into a constant, isActive groups
 * constants, and getColorResIdForStatus picks a colour for each.
 */
package com.zenberel.delivery.client.model.order;

import com.zenberel.delivery.client.R;

public enum OrderStatus {

    REACTIVATED("reactivated", R.string.reactivated),
    CANCELED("canceled", R.string.canceled),
    NEW("new", R.string.new_status),
    AVAILABLE("available", R.string.available),
    ACTIVE("active", R.string.active),
    COURIER_IS_ON_HIS_WAY("courier_is_on_his_way", R.string.order_status_courier_is_on_his_way),
    COMPLETED("completed", R.string.completed),
    DELAYED("delayed", R.string.delayed),
    PLANNED("planned", R.string.planned),
    /**
     * Shares the label "planned" with PLANNED, which is declared first, so fromLabel never returns
     * this constant.
     */
    SUSPENDED_ORDER_PLANNED("planned", R.string.suspended);

    private String label;
    private int resId;

    OrderStatus(String label, int resId) {
        this.label = label;
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }

    // Labels shared by several statuses resolve to the first one declared
    public static OrderStatus fromLabel(String s) {
        for (OrderStatus status : values()) {
            // The comparison ignores case, so "NEW" and "new" both give NEW; a null s matches
            // nothing and ends in the exception below.
            if (status.label.equalsIgnoreCase(s)) return status;
        }
        throw new RuntimeException("unknown order status: " + s);
    }

    public static boolean isActive(OrderStatus status) {
        // Only NEW, ACTIVE, REACTIVATED and AVAILABLE count as active; the other six constants
        // return false.
        switch (status) {
            case NEW:
            case ACTIVE:
            case REACTIVATED:
            case AVAILABLE:
                return true;
            default:
                return false;
        }
    }

    public static int getColorResIdForStatus(OrderStatus status) {
        switch (status) {
            case NEW:
            case AVAILABLE:
            case PLANNED:
            case SUSPENDED_ORDER_PLANNED:
                return R.color.tangerine;

            case COMPLETED:
            case CANCELED:
            case DELAYED:
                return R.color.warm_grey;

            case ACTIVE:
            case REACTIVATED:
            case COURIER_IS_ON_HIS_WAY:
                return R.color.moss_green;

            // Every current constant has a case above, so this branch is reached only for a
            // constant that has none.
            default:
                throw new RuntimeException("Unexpected status: " + status.toString());
        }
    }
}
