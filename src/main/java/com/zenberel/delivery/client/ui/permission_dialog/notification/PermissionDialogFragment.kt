/*
 * Shows a non-cancelable notification-permission prompt for one of two callers and reports what
 * the user picks. The caller type travels through the fragment arguments and is read back in
 * onViewCreated. It then sets the analytics "type" value and decides which delay the injected
 * provider records. Accept opens the system notification settings, while deny only records the
 * delay. Both buttons dismiss, and the window is resized and restyled on each start.
 */
package com.zenberel.delivery.client.ui.permission_dialog.notification

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.analytics.AnalyticsTracker
import com.zenberel.delivery.client.analytics.AnalyticsTracker.AnalyticsEvent
import com.zenberel.delivery.client.ui.permission_dialog.notification.provider.PermissionProviderContract
import com.zenberel.delivery.client.ui.permission_dialog.system_settings_navigator.SystemSettingsNavigationContract
import com.zenberel.utils.DIP
import dagger.android.support.DaggerAppCompatDialogFragment
import javax.inject.Inject

class PermissionDialogFragment : DaggerAppCompatDialogFragment() {

    @Inject lateinit var permissionProvider: PermissionProviderContract
    @Inject lateinit var systemSettingsNavigation: SystemSettingsNavigationContract

    /**
     * Filled from the arguments in onViewCreated, and both click handlers and logEvent read it, so
     * the fragment must be built through newInstance or the first read fails as uninitialized.
     */
    lateinit var caller: CallerType

    companion object {

        fun newInstance(caller: CallerType) = PermissionDialogFragment().apply {
            arguments = Bundle().apply { putSerializable(CALLER_TYPE, caller) }
            // Back presses and outside taps do not dismiss, so the dialog closes only through its
            // two buttons.
            isCancelable = false
        }

        private const val CALLER_TYPE = "caller_type"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
        : View? = inflater.inflate(R.layout.permission_dialog_fragment, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { caller = it.getSerializable(CALLER_TYPE) as CallerType }
        requireView().findViewById<TextView>(R.id.acceptButton).setOnClickListener {
            systemSettingsNavigation.openNotificationSettings(this)
            // Only the main-screen caller records a delay on accept; accepting from order details
            // records nothing.
            when (caller){
                CallerType.MAIN_ACTIVITY -> permissionProvider.setDelay(caller)
                else -> {}
            }
            logEvent(AnalyticsEvent.PERMISSIONS_NOTIFICATIONS_POP_UP_SETTINGS_TAPPED)
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.denyButton).setOnClickListener {
            permissionProvider.setDelay(caller)
            dismiss()
        }
        logEvent(AnalyticsEvent.PERMISSIONS_NOTIFICATIONS_POP_UP_SHOWN)
    }

    override fun onStart() {
        super.onStart()
        setWindowLayoutParameters()
    }

    /**
     * Width is the screen width minus DIP.toPx(48): if that gives 144 px on a 1080 px screen, the
     * dialog is 936 px wide, wraps its content in height and sits centered.
     */
    private fun setWindowLayoutParameters() {
        val deviceWidth = resources.displayMetrics.widthPixels
        val deviceWidthReduction = DIP.toPx(48)
        val windowWidth = deviceWidth - deviceWidthReduction
        getDialog()?.window?.let {
            it.setLayout(windowWidth, WindowManager.LayoutParams.WRAP_CONTENT)
            it.setBackgroundDrawable(resources.getDrawable(R.drawable.curved_background_24_white_filled))
            it.setGravity(Gravity.CENTER)
        }
    }

    private fun logEvent(event: AnalyticsEvent){
        // This when has no else branch, so adding a CallerType value fails compilation until it
        // gets a label here.
        val type = when (caller){
            CallerType.MAIN_ACTIVITY -> "app_launch"
            CallerType.DETAILS_ORDERS_FRAGMENT -> "order"
        }
        val reportParams = HashMap<String, Any>()
        reportParams["popup_type"] = "settings"
        reportParams["type"] = type
        AnalyticsTracker.trackEvent(context,event,reportParams)
    }
}
