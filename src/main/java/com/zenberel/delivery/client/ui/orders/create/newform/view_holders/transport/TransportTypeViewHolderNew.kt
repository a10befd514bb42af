/*
 * Renders the transport step of the order form: a tab row of vehicle types, then, inside
 * containerLl, an optional scrollable row of subtypes with a name and description panel, and
 * either a row of weight options or a free weight field. bindData drives everything. It refills
 * the tabs, selects the tab for the model's selected vehicle, and then either only refreshes the
 * weight highlights or clears containerLl and builds those views again. Every tap or edit is
 * reported through listener.onViewHolderDataChanged together with viewModelId, so bindData must
 * set that id first. Weight views and the scroll view are kept in fields so that a later bind can
 * update them in place.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.view_holders.transport

import android.graphics.Rect
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.localization.LocaleFactory
import com.zenberel.delivery.client.ui.orders.create.OrderFormField
import com.zenberel.delivery.client.ui.orders.create.newform.OrderFormLoggerContract
import com.zenberel.delivery.client.ui.orders.create.newform.view_holders.AbstractOrderCreateViewHolder
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.vehicle_type.TransportTypeViewModel
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.vehicle_type.VehicleTypeViewModel
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.vehicle_type.WeightOptionViewModel
import com.zenberel.utils.DIP

class TransportTypeViewHolderNew(itemView: View,
                                    private val orderFormLogger: OrderFormLoggerContract) :
    AbstractOrderCreateViewHolder<TransportTypeViewModel>(itemView) {

    /**
     * The weight field and its layout are assigned only when the selected type has no weight
     * options. bindData writes the saved user weight into the field, and updateViewHolderErrors
     * shows errors on the layout.
     */
    private var weightEt: EditText? = null
    private var weightTil: TextInputLayout? = null
    /**
     * This row holds one WeightSelectorView per weight option, in list order.
     * updateWeightOptionSelection relies on child index i matching option index i.
     */
    private var weightSelectionContainerLl: LinearLayout?= null

    /**
     * Id of the bound model. It is set in bindData before any listener is attached, and the
     * subtype and weight click handlers send it with each change.
     */
    lateinit var viewModelId: String
    /**
     * Vehicle id last used to build containerLl, the selected subtype's id when the type has one.
     * When the same type and subtype come back with weight options, only the selection states are
     * refreshed, so the rows and their scroll position are kept.
     */
    private var previousSelectedVehicleType: Long? = null
    /**
     * Scroll view around the weight options row, used to center a selected option that is not
     * fully on screen.
     */
    private var horizontalScrollView: HorizontalScrollView? = null

    /**
     * Fills the tab row from TransportTabAdapter, then gives each tab view a click handler that
     * reports the vehicleId of the type at that index as a VEHICLE_TYPE change.
     */
    private fun setAdapter(transportTypeViewModel: TransportTypeViewModel) {
        val resources = itemView.resources
        val listener = listener
        val adapter = TransportTabAdapter(transportTypeViewModel, resources, listener)
        // setTabsFromPagerAdapter removes the existing tabs and creates one per adapter page, so
        // the loop below sees only the fresh tab views.
        itemView.findViewById<TabLayout>(R.id.transportTypeTL).setTabsFromPagerAdapter(adapter)

        val transportTypeTL = itemView.findViewById<TabLayout>(R.id.transportTypeTL)
        // The TabLayout's first child is its strip of tab views, and index i there matches index i
        // in availableVehicleTypes.
        val tabLayout = transportTypeTL.getChildAt(0) as LinearLayout
        val tabViewCount = tabLayout.getChildCount()

        for (i in 0 until tabViewCount) {
            val tabView = tabLayout.getChildAt(i)
            // Drops the tab view's default background drawable.
            tabView.background = null
            tabLayout.getChildAt(i).setOnClickListener {
                val viewModel =
                    transportTypeViewModel.availableVehicleTypes[i]
                val l = this@TransportTypeViewHolderNew.listener
                l?.onViewHolderDataChanged(transportTypeViewModel.id, OrderFormField.VEHICLE_TYPE, viewModel.vehicleId
                )
            }
        }
    }

    /**
     * Looks up the selected vehicle's id among the top-level types. On a match it selects that tab
     * and returns the type; if no top-level type has that id, it returns null. Example: with types
     * whose vehicleIds are 3 and 7 and a selected id of 7, it selects tab 1 and returns the second
     * type.
     */
    private fun setVehicleTypeSelection(transportTypeViewModel: TransportTypeViewModel): VehicleTypeViewModel? {
        var selectedVehicleTypeViewModel: VehicleTypeViewModel? = null
        val selectedVehicleTypeId = transportTypeViewModel.getSelectedVehicleType()
        if (selectedVehicleTypeId != null) {
            val vehicleTypeId = selectedVehicleTypeId.vehicleId
            val typesCount: Int = transportTypeViewModel.availableVehicleTypes.size
            for (i in 0 until typesCount) {
                val vehicleType = transportTypeViewModel.availableVehicleTypes[i]
                if (vehicleType.vehicleId == vehicleTypeId) {
                    val tab = itemView.findViewById<TabLayout>(R.id.transportTypeTL)
                        .getTabAt(i)
                    tab?.select()
                    return vehicleType
                } else {
                    val vehicleSubtypes = vehicleType.vehicleSubtypes
                    if (vehicleSubtypes == null || vehicleSubtypes.isEmpty()) {
                        vehicleType.vehicleSubtypes?.forEach {
                            it.isSelected = it.vehicleId == vehicleTypeId
                        }
                    }
                }
            }
        }
        return selectedVehicleTypeViewModel
    }

    /**
     * Builds the subtype area for the selected type and returns the subtype marked isSelected, or
     * null when there are no subtypes or none is selected. When the locale setting lets a single
     * subtype stand in for its type and exactly one exists, no views are added and only that
     * subtype is returned if it is selected. Otherwise it adds a scroll row of VehicleSelectorView
     * items followed by a detail panel.
     */
    private fun setVehicleSubtypeSelection(selectedVehicleType: VehicleTypeViewModel): VehicleTypeViewModel? {
        var vehicleTypeSelected: VehicleTypeViewModel? = null
        if (selectedVehicleType.vehicleSubtypes != null && selectedVehicleType.vehicleSubtypes!!.isNotEmpty()) {
            val currencyList = selectedVehicleType.vehicleSubtypes!!

            if (LocaleFactory.getInstance().doesSingleVehicleSubtypeReplacesVehicleType() && currencyList.size == 1) {
                currencyList.forEach {
                    if (it.isSelected)
                        vehicleTypeSelected = it
                }
            } else {
                val inflater = LayoutInflater.from(itemView.context)
                // inflate attaches the layout to containerLl and returns the container
                val vehicleSubTypeView: View = inflater.inflate(
                    R.layout.scrollabe_vehicle_selection_view,
                    itemView.findViewById<LinearLayout>(R.id.containerLl))

                // If more than one subtype is marked selected, the last one wins.
                currencyList.forEachIndexed { index, subtype ->
                    if (subtype.isSelected) {
                        vehicleTypeSelected = subtype
                    }

                    // A subtype with neither an icon nor a name gets no view, but it is still
                    // returned if it is selected.
                    if (subtype.iconId != null || subtype.name != null) {
                        val view = VehicleSelectorView(vehicleSubTypeView.findViewById<LinearLayout>(R.id.scrollContainerLl).context,
                            subtype.iconId,
                            subtype.name,
                            subtype.isSelected)
                        // A tap reports the subtype's own vehicleId as the VEHICLE_TYPE value. The
                        // highlight changes only when the next bind rebuilds the row.
                        view.setOnClickListener {
                            val l = listener
                            l?.onViewHolderDataChanged(viewModelId,
                                OrderFormField.VEHICLE_TYPE,
                                subtype.vehicleId
                            )
                        }

                        vehicleSubTypeView.findViewById<LinearLayout>(R.id.scrollContainerLl).addView(view)

                        // The first and last items get a 4 dp outer margin so the row has space at
                        // both ends. A single subtype gets both margins.
                        if (index == 0) {
                            val marginParam =
                                view.vehicleTypeContainerFl.layoutParams as ViewGroup.MarginLayoutParams
                            marginParam.leftMargin = DIP.toPx(4)
                        }

                        if (index == currencyList.size - 1) {
                            val marginParam =
                                view.vehicleTypeContainerFl.layoutParams as ViewGroup.MarginLayoutParams
                            marginParam.rightMargin = DIP.toPx(4)
                        }
                    }
                }

                val inflaterVehicleDetail = LayoutInflater.from(itemView.context)
                // The detail panel is appended after the scroll row in containerLl. It shows the
                // selected subtype's name and description, or empty text when no subtype is
                // selected.
                val vehicleDetailInfoView = inflaterVehicleDetail.inflate(
                    R.layout.vehicle_detail_info_view,
                    itemView.findViewById<LinearLayout>(R.id.containerLl))

                vehicleDetailInfoView.findViewById<TextView>(R.id.vehicleNameTv).text = vehicleTypeSelected?.name
                vehicleDetailInfoView.findViewById<TextView>(R.id.maxWeightTv).text = vehicleTypeSelected?.description

            }
        }

        return vehicleTypeSelected
    }

    /**
     * Updates the highlights in place without rebuilding. The child at index i takes isSelected
     * from option i, so the list must keep the order and at least the length used when
     * setWeightOption created the children. A selected option that is only partly on screen is
     * scrolled to the center.
     */
    private fun updateWeightOptionSelection(weightOptionViewModelList: List<WeightOptionViewModel>) {

        weightSelectionContainerLl?.let {    container->

            for(index in 0 until container.childCount){

                val weightSelectorView = container.getChildAt(index)
                if(weightSelectorView is WeightSelectorView){
                    weightSelectorView.setWeightOptionSelected(weightOptionViewModelList[index].isSelected)
                    if(weightOptionViewModelList[index].isSelected){
                        if(!isViewVisible(weightSelectorView)){
                            val left = weightSelectorView.left
                            val right = weightSelectorView.right
                            // Example: a child spanning 400 to 600 px in a 300 px wide scroll view
                            // gives (400+600-300)/2 = 350. That scroll puts the child's midpoint,
                            // 500, in the middle of the 350 to 650 viewport.
                            val parentContainerWidth = horizontalScrollView!!.width
                            // Posting to the current thread's looper runs the scroll after the
                            // current binding work has finished.
                            Handler().post {
                                horizontalScrollView!!.smoothScrollTo((left+right-parentContainerWidth)/2,0)
                            }
                        }
                    }
                }

            }

        }

    }

    /**
     * Returns true only when the whole view is on screen. getGlobalVisibleRect reports the visible
     * part, and a clipped view gives a smaller width or height.
     */
    private fun isViewVisible(view: View): Boolean {
        val scrollBounds = Rect()
        return view.getGlobalVisibleRect(scrollBounds)
                && view.height ==  scrollBounds.height()
                && view.width == scrollBounds.width()
    }

    /**
     * Adds either a scrollable row of weight options or, when the type has none, the free weight
     * field. Each option tap reports defaultWeightKg as the WEIGHT value and logs the selection.
     */
    private fun setWeightOption(selectedVehicleTypeViewModel: VehicleTypeViewModel) {

        val weightOptionViewModelList = selectedVehicleTypeViewModel.weightOptionViewModelList

        if (!weightOptionViewModelList.isNullOrEmpty()) {

            val inflater = LayoutInflater.from(itemView.context)
            // The layout is inflated with attachToRoot set to false and added explicitly, so view
            // is the inflated row itself rather than containerLl.
            val view = inflater.inflate(
                R.layout.scrollable_weight_selection_view,
                itemView.findViewById<LinearLayout>(R.id.containerLl),
                false
            )
            itemView.findViewById<LinearLayout>(R.id.containerLl).addView(view)
            // These are kept for updateWeightOptionSelection on later binds of the same vehicle.
            weightSelectionContainerLl = view.findViewById(R.id.scrollContainerLl)
            horizontalScrollView = view.findViewById(R.id.scrollView)

            weightOptionViewModelList.forEach { weightOption ->

                val context = view.findViewById<LinearLayout>(R.id.scrollContainerLl).context
                val selected = weightOption.isSelected
                val weightSelectorView = WeightSelectorView(context, selected)
                weightSelectorView.weightTv.text =
                    weightOption.displayableValue?.trim()?.toString()
                weightSelectorView.setOnClickListener {
                    listener?.onViewHolderDataChanged(viewModelId, OrderFormField.WEIGHT, weightOption.defaultWeightKg)
                    orderFormLogger.onWeightSelected(weightOption.defaultWeightKg)
                }
                view.findViewById<LinearLayout>(R.id.scrollContainerLl).addView(weightSelectorView)
            }
        }

        // This condition is the exact opposite of the first one, so exactly one of the two weight
        // inputs is added.
        if(selectedVehicleTypeViewModel.weightOptionViewModelList.isNullOrEmpty()){
            val inflater = LayoutInflater.from(itemView.context)

            // Without the attachToRoot argument the layout is attached to containerLl, and view is
            // containerLl itself. findViewById still finds the fields inside it.
            val view =inflater.inflate(
                R.layout.weight_user_input_view,
                itemView.findViewById<LinearLayout>(R.id.containerLl)
            )

            weightEt = view.findViewById(R.id.weightEt)
            weightTil = view.findViewById(R.id.weightTil)

             weightEt?.addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence?,
                                               start: Int,
                                               count: Int,
                                               after: Int) {}

                // Each edit reports the parsed integer, and blank text is sent as 0. Example:
                // typing 1 and then 5 sends 1, then 15.
                override fun afterTextChanged(enteredText: Editable?) {

                    val weightText = if (!enteredText.isNullOrBlank())
                        enteredText.toString().toInt()
                    else
                        0

                    listener?.onViewHolderDataChanged(viewModelId,
                            OrderFormField.WEIGHT,
                            weightText
                    )

                }

                override fun onTextChanged(s: CharSequence?,
                                           start: Int,
                                           before: Int,
                                           count: Int) {
                }

            })

            // Logs the entered weight only when the field loses focus with text in it. The logger
            // therefore gets one value per edit rather than one per keystroke.
            weightEt?.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                if (!hasFocus && view is EditText) {
                    if (view.text.toString().isNotEmpty()) {
                        orderFormLogger.onWeightEntered(
                                view.text.toString().toInt())
                    }
                }
            }
        }

    }

    /**
     * Entry point for every bind. A null item leaves the views as they were.
     */
    override fun bindData(item: TransportTypeViewModel?) {
        item?.let {    transportTypeViewModel ->
            viewModelId = transportTypeViewModel.id
            setAdapter(transportTypeViewModel)
            val vehicleTypeViewModel = setVehicleTypeSelection(transportTypeViewModel)
            // Takes the last selected subtype's id if there is one, otherwise the type's own id.
            // This value is compared with previousSelectedVehicleType to decide whether to
            // rebuild.
            val selectedVehicleId = vehicleTypeViewModel?.vehicleSubtypes?.lastOrNull { it.isSelected }?.vehicleId
                ?: vehicleTypeViewModel?.vehicleId

            // Same vehicle type and subtype as the last rebuild and it has weight options, so only
            // the highlighted option changes.
            if (previousSelectedVehicleType != null &&
               vehicleTypeViewModel != null &&
               previousSelectedVehicleType == selectedVehicleId &&
               (vehicleTypeViewModel.weightOptionViewModelList?.isNotEmpty() == true)) {
                        updateWeightOptionSelection(vehicleTypeViewModel.weightOptionViewModelList!!)
            } else {

                // Every other case clears containerLl and builds it again. Subtype views are added
                // before weight views, so they appear above them.
                previousSelectedVehicleType = selectedVehicleId
                itemView.findViewById<LinearLayout>(R.id.containerLl).removeAllViews()

                vehicleTypeViewModel?.let { selectedVehicleTypeViewModel ->
                    val vehicleSubTypeViewModel = setVehicleSubtypeSelection(selectedVehicleTypeViewModel)
                    // setWeightOption reads the weight options of the type, not of the subtype.
                    setWeightOption(selectedVehicleTypeViewModel)

                    val userWeightInput: Int?
                    if (selectedVehicleTypeViewModel.weightUserInput != null) {
                        userWeightInput = selectedVehicleTypeViewModel.weightUserInput!!.toInt()
                        weightEt?.setText(userWeightInput.toString())
                        if (transportTypeViewModel.errors != null && transportTypeViewModel.errors?.isNotEmpty()!!)
                            updateViewHolderErrors(transportTypeViewModel.errors)
                    }

                    if (vehicleSubTypeViewModel != null) {
                        val userVehicleWeightInput: Int?
                        if (vehicleSubTypeViewModel.weightUserInput != null) {
                            userVehicleWeightInput = vehicleSubTypeViewModel.weightUserInput!!.toInt()
                            weightEt?.setText(userVehicleWeightInput.toString())
                            if (transportTypeViewModel.errors != null && transportTypeViewModel.errors?.isNotEmpty()!!)
                                updateViewHolderErrors(transportTypeViewModel.errors)
                        }
                    }
                }
            }
        }
    }

    /**
     * Nothing to subscribe to, because listeners are attached while bindData builds the views.
     */
    override fun subscribeToViewChanges() { }

    /**
     * Clears any earlier weight error and shows the WEIGHT message if one is present. Errors for
     * other fields are ignored, and nothing shows if the free weight field was never inflated.
     */
    override fun updateViewHolderErrors(errors: HashMap<OrderFormField, String>?) {
        weightTil?.isErrorEnabled = true
        weightTil?.error = null
        errors?.keys?.forEach {
            when (it) {
                OrderFormField.WEIGHT -> {
                    val errorMessage = errors[it]
                    weightTil?.error = errorMessage
                }
                else -> {}
            }
        }
    }
}
