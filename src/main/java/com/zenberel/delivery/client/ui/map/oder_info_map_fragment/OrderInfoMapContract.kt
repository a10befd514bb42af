/*
 * Defines the MVP contract for the order map. The view forwards FAB taps and default-position
 * requests to the presenter, which sends back a camera position and marker items to display.
 */
package com.zenberel.delivery.client.ui.map.oder_info_map_fragment

import com.zenberel.delivery.client.ui.base.mvp.BasePresenter
import com.zenberel.delivery.client.ui.base.mvp.BaseView

interface OrderInfoMapContract {

    interface Presenter : BasePresenter<View> {
        fun onFabTap(state: OrderInfoMapFragment.FabState)
        fun onDefaultMapPositionRequired()
    }

    interface View : BaseView<Presenter> {
        fun setDefaultMapPosition(lat: Double, lng: Double, zoom: Float)
        fun onViewItemListUpdate(viewItemList: List<MarkerViewItem>)
    }

}
