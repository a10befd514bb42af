/*
 * Shows a full-screen popup saying order creation is disabled. newInstance stores a UseCase in the
 * arguments, and onViewCreated reads it back and reports the display to the maintenance provider.
 * It then fills the texts, loads a square image and labels the single button by use case. The
 * button only dismisses, and onDismiss passes the dismissal on to a listening host activity.
 */
package com.zenberel.delivery.client.ui.maintenance_dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.remoteconfig.ClientSideConfig
import com.zenberel.delivery.client.ui.maintenance_dialog.provider.MaintenanceProviderContract
import com.zenberel.delivery.client.ui.maintenance_dialog.provider.UseCase
import com.zenberel.utils.DIP
import com.zenberel.utils.PicassoExtened
import com.zenberel.utils.resource_wrapper.ResourceWrapperContract
import dagger.android.support.DaggerAppCompatDialogFragment
import kotlinx.android.synthetic.main.maintenance_dialog_fragment.*
import javax.inject.Inject

class MaintenanceDialogFragment : DaggerAppCompatDialogFragment() {

    @Inject
    lateinit var resourceWrapper: ResourceWrapperContract

    @Inject
    lateinit var maintenanceProvider: MaintenanceProviderContract

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.maintenance_dialog_fragment, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments must come from newInstance. A fragment built any other way has none, and the
        // !! throws here.
        val useCase = arguments!!.getSerializable(USE_CASE) as UseCase

        maintenanceProvider.onPopUpShown(useCase = useCase)

        titleTextView.text = resourceWrapper.getString(R.string.order_creation_disabled_popup_title)
        bodyTextView.text = resourceWrapper.getString(R.string.order_creation_disabled_popup_message1)

        optionalTextView.apply {
            text = resourceWrapper.getString(R.string.order_creation_disabled_popup_message2)
            // Hides the third text line entirely when its string resource is empty, so it leaves
            // no gap.
            visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
        }

        // The image is a square whose side is the screen width minus the padding from
        // DIP.toPx(112). For a 1080px-wide screen and a 336px padding, each side is 744px.
        val padding: Int = DIP.toPx(112)
        val imageSize: Int = resources.displayMetrics.widthPixels - padding

        imageImageView.layoutParams.width = imageSize
        imageImageView.layoutParams.height = imageSize
        imageImageView.requestLayout()

        val clientSideConfig = ClientSideConfig.getInstance()
        var imageUrl = clientSideConfig.maintenanceDialogImageUrl

        // A null or empty remote-config URL falls back to the default host joined with
        // imageUrlPart; the {prefix} token is simply removed.
        if(imageUrl.isNullOrEmpty()) {
            imageUrl = "https://{prefix}delivery.example".replace("{prefix}", "") + imageUrlPart
        }

        // fit with centerCrop scales the image to fill the square sized above, cropping whatever
        // overflows.
        PicassoExtened
                .with(context)
                .load(imageUrl)
                .fit()
                .centerCrop()
                .into(imageImageView)

        // Only these two use cases relabel the button; any other use case keeps the label from the
        // layout.
        when(useCase) {
            UseCase.ON_CREATE_ORDER -> {
                actionEditText.text = resources.getString(R.string.maintenance_dialog_button_action_back)
            }

            UseCase.ON_START -> {
                actionEditText.text = resources.getString(R.string.maintenance_dialog_button_action_confirm)
            }

            else -> {}
        }

        actionEditText.setOnClickListener {
            dismiss()
        }
    }

    /**
     * The window size is reapplied every time the fragment starts, after its dialog has been
     * created.
     */
    override fun onStart() {
        super.onStart()

        setFullScreen()
    }

    /**
     * Forwards the close only when the host activity implements DialogInterface.OnDismissListener;
     * otherwise nothing is passed on.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        if (activity is DialogInterface.OnDismissListener) {
            (activity as DialogInterface.OnDismissListener).onDismiss(dialog)
        }
    }

    /**
     * Stretches the window to match its parent both ways and makes the default dialog background
     * transparent, so only the layout's own drawing shows.
     */
    private fun setFullScreen() {
        val dlg = requireDialog()
        val window = dlg.window!!

        val layoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        dlg.window?.also {
            it.attributes = layoutParams
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    companion object {
        /**
         * Bundle key for the UseCase, written by newInstance and read in onViewCreated.
         */
        private const val USE_CASE = "user_case"
        private const val imageUrlPart = "/data/img/order-creation-disabled.png"

        fun newInstance(useCase: UseCase): MaintenanceDialogFragment {
            return MaintenanceDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(USE_CASE, useCase)
                }
            }
        }
    }
}
