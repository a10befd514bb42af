package com.zenberel.delivery.client.ui.orders.create.newform.data

import com.google.gson.annotations.SerializedName

/**
 * Request body of route optimization: the points in the order the user entered them.
 */
class UnsortedPointListDto {
    @SerializedName("points")
    val points = ArrayList<Point>()

    class Point {
        @SerializedName("address")
        var address: String? = null
    }
}
