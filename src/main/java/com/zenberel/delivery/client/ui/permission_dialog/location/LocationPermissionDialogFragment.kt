/*
 * Shows a custom dialog asking the user to turn on location and records that it was shown. It must
 * be built with newInstance so its arguments carry the CallerType. onViewCreated reads that caller
 * before logging, because the analytics trigger value depends on it. Accept hands the fragment to
 * the injected settings navigator and then dismisses, while deny only dismisses. onStart sizes and
 * centres the window each time the dialog starts.
 */
package com.zenberel.delivery.client.ui.permission_dialog.location

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.analytics.AnalyticsTracker
import com.zenberel.delivery.client.ui.permission_dialog.location.provider.LocationPermissionProviderContract
import com.zenberel.delivery.client.ui.permission_dialog.system_settings_navigator.SystemSettingsNavigationContract
import com.zenberel.utils.DIP
import dagger.android.support.DaggerAppCompatDialogFragment
import java.util.HashMap
import javax.inject.Inject

class LocationPermissionDialogFragment : DaggerAppCompatDialogFragment() {

    @Inject
    lateinit var locationPermissionProvider: LocationPermissionProviderContract
    @Inject
    lateinit var systemSettingsNavigation: SystemSettingsNavigationContract

    /**
     * Set only from the arguments in onViewCreated; reading it earlier, or with no arguments,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var caller: CallerType

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.permission_dialog_fragment, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.permissionIconImageView)
                .setImageDrawable(resources.getDrawable(R.drawable.ic_location_permission))
        arguments?.apply {
            // newInstance always stores this key; arguments without it give null, and the cast to
            // the non-null type throws.
            caller = getSerializable(CALLER_TYPE) as CallerType
        }

        requireView().findViewById<TextView>(R.id.acceptButton).setOnClickListener {
            // The fragment is passed so the navigator can launch settings from it; the dialog
            // closes right after.
            systemSettingsNavigation.openLocationSettings(this@LocationPermissionDialogFragment)
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.denyButton).setOnClickListener {
            dismiss()
        }

        // Must come after the caller is read above, since logEvent maps the caller to its trigger
        // string.
        logEvent(AnalyticsTracker.AnalyticsEvent.PERMISSIONS_LOCATION_POP_UP_SHOWN)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the size and background are reapplied whenever the dialog
        // becomes visible again.
        setWindowLayoutParameters()
    }

    private fun setWindowLayoutParameters() {
        val resources = resources
        // Width is the screen width minus DIP.toPx(48). For example, 1080 px minus a result of 144
        // gives 936 px; height wraps the content.
        val width = resources.displayMetrics.widthPixels - DIP.toPx(48)
        // The !! throws if the fragment has no dialog.
        dialog!!.window?.apply {
            setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(resources.getDrawable(R.drawable.curved_background_24_white_filled))
            setGravity(Gravity.CENTER)
        }
    }

    private fun logEvent(event: AnalyticsTracker.AnalyticsEvent) {
        val params = HashMap<String, Any>()
        params["popup_type"] = "custom"
        // The when covers every enum value, so adding a CallerType forces a new trigger string
        // here.
        params["trigger"] = when (caller) {
            CallerType.CREATE_ORDER_RECYCLER_FRAGMENT -> "order_form"
            CallerType.CHOOSE_ON_MAP_FRAGMENT -> "map_picker"
        }
        AnalyticsTracker.trackEvent(context, event, params)
    }

    companion object {
        private const val CALLER_TYPE = "caller_type"

        /**
         * Keeping the caller in arguments rather than a field lets it survive fragment recreation.
         */
        fun newInstance(caller: CallerType): LocationPermissionDialogFragment {
            return LocationPermissionDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(CALLER_TYPE, caller)
                }
            }
        }
    }
}
