/*
 * Declares the two sides of the address selection screen. The view renders search results, edits
 * the search field, opens the map picker, hands a chosen address back and closes itself. The
 * presenter receives each user action as a callback.
 */
package com.zenberel.delivery.client.ui.orders.create.address_selection

import com.zenberel.delivery.client.ui.base.adapter.BaseViewModel
import com.zenberel.delivery.client.ui.base.mvp.BasePresenter
import com.zenberel.delivery.client.ui.base.mvp.BaseView

interface SelectAddressContract {

    interface View: BaseView<Presenter> {
        fun showSearchResults(searchResultList: List<BaseViewModel>)

        fun setSearchKeyword(searchKeyword: String?)
        fun openChooseOnMapUi(addressItemId: String)
        fun closeView()

        /**
         * Coordinates and contact details are nullable, so a result can carry only the item id.
         */
        fun returnSelectedAddressInfo(itemId: String, address: String?, phoneNumber: String?, note: String?, contactName: String?, latitude: Double?, longitude: Double?)
    }

    interface Presenter: BasePresenter<View> {
        fun onTextEntered(text: String)
        fun onTextCleared()
        fun onChooseOnMapClicked()
        fun onAddressSelected(position: Int)
        fun onBackPressed()
        fun onDoneButtonClicked()
    }

}
