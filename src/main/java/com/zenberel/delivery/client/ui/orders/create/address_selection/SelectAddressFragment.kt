/*
 * Shows an address search screen for one address item of an order being composed, and relays user
 * actions to a presenter. newItem packs the inputs into arguments, and onCreate reads them back to
 * build the presenter. The presenter shares the OrderComposingInfo address list, one suggestion
 * API and the phone utilities with a view model mapper. The presenter is attached in onResume and
 * dropped in onPause. While attached, it drives the screen through the contract's callbacks: it
 * fills the list, rewrites the search text, switches to the map picker or passes the chosen
 * address to the hosting activity.
 */
package com.zenberel.delivery.client.ui.orders.create.address_selection

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.localization.LocaleFactory
import com.zenberel.delivery.client.model.OrderComposingInfo
import com.zenberel.delivery.client.ui.BaseActivity
import com.zenberel.delivery.client.ui.BaseFragment
import com.zenberel.delivery.client.ui.base.adapter.BaseViewModel
import com.zenberel.delivery.client.ui.orders.address.ChooseOnMapFragment
import com.zenberel.delivery.client.ui.orders.create.address_selection.address_list.AddressDecorator
import com.zenberel.delivery.client.ui.orders.create.address_selection.address_list.AddressListAdapter
import com.zenberel.delivery.client.ui.orders.create.address_selection.address_list.ViewModelMapper
import com.zenberel.delivery.client.ui.orders.create.newform.OrderCreateActivityContract
import com.zenberel.delivery.client.ui.orders.create.newform.UseContext
import com.zenberel.utils.Utils
import com.zenberel.utils.suggestion.SuggestionApi

class SelectAddressFragment : BaseFragment(), SelectAddressContract.View {

    companion object {
        const val ADDRESS: String = "ADDRESS"
        const val ADDRESS_ITEM_ID: String = "ADDRESS_ITEM_ID"
        const val ADDRESS_ITEM_POSITION = "ADDRESS_ITEM_POSITION"
        const val USE_CONTEXT = "USE_CONTEXT"

        /**
         * Each argument is stored under the same key that onCreate reads, so any key change must
         * be made in both places. UseContext goes in as a Serializable value.
         */
        fun newItem(
            address: String,
            addressItemId: String,
            addressPosition: Int,
            useContext: UseContext
        ): SelectAddressFragment {
            val fragment = SelectAddressFragment()
            val args = Bundle()
            args.putString(ADDRESS, address)
            args.putString(ADDRESS_ITEM_ID, addressItemId)
            args.putInt(ADDRESS_ITEM_POSITION, addressPosition)
            args.putSerializable(USE_CONTEXT, useContext)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getNavigationIcon(): Int {
        return R.drawable.ic_arrow_back
    }

    private lateinit var presenter: SelectAddressContract.Presenter
    private lateinit var  adapter: AddressListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments no presenter is built, and the fragment pops itself off the back
        // stack.
        if (arguments != null) {
            val address = arguments!!.getString(ADDRESS, null)
            val addressItemId = arguments!!.getString(ADDRESS_ITEM_ID, "")
            // A missing position falls back to -1 and a missing address to null.
            val addressItemPosition = arguments!!.getInt(ADDRESS_ITEM_POSITION, -1)
            val currentAddressList = OrderComposingInfo.getInstance().addressList
            val suggestionApi = SuggestionApi.createApi(context)
            val phoneNumberUtils = LocaleFactory.getInstance().phoneNumberUtils
            // newItem always stores this value; if it were missing, the non-null cast would throw.
            val useCtx = arguments!!.getSerializable(USE_CONTEXT) as UseContext
            // The mapper and the presenter receive the same suggestionApi and phoneNumberUtils
            // instances.
            val viewModelMapper = ViewModelMapper(suggestionApi, phoneNumberUtils)
            presenter = SelectAddressPresenter(
                address, addressItemId, addressItemPosition, useCtx,
                currentAddressList, suggestionApi, viewModelMapper, phoneNumberUtils
            )
        } else {
            closeView()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.address_select_fragment_new, container, false)
        // Puts a Done button in the host's toolbar, so the host must be a BaseActivity.
        setDoneButton()
        // Only the clicked position reaches the presenter, which resolves which entry it refers
        // to.
        adapter = AddressListAdapter(object : AddressListAdapter.ItemClickListener{
            override fun onItemClicked(position: Int) {
                presenter.onAddressSelected(position)
            }
        })
        val rv = view.findViewById<RecyclerView>(R.id.recyclerView)
        rv.layoutManager = LinearLayoutManager(rv.context)
        rv.adapter = adapter
        rv.addItemDecoration(AddressDecorator(rv.resources.getColor(R.color.silver)))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViewListeners()
        // The field takes focus and the keyboard opens, so the user can type at once.
        requireView().findViewById<EditText>(R.id.addressEditText).requestFocus()
        Utils.showKeyboard(requireView().findViewById(R.id.addressEditText))
    }

    override fun onResume() {
        super.onResume()
        // The presenter is bound only between onResume and onPause, while the fragment is in the
        // foreground.
        presenter.takeView(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.dropView()
        // Hides the keyboard that onViewCreated opened, using the fragment view's window token.
        val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    override fun showSearchResults(searchResultList: List<BaseViewModel>) {
        // The whole list is replaced and fully redrawn on every update, with no per-item diff.
        adapter.viewModelList = searchResultList
        adapter.notifyDataSetChanged()
    }

    private fun setViewListeners() {
        requireView().findViewById<EditText>(R.id.addressEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // This also fires when setSearchKeyword calls setText, so presenter-driven text
                // changes come back to the presenter as entered text.
                presenter.onTextEntered(s.toString())
                // For example, an empty field hides the clear button while "ab" shows it.
                // INVISIBLE keeps the button's layout space, so the field does not shift.
                requireView().findViewById<ImageButton>(R.id.clearButton).visibility = if (s.toString().isEmpty()) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        requireView().findViewById<ImageButton>(R.id.clearButton).setOnClickListener {
            presenter.onTextCleared()
        }
        requireView().findViewById<FrameLayout>(R.id.mapFrameLayout).setOnClickListener {
            presenter.onChooseOnMapClicked()
        }
        // Tapping anywhere in the container focuses the field and reopens the keyboard.
        requireView().findViewById<FrameLayout>(R.id.addressEditTextContainer).setOnClickListener {
            requireView().findViewById<EditText>(R.id.addressEditText).requestFocus()
            Utils.showKeyboard(requireView().findViewById(R.id.addressEditText))
        }
    }

    override fun setSearchKeyword(searchKeyword: String?) {
        requireView().findViewById<EditText>(R.id.addressEditText).setText(searchKeyword)
        // A null keyword clears the field and leaves the cursor alone. Otherwise the cursor moves
        // to the end, e.g. position 7 for "Main St".
        searchKeyword?.let {
            requireView().findViewById<EditText>(R.id.addressEditText).setSelection(
                searchKeyword.length
            )
        }
    }

    override fun openChooseOnMapUi(addressItemId: String) {
        // This fragment is popped first, then the map picker opens with the item id and the text
        // currently typed.
        activity?.supportFragmentManager?.popBackStack()
        val fragment = ChooseOnMapFragment.getInstance(
            addressItemId,
            requireView().findViewById<EditText>(R.id.addressEditText).text.toString()
        )
        (activity as BaseActivity).setCurrentFragment(fragment, false, false)
    }

    private fun setDoneButton() {
        // The button is inflated without a parent because the activity adds it to its toolbar.
        val btn = LayoutInflater.from(context).inflate(R.layout.text_button, null) as Button
        btn.text = activity!!.getString(R.string.done_maps)
        btn.setOnClickListener {
            presenter.onDoneButtonClicked()
        }
        (activity as BaseActivity).setRightToolbarView(btn)
    }

    override fun returnSelectedAddressInfo(itemId: String, address: String?, phoneNumber: String?, note: String?, contactName: String?, latitude: Double?, longitude: Double?) {
        val activity = activity
        // The result is delivered only when the host implements OrderCreateActivityContract;
        // otherwise the call does nothing.
        if (activity is OrderCreateActivityContract) {
            activity.addressSelected(itemId, address, phoneNumber, note, contactName, latitude, longitude)
        }
    }

    override fun closeView() {
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun getTitle(): String {
        return resources.getString(R.string.address_selection_fragment_title)
    }

    override fun onBackPress(): Boolean {
        // Returning true reports the back press as consumed, and the presenter decides what
        // follows.
        presenter.onBackPressed()
        return true
    }


    override fun getAnalyticsScreenName(): String = "select_address_fragment"
}
