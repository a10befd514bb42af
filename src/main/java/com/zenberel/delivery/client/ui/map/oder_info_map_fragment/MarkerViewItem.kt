/*
 * Describes one map marker: its position, title resource, icon, optional icon size before density
 * scaling, and kind.
 */
package com.zenberel.delivery.client.ui.map.oder_info_map_fragment

import com.google.android.gms.maps.model.LatLng

data class MarkerViewItem(
        val latLng: LatLng,
        val title: Int,
        val imageId: Int,
        val imageHeight: Int?,
        val imageWidth: Int?,
        val type: Type) {

    /**
     * These fields are declared in the body, so equals, hashCode and copy ignore them.
     */
    var imageText: String? = null
    var body: String? = null
    var bodyResourceId: Int? = null

    enum class Type {
        ORDER_ADDRESS_VISITED, ORDER_ADDRESS_NOT_VISITED, SIDE_ADDRESS, COURIER
    }
}
