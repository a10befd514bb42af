/*
 * Turns suggestion results and recent addresses into the ordered, flat row list that
 * AddressListAdapter displays. The list holds a recent-address header followed by the deduplicated
 * recents, then a suggestion header, the suggestions, and an optional powered-by row. The
 * overloaded apply functions map single items, and phone numbers are formatted through
 * phoneNumberUtils.
 */
package com.zenberel.delivery.client.ui.orders.create.address_selection.address_list

import com.zenberel.delivery.client.localization.PhoneNumberUtils
import com.zenberel.delivery.client.model.RecentAddress
import com.zenberel.delivery.client.ui.base.adapter.BaseViewModel
import com.zenberel.delivery.client.ui.orders.create.address_selection.address_list.view_model.PoweredByViewModel
import com.zenberel.delivery.client.ui.orders.create.address_selection.address_list.view_model.RecentAddressHeaderViewModel
import com.zenberel.delivery.client.ui.orders.create.address_selection.address_list.view_model.RecentAddressViewModel
import com.zenberel.delivery.client.ui.orders.create.address_selection.address_list.view_model.SuggestionAddressHeaderViewModel
import com.zenberel.delivery.client.ui.orders.create.address_selection.address_list.view_model.SuggestionAddressViewModel
import com.zenberel.utils.suggestion.Suggestion
import com.zenberel.utils.suggestion.SuggestionApi

class ViewModelMapper(suggestionApi: SuggestionApi,
                      private val phoneNumberUtils: PhoneNumberUtils) {

    /**
     * A logo id of 0 maps to null, which leaves out the powered-by row entirely.
     */
    private val poweredByLogoId: Int? = if (suggestionApi.poweredByLogoId() == 0) {
        null
    } else {
        suggestionApi.poweredByLogoId()
    }

    fun apply(
        suggestionList: List<Suggestion>?,
        recentAddressList: List<RecentAddress>?
    ): MutableList<BaseViewModel> {
        val listViewModel: MutableList<BaseViewModel> = ArrayList()

        // A null list is treated like an empty one, and then neither the header nor any recent
        // rows are added.
        recentAddressList?.also { recentAddresses ->
            // Keep only the first entry for each address and phone pair
            val recentAddressSet = HashSet<Pair<String?, String?>>()
            val recentAddressSetList = ArrayList<RecentAddress>()
            for (recentAddress in recentAddresses) {
                // HashSet.add returns false for a repeated pair, so the first occurrence wins and
                // order is kept. For example, A/p1, A/p1, A/p2 gives two rows.
                if (recentAddressSet.add(Pair(recentAddress.address, recentAddress.phone))) {
                    recentAddressSetList.add(recentAddress)
                }
            }

            if (recentAddressSetList.isNotEmpty()) {
                listViewModel.add(RecentAddressHeaderViewModel())
                recentAddressSetList.forEach { recentAddress ->
                    listViewModel.add(this.apply(recentAddress))
                }
            }
        }

        if (!suggestionList.isNullOrEmpty()) {
            listViewModel.add(SuggestionAddressHeaderViewModel())
            suggestionList.forEach { suggestionItem ->
                listViewModel.add(this.apply(suggestionItem))
            }
            // The powered-by row is only added after at least one suggestion. It never follows the
            // recent addresses alone.
            poweredByLogoId?.let {
                listViewModel.add(PoweredByViewModel(poweredByLogoId))
            }
        }

        return listViewModel
    }

    fun apply(suggestion: Suggestion): BaseViewModel {
        return SuggestionAddressViewModel(suggestion.text).apply {
            cityLevelAddress = suggestion.cityLevelAddress
            streetLevelAddress = suggestion.streetLevelAddress
        }
    }

    fun apply(recentAddress: RecentAddress): BaseViewModel {
        return RecentAddressViewModel(recentAddress.address, recentAddress.id).apply {
            // The raw phone string is formatted before display, while deduplication above compares
            // the unformatted value.
            phoneNumber = phoneNumberUtils.toFormattedForm(recentAddress.phone)
            contactPersonName = recentAddress.contactPerson
        }
    }
}
