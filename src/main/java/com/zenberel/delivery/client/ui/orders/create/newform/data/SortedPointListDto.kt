/*
 * Gson model of points carrying sort indices, which can report whether those indices differ from
 * the list order.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.data

import com.google.gson.annotations.SerializedName

class SortedPointListDto {
    @SerializedName("points")
    val points = ArrayList<Point>()

    /**
     * True when any point's sortIndex is null or differs from its position. For example, indices
     * [0, 2, 1] fail at position 1. An empty list gives false, and the check runs under a lock on
     * points.
     */
    val isOrderChanged: Boolean
        get() = synchronized(
            points,
            fun(): Boolean {
                points.forEachIndexed { index, point ->
                    val sortIndex = point.sortIndex
                    if (sortIndex != null && sortIndex == index) return@forEachIndexed
                    return true
                }
                return false
            }
        )

    class Point {
        @SerializedName("address")
        var address: String? = null

        @SerializedName("sort_index")
        var sortIndex: Int? = null
    }
}
