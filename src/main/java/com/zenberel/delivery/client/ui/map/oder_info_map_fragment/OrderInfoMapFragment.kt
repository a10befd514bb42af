/*
 * Shows an order's markers on a Google map, driven by a presenter built from the fragment
 * arguments. onCreateView inflates the views, starts the FAB in ROUTE, builds the presenter and
 * marker mapper, and requests the map asynchronously. When the map is ready, it either asks the
 * presenter for a default position or redraws a marker list that arrived earlier. Each list update
 * clears and re-adds the markers, records the courier position, shows or hides the side-address
 * legend and rewires the FAB. The presenter is attached in onResume and detached in onPause, next
 * to the matching MapView lifecycle calls.
 */
package com.zenberel.delivery.client.ui.map.oder_info_map_fragment

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.model.ServerSettings
import com.zenberel.delivery.client.ui.BaseFragment
import com.zenberel.utils.DIP

class OrderInfoMapFragment : BaseFragment(), OrderInfoMapContract.View {
    private lateinit var presenter: OrderInfoMapPresenter
    private lateinit var googleMv: MapView
    private lateinit var buttonFab: FloatingActionButton
    private lateinit var sideAddressLegendLl: LinearLayout

    /**
     * Icon currently shown on the FAB, and the action a tap performs.
     */
    private lateinit var currentFabState: FabState
    /**
     * State a tap would switch to; calculateFabState compares it before and after recomputing to
     * detect that a courier has just appeared.
     */
    private lateinit var nextFabState: FabState

    private var googleMap: GoogleMap? = null
    private val mapMarkerList: ArrayList<Marker> = ArrayList()
    private var courierPosition: LatLng? = null
    /**
     * Last list received, kept so a list delivered before the map is ready can be drawn in
     * onMapReady.
     */
    private var viewItemList: List<MarkerViewItem>? = null

    private lateinit var markerOptionsMapper: MarkerOptionsMapper

    /**
     * Cleared after the first fit, so later updates never move a camera the user has panned.
     */
    private var isFirstStart = true
    /**
     * Padding around the fitted bounds, in pixels converted from 28 dp.
     */
    private var wholeRouteMapPadding: Int = DIP.toPx(28)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.order_info_map_fragment, container, false).also { view ->

            buttonFab = view.findViewById(R.id.buttonFab)
            googleMv = view.findViewById(R.id.googleMv)
            sideAddressLegendLl = view.findViewById(R.id.sideAddressLegendLl)

            // Must follow the findViewById calls, since setFabState sets the button icon; with
            // both states ROUTE, the first update with a courier switches the icon to COURIER.
            setFabState(FabState.ROUTE)
            nextFabState = FabState.ROUTE

            setPresenter()
            // Created before getMapAsync so the mapper exists whenever onViewItemListUpdate draws
            // markers.
            markerOptionsMapper = MarkerOptionsMapper(getScreenDensity(), resources)

            // Saved state is not passed on, so the map starts fresh on every view creation.
            googleMv.onCreate(null)
            googleMv.getMapAsync(object : OnMapReadyCallback {
                override fun onMapReady(map: GoogleMap?) {
                    this@OrderInfoMapFragment.googleMap = map
                    googleMap?.uiSettings?.isMapToolbarEnabled = false
                    val storedList = viewItemList
                    if (storedList == null) {
                        presenter.onDefaultMapPositionRequired()
                    } else {
                        onViewItemListUpdate(storedList)
                    }
                }
            })
        }
    }

    companion object {
        private const val ORDER_ID: String = "ORDER_ID"
        private const val FIRST_POINT_ID: String = "FIRST_POINT_ID"
        private const val ORDER_SOURCE: String = "order_source"
        private const val centerOnCourierAnimationLength = 800

        fun newInstance(orderId: Long, firstPointId: Long, orderSourceApplicationType: String?): OrderInfoMapFragment {
            val fragment = OrderInfoMapFragment()
            val args = Bundle()
            args.putLong(ORDER_ID, orderId)
            args.putLong(FIRST_POINT_ID, firstPointId)
            args.putString(ORDER_SOURCE, orderSourceApplicationType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.takeView(this)
        googleMv.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter.dropView()
        googleMv.onPause()
    }

    override fun onDestroyView() {
        googleMv.onDestroy()
        super.onDestroyView()
    }

    /**
     * The list is stored even while the map is null and replayed from onMapReady.
     */
    override fun onViewItemListUpdate(viewItemList: List<MarkerViewItem>) {
        this.viewItemList = viewItemList

        if (googleMap == null) {
            return
        }
        clearOldMarkerList()
        addMarkerListToMap(viewItemList)
        checkIfCourierIsPresent(viewItemList)
        calculateLegendState(viewItemList)
        // The camera fit happens only on the first update that reaches a ready map.
        if (isFirstStart) {
            centerCamera()
            isFirstStart = false
        }
    }

    override fun setDefaultMapPosition(lat: Double, lng: Double, zoom: Float) {
        val latLng = LatLng(lat, lng)
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom))
    }

    private fun setPresenter() {
        val args = arguments
        // Used when there are no arguments; Bundle.getLong returns 0 for a missing key.
        var orderId: Long = -1
        var orderFirstPointId: Long = -1
        var orderApplicationType: String? = null

        if (args != null) {
            orderId = args.getLong(ORDER_ID)
            orderFirstPointId = args.getLong(FIRST_POINT_ID)
            orderApplicationType = args.getString(ORDER_SOURCE)
        }
        presenter = OrderInfoMapPresenter(orderId, orderFirstPointId, orderApplicationType, ServerSettings.getInstance())
    }

    private fun getScreenDensity(): Float {
        val displayMetrics = DisplayMetrics()
        (context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.density
    }

    /**
     * Both lists must be cleared together so centerCamera only includes markers from the current
     * update.
     */
    private fun clearOldMarkerList() {
        googleMap?.clear()
        mapMarkerList.clear()
    }

    private fun addMarkerListToMap(data: List<MarkerViewItem>) {
        data.forEach { markerViewItem ->
            googleMap?.let { googleMap ->
                mapMarkerList.add(googleMap.addMarker(markerOptionsMapper.apply(markerViewItem)))
            }
        }
    }

    /**
     * Fits all current markers; LatLngBounds.Builder.build needs at least one included point.
     */
    private fun centerCamera() {
        val builder = LatLngBounds.Builder()
        mapMarkerList.forEach { marker ->
            builder.include(marker.position)
        }
        val latLngBounds: LatLngBounds = builder.build()
        // If the padded fit throws, for example when the padding does not fit the view, it is
        // retried with no padding.
        try {
            googleMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, wholeRouteMapPadding))
        } catch (ex: Exception) {
            googleMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 0))
        }
    }

    /**
     * Zooms to level 15 on the position recorded by checkIfCourierIsPresent, animating for 800 ms.
     */
    private fun centerCameraOnCourier() {
        val position = CameraPosition.Builder()
                .target(courierPosition)
                .zoom(15f)
                .build()
        googleMap?.animateCamera(CameraUpdateFactory.newCameraPosition(position), centerOnCourierAnimationLength, null)
    }

    /**
     * The legend is visible only when at least one marker is a SIDE_ADDRESS.
     */
    private fun calculateLegendState(data: List<MarkerViewItem>) {
        setLegendState(data.any { markerOptions: MarkerViewItem ->
            markerOptions.type === MarkerViewItem.Type.SIDE_ADDRESS
        })
    }

    private fun setLegendState(isSideAddressPresent: Boolean) {
        sideAddressLegendLl.visibility = if (isSideAddressPresent) View.VISIBLE else View.GONE
    }

    /**
     * any stops at the first COURIER item and stores its position; with none, the old
     * courierPosition stays but the FAB drops to route-only mode.
     */
    private fun checkIfCourierIsPresent(data: List<MarkerViewItem>) {
        val isCourierPositionPresent = data.any { markerOptions: MarkerViewItem ->
            if (markerOptions.type === MarkerViewItem.Type.COURIER) {
                courierPosition = markerOptions.latLng
                return@any true
            }
            false
        }
        calculateFabState(isCourierPositionPresent)
    }

    // With a known courier position the FAB toggles between the courier and the whole route,
    // otherwise it only re-centers on the route.
    private fun calculateFabState(isCourierPositionPresent: Boolean) {
        if (isCourierPositionPresent) {
            // Trace: before ROUTE, current ROUTE gives after COURIER, so the icon becomes COURIER
            // and next becomes ROUTE; on later updates before and after match and the user's
            // toggle is kept.
            val before = nextFabState
            updateNextFabState()
            val after = nextFabState

            if (before != after) {
                setFabState(nextFabState)
                updateNextFabState()
            }

            // The listener is replaced on every update; the presenter learns the tapped state
            // before the camera moves and the state flips.
            buttonFab.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    presenter.onFabTap(currentFabState)
                    when (currentFabState) {
                        FabState.COURIER -> {
                            centerCameraOnCourier()
                            setFabState(FabState.ROUTE)
                            updateNextFabState()
                        }
                        FabState.ROUTE -> {
                            centerCamera()
                            setFabState(FabState.COURIER)
                            updateNextFabState()
                        }
                    }
                }
            })
        } else {
            // Without a courier the only action is re-centering on the route, so the toggle is
            // reset.
            nextFabState = FabState.ROUTE
            if (currentFabState != FabState.ROUTE) {
                setFabState(FabState.ROUTE)
            }
            buttonFab.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    centerCamera()
                }
            })
        }
    }

    /**
     * Keeps nextFabState as the opposite of currentFabState.
     */
    private fun updateNextFabState() {
        nextFabState = if (currentFabState == FabState.COURIER) FabState.ROUTE else FabState.COURIER
    }

    /**
     * Sets the matching icon and returns the state to assign, so icon and state never diverge.
     */
    private fun setFabState(state: FabState) {
        currentFabState = when (state) {
            FabState.COURIER -> {
                buttonFab.setImageDrawable(resources.getDrawable(R.drawable.ic_map_fab_courier))
                FabState.COURIER
            }
            FabState.ROUTE -> {
                buttonFab.setImageDrawable(resources.getDrawable(R.drawable.ic_map_fab_route))
                FabState.ROUTE
            }
        }
    }

    /**
     * Screen name reported for analytics.
     */
    override fun getAnalyticsScreenName(): String {
        return "courier_on_map_screen"
    }

    override fun getNavigationIcon(): Int {
        return R.drawable.ic_close
    }

    /**
     * COURIER: a tap centers on the courier; ROUTE: a tap fits all markers.
     */
    enum class FabState {
        COURIER,
        ROUTE
    }
}
