/*
 * Drives an address picker screen. Each keystroke filters the recent addresses locally. After a
 * 300 ms pause on input of three or more characters, it also asks the suggestion API for geo
 * suggestions. The API answers through a listener registered in takeView, and its suggestions are
 * merged with the matching recents by the mapper. Tapping a recent address, Done or Back sends the
 * text plus any details of the selected recent address to the view, which then closes.
 */
package com.zenberel.delivery.client.ui.orders.create.address_selection

import com.zenberel.delivery.client.analytics.AnalyticsTracker
import com.zenberel.delivery.client.localization.PhoneNumberUtils
import com.zenberel.delivery.client.model.RecentAddress
import com.zenberel.delivery.client.ui.base.adapter.BaseViewModel
import com.zenberel.delivery.client.ui.orders.create.address_selection.address_list.ViewModelMapper
import com.zenberel.delivery.client.ui.orders.create.address_selection.address_list.view_model.RecentAddressViewModel
import com.zenberel.delivery.client.ui.orders.create.address_selection.address_list.view_model.SuggestionAddressViewModel
import com.zenberel.delivery.client.ui.orders.create.newform.UseContext
import com.zenberel.utils.suggestion.SuggestionApi
import java.util.Timer
import java.util.TimerTask

class SelectAddressPresenter(
    private val address: String?,
    private val addressItemId: String,
    private val addressPosition: Int,
    private val useContext: UseContext,
    private var recentAddressList: List<RecentAddress>,
    private val suggestionApi: SuggestionApi,
    private val viewModelMapper: ViewModelMapper,
    private val phoneNumberUtils: PhoneNumberUtils
) : SelectAddressContract.Presenter {

    companion object {

        const val CONTEXT = "context"
        const val POINT_INDEX = "point_index"
    }

    private var view: SelectAddressContract.View? = null
    override fun getView() = view
    /**
     * Makes the initial keyword or recent list appear only on the first takeView, so a view
     * re-attached after dropView keeps its current results.
     */
    private var isFirstOpen = true
    private var userInput: String? = null
    private var timer: Timer? = null
    /**
     * The list currently shown; onAddressSelected indexes into it, so every path that shows
     * results must assign it first.
     */
    private lateinit var viewModelList: List<BaseViewModel>
    /**
     * The last tapped row; only a RecentAddressViewModel adds phone, contact, note and coordinates
     * to the returned info.
     */
    private var selectedViewModel : BaseViewModel? =null

    override fun takeView(view: SelectAddressContract.View?) {
        this.view = view
        // Registered on every attach because dropView clears the listener.
        setSuggestionsListener()
        if (isFirstOpen) {
            isFirstOpen = false
            if (address != null) {
                view?.setSearchKeyword(address)
            } else {
                viewModelList = viewModelMapper.apply(null, recentAddressList)
                view?.showSearchResults(viewModelList)
            }
        }
    }

    override fun dropView() {
        view = null
        cancelTimer()
        suggestionApi.setListener(null)
    }

    override fun onTextEntered(text: String) {
        userInput = text
        // A recent address matches when its address, phone or contact person contains the text,
        // ignoring case.
        viewModelList = viewModelMapper.apply(null, recentAddressList.filter {
            it.address.contains(text, true)
                    || it.phone?.contains(text, true) ?: false
                    || it.contactPerson?.contains(text, true) ?: false
        })

        view?.showSearchResults(viewModelList)
        // Fewer than three characters shows local matches only and cancels any pending suggestion
        // request.
        if (text.isEmpty() || text.length < 3) {
            cancelTimer()
            return
        } else {
            cancelTimer()
            // A fresh Timer is needed each time because a cancelled java.util.Timer rejects new
            // tasks. Typing "abc" then "abcd" within 300 ms cancels the first request, so only
            // "abcd" is queried.
            timer = Timer()
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    // Runs on the timer's background thread; results come back through the
                    // listener set in setSuggestionsListener.
                    suggestionApi.findSuggestions(text)
                }
            }, 300L)
        }
    }

    override fun onTextCleared() {
        view?.setSearchKeyword(null)
    }

    override fun onChooseOnMapClicked() {
        logEvent(AnalyticsTracker.AnalyticsEvent.ORDER_FORM_ADDRESS_PICKER_MAP_TAPPED)
        view?.openChooseOnMapUi(addressItemId)
    }

    override fun onDoneButtonClicked() {
        logEvent(AnalyticsTracker.AnalyticsEvent.ORDER_FORM_ADDRESS_PICKER_ACCEPT_BUTTON_TAPPED)
        returnSelectedAddressInfo(userInput)
        view?.closeView()
    }

    /**
     * Back returns the same data as Done but logs no analytics event.
     */
    override fun onBackPressed() {
        returnSelectedAddressInfo(userInput)
        view?.closeView()
    }

    override fun onAddressSelected(position: Int) {
        // Ignores a position outside the shown list, for example a tap on a row from a list that
        // has since been replaced.
        if (position >= viewModelList.size) return
        val selectedAddress = viewModelList[position]
        selectedViewModel = selectedAddress
        // 1 is a recent address, 0 is a geo suggestion
        when (selectedAddress.type) {
            1 -> {
                logEvent(AnalyticsTracker.AnalyticsEvent.ORDER_FORM_ADDRESS_PICKER_RECENT_ADDRESS_TAPPED)
                AnalyticsTracker.trackEvent(null, AnalyticsTracker.AnalyticsEvent.RECENT_ADDRESS_USED)
                returnSelectedAddressInfo((selectedAddress as RecentAddressViewModel).address)
                view?.closeView()
            }
            // A geo suggestion only fills the search field, so the user can refine it or confirm
            // with Done.
            0 -> {
                logEvent(AnalyticsTracker.AnalyticsEvent.ORDER_FORM_ADDRESS_PICKER_GEO_SUGGESTION_TAPPED)
                val addressString = (selectedAddress as SuggestionAddressViewModel).address
                view?.setSearchKeyword(addressString)
            }
        }
    }

    private fun cancelTimer() {
        timer?.cancel()
        timer?.purge()
    }

    private fun setSuggestionsListener() {
        suggestionApi.setListener { hint, suggestions ->
            //show suggestions only if they belong to the current user input
            if (hint == userInput) {
                viewModelList = viewModelMapper.apply(suggestions, recentAddressList.filter {
                    it.address.contains(hint, true)
                            || it.phone?.contains(hint, true) ?: false
                            || it.contactPerson?.contains(hint, true) ?: false
                })
                view?.showSearchResults(viewModelList)
            }
        }
    }

    /**
     * The parameter shadows the field. For a tapped recent address it is that address text, not
     * what was typed.
     */
    private fun returnSelectedAddressInfo(userInput: String?) {
        var contactPersonName: String? = null
        var contactPersonPhone: String? = null
        var deliveryNote: String? = null
        var addressLatitude: Double? = null
        var addressLongitude: Double? = null
        val viewModel = selectedViewModel
        // Any other selection, or none, leaves every detail null, so only the id and text are
        // returned.
        if(viewModel!=null && viewModel is RecentAddressViewModel) {
            // The phone is converted to raw form before being returned.
            val phone = phoneNumberUtils.toRawForm(viewModel.phoneNumber)
            contactPersonPhone = phone
            var relatedRecentAddress:RecentAddress? = null
            //Find related model with original id of fetched element.
            for (item in recentAddressList){
                val itemId = item.id
                if (itemId!=null && itemId == viewModel.relatedModelId){
                    relatedRecentAddress = item
                    break
                }
            }
            relatedRecentAddress?.let {
                deliveryNote = it.note
                contactPersonName = it.contactPerson
                addressLatitude = it.latitude
                addressLongitude = it.longitude
            }
        }
        this.view?.returnSelectedAddressInfo(
            addressItemId,
            userInput,
            contactPersonPhone,
            deliveryNote,
            contactPersonName,
            addressLatitude,
            addressLongitude)
    }

    private fun logEvent(event: AnalyticsTracker.AnalyticsEvent) {
        // Every picker event carries the use context name and the point index, for example "0" for
        // the first address.
        val params = HashMap<String, Any>()
        params[CONTEXT] = useContext.analyticsName
        params[POINT_INDEX] = addressPosition.toString()
        AnalyticsTracker.trackEvent(null, event, params)
    }
}
