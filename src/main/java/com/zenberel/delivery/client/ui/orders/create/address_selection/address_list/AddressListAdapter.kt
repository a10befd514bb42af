/*
 * Serves the address-selection RecyclerView from a flat viewModelList of recent addresses,
 * suggestions, their headers and a powered-by row. getItemViewType takes each row's type from its
 * view model's getType(). onCreateViewHolder picks a layout and holder from that type, and
 * onBindViewHolder casts the model to the matching class. Taps on address rows are reported to
 * ItemClickListener as adapter positions. The caller must then look those positions up in the same
 * list.
 */
package com.zenberel.delivery.client.ui.orders.create.address_selection.address_list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.ui.base.adapter.BaseViewHolder
import com.zenberel.delivery.client.ui.base.adapter.BaseViewModel
import com.zenberel.delivery.client.ui.orders.create.address_selection.address_list.view_holder.PoweredByViewHolder
import com.zenberel.delivery.client.ui.orders.create.address_selection.address_list.view_holder.RecentAddressHeaderViewHolder
import com.zenberel.delivery.client.ui.orders.create.address_selection.address_list.view_holder.RecentAddressViewHolder
import com.zenberel.delivery.client.ui.orders.create.address_selection.address_list.view_holder.SuggestionAddressHeaderViewHolder
import com.zenberel.delivery.client.ui.orders.create.address_selection.address_list.view_holder.SuggestionAddressViewHolder
import com.zenberel.delivery.client.ui.orders.create.address_selection.address_list.view_model.PoweredByViewModel
import com.zenberel.delivery.client.ui.orders.create.address_selection.address_list.view_model.RecentAddressViewModel
import com.zenberel.delivery.client.ui.orders.create.address_selection.address_list.view_model.SuggestionAddressViewModel

class AddressListAdapter(
    private val itemClickListener: ItemClickListener,
) : RecyclerView.Adapter<BaseViewHolder<out BaseViewModel>>() {

    /**
     * Assigning a new list only swaps the reference; RecyclerView shows the change only after one
     * of its notify methods is called.
     */
    var viewModelList: List<BaseViewModel> = ArrayList()

    /**
     * The position counts header rows too. With two recent addresses, the first address is
     * position 1, because the header sits at 0.
     */
    interface ItemClickListener {
        fun onItemClicked(position: Int)
    }

    /**
     * Only suggestion and recent address rows get click listeners. Headers and the powered-by row
     * do not respond to taps.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<out BaseViewModel> {
        return when (viewType) {
            ViewHolderType.SUGGESTION_ADDRESS_VIEW_MODEL -> {
                SuggestionAddressViewHolder(
                    LayoutInflater
                        .from(parent.context)
                        .inflate(
                            R.layout.suggestion_address_view_holder,
                            parent,
                            false
                        )
                ).apply { itemView.setOnClickListener {itemClickListener.onItemClicked(adapterPosition) } }
            }

            ViewHolderType.RECENT_ADDRESS_VIEW_MODEL -> {
                RecentAddressViewHolder(
                    LayoutInflater
                        .from(parent.context)
                        .inflate(
                            R.layout.recent_address_view_holder,
                            parent,
                            false
                        )
                ).apply { itemView.setOnClickListener {itemClickListener.onItemClicked(adapterPosition)} }
            }

            ViewHolderType.SUGGESTION_ADDRESS_HEADER_VIEW_MODEL -> {
                SuggestionAddressHeaderViewHolder(
                    LayoutInflater
                        .from(parent.context)
                        .inflate(
                            R.layout.suggestion_address_header_viewholder,
                            parent,
                            false
                        )
                )
            }

            ViewHolderType.RECENT_ADDRESS_HEADER_VIEW_MODEL -> {
                RecentAddressHeaderViewHolder(
                    LayoutInflater
                        .from(parent.context)
                        .inflate(
                            R.layout.recent_address_header_viewholder,
                            parent,
                            false
                        )
                )
            }

            ViewHolderType.POWERED_BY_VIEW_MODEL -> {
                PoweredByViewHolder(
                    LayoutInflater
                        .from(parent.context)
                        .inflate(
                            R.layout.powered_by_viewholder,
                            parent,
                            false
                        )
                )
            }

            else -> {
                // Any unknown type falls back to the suggestion layout without a click listener.
                SuggestionAddressViewHolder(
                    LayoutInflater
                        .from(parent.context)
                        .inflate(
                            R.layout.suggestion_address_view_holder,
                            parent,
                            false
                        )
                )
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The returned type must agree with the model's class, or the cast in onBindViewHolder
        // throws ClassCastException.
        return viewModelList[position].getType()
    }

    override fun getItemCount(): Int {
        return viewModelList.size
    }

    /**
     * Both header holders match no branch here and are never bound, so they show only their
     * inflated layout.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<out BaseViewModel>, position: Int) {
        when (holder) {
            is RecentAddressViewHolder -> {
                holder.bind(viewModelList[position] as RecentAddressViewModel )
            }

            is SuggestionAddressViewHolder -> {
                holder.bind(viewModelList[position] as SuggestionAddressViewModel )
            }

            is PoweredByViewHolder -> {
                holder.bind(viewModelList[position] as PoweredByViewModel )
            }
        }
    }
}
