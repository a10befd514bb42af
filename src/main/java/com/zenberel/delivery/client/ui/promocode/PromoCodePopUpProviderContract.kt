/*
 * Queries and records promo pop-up display state, independent of how it is stored.
 */
package com.zenberel.delivery.client.ui.promocode

interface PromoCodePopUpProviderContract {

    fun shouldShowPopUp(): Boolean

    fun onPopUpShown()

    fun isNextDisplayTheLast(): Boolean

    fun resetData()

}
