/*
 * Shows a dialog where the user picks a reason for cancelling an order, with a presenter from
 * CancelReasonsContract doing the work. newInstance puts the order id and source into the fragment
 * arguments, and onCreate reads them back to build the presenter. The presenter is attached in
 * onResume and detached in onPause, so it can call back only while the fragment is resumed. Button
 * taps and radio selections go to the presenter, which sends view models back through
 * setViewModel. onStart sizes the dialog window.
 */
package com.zenberel.delivery.client.ui.orders.cancel_reason

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.view.ViewCompat

import com.facebook.FacebookSdk
import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.localization.LocaleFactory
import com.zenberel.utils.DIP

class CancelReasonsDialogFragment : AppCompatDialogFragment(), CancelReasonsContract.View {
    companion object {
        private const val ORDER_ID = "ORDER_ID"
        private const val ORDER_SOURCE = "ORDER_SOURCE"

        /**
         * The values go into arguments because the fragment framework keeps those when it
         * recreates the fragment; orderSource may be null.
         */
        fun newInstance(orderId: Long, orderSource: String?): CancelReasonsDialogFragment {
            val bundle = Bundle()
            bundle.putLong(ORDER_ID, orderId)
            bundle.putString(ORDER_SOURCE, orderSource)
            val fragment = CancelReasonsDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var presenter: CancelReasonsContract.Presenter
    /**
     * Holds -1 until the first global layout pass; after that, the listener in onViewCreated
     * stores the measured height of containerFrameLayout on every pass.
     */
    private var parentHeight = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.cancel_reason_dialog_fragment, container)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments are missing, dismiss() is requested but execution goes on. The presenter is
        // still built with orderId 0 and a null source, so the lateinit field is set before
        // onResume uses it.
        var orderId = 0L
        var orderSource: String? = null
        val arguments = arguments
        if (arguments != null) {
            orderId = arguments.getLong(ORDER_ID)
            orderSource = arguments.getString(ORDER_SOURCE)
        } else {
            dismiss()
        }

        presenter = CancelReasonsPresenter(
                orderId,
                orderSource,
                resources,
                LocaleFactory.getInstance().currencySymbol)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.acceptButton).setOnClickListener { presenter.onAcceptPressed() }
        requireView().findViewById<TextView>(R.id.denyButton).setOnClickListener { presenter.onDenyPressed() }
        // The presenter gets the checked button's position among the group's children, not its id,
        // because ids are generated at runtime in setViewModel. The first reason added gives index
        // 0.
        requireView().findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { group, checkedId ->
            // find which radio button is selected
            val checkedButton: View = requireView().findViewById<RadioGroup>(R.id.radioGroup).findViewById<View>(checkedId)
            val radioId = requireView().findViewById<RadioGroup>(R.id.radioGroup).indexOfChild(checkedButton)
            presenter.onReasonSelected(radioId)
        }
        requireView().findViewById<FrameLayout>(R.id.containerFrameLayout).viewTreeObserver.addOnGlobalLayoutListener(object : OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                parentHeight = requireView().findViewById<FrameLayout>(R.id.containerFrameLayout).measuredHeight
            }
        })
        // This only blocks closing by a touch outside; closeView and the back key can still close
        // the dialog.
        dialog!!.setCanceledOnTouchOutside(false)
    }

    override fun onStart() {
        super.onStart()
        setWindowLayoutParameters()
    }

    override fun onResume() {
        super.onResume()
        // The presenter may push view models here, and each one needs the inflated view through
        // requireView().
        presenter.takeView(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.dropView()
    }

    /**
     * In the LOADING state, only the curtain is shown and the rest is left as it was. Any other
     * state hides the curtain and rebinds each section, hiding a section when its value is null.
     */
    override fun setViewModel(viewModel: CancelReasonViewModel) {
        if (viewModel.viewState == CancelReasonViewModel.State.LOADING) {
            requireView().findViewById<FrameLayout>(R.id.curtainFrameLayout).visibility = View.VISIBLE
        } else {
            requireView().findViewById<FrameLayout>(R.id.curtainFrameLayout).visibility = View.GONE

            // Header
            requireView().findViewById<TextView>(R.id.titleTextView).text = viewModel.warningTitle

            // Body
            val warningBody = viewModel.warningBody
            if (warningBody != null) {
                requireView().findViewById<TextView>(R.id.bodyTextView).text = warningBody
                requireView().findViewById<TextView>(R.id.bodyTextView).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.bodyTextView).visibility = View.GONE
            }

            // Reasons list
            val cancelReasonList = viewModel.cancelReasonList
            if (cancelReasonList != null) {
                requireView().findViewById<RadioGroup>(R.id.radioGroup).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.radioGroupTopSeparator).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.radioGroupBottomSeparator).visibility = View.VISIBLE
                // Buttons are added after any children radioGroup already has, so the index
                // reported on selection also counts those children.
                for (cancelReason in cancelReasonList) {
                    val radioButton = LayoutInflater.from(context).inflate(R.layout.cancel_reason_radio_button, null) as RadioButton
                    radioButton.text = cancelReason.name
                    // Each button gets a unique runtime id so RadioGroup can track which one is
                    // checked and report it as checkedId.
                    radioButton.id = ViewCompat.generateViewId()
                    requireView().findViewById<RadioGroup>(R.id.radioGroup).addView(radioButton)
                    // These parameters are set after addView, so they replace the group's default
                    // ones. Each button fills the width, with 12 dp of padding on every side.
                    radioButton.layoutParams = RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT)
                    radioButton.setPadding(DIP.toPx(12), DIP.toPx(12), DIP.toPx(12), DIP.toPx(12))
                }
            } else {
                requireView().findViewById<RadioGroup>(R.id.radioGroup).visibility = View.GONE
                requireView().findViewById<View>(R.id.radioGroupTopSeparator).visibility = View.GONE
                requireView().findViewById<View>(R.id.radioGroupBottomSeparator).visibility = View.GONE
            }

            // Deny button
            val denyButton = viewModel.denyButton
            if (denyButton != null) {
                requireView().findViewById<TextView>(R.id.denyButton).text = denyButton.text
                requireView().findViewById<TextView>(R.id.denyButton).setTextColor(denyButton.color)
                requireView().findViewById<TextView>(R.id.denyButton).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.denyButton).visibility = View.GONE
            }

            // Accept button
            val acceptButton = viewModel.acceptButton
            if (acceptButton != null) {
                requireView().findViewById<TextView>(R.id.acceptButton).text = acceptButton.text
                requireView().findViewById<TextView>(R.id.acceptButton).setTextColor(acceptButton.color)
                requireView().findViewById<TextView>(R.id.acceptButton).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.acceptButton).visibility = View.GONE
            }
        }
    }

    /**
     * The message goes into messageTextView of the fancy_toast layout, which is shown briefly,
     * stretched across the bottom of the screen. The Toast is built on the application context
     * from FacebookSdk, not the fragment's context.
     */
    override fun showToast(toastText: String) {
        val inflater = layoutInflater
        val layout = inflater.inflate(
                R.layout.fancy_toast,
                requireView().findViewById<ViewGroup>(R.id.toastContainerFrameLayout))
        val text = layout.findViewById<TextView>(R.id.messageTextView)
        text.text = toastText

        val toast = Toast(FacebookSdk.getApplicationContext())
        toast.setGravity(Gravity.FILL_HORIZONTAL or Gravity.BOTTOM, 0, 0)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = layout
        toast.show()
    }

    override fun closeView() {
        dismiss()
    }

    /**
     * This only recolours the accept text to main_color; the click listener set in onViewCreated
     * sends presses to the presenter whether or not this is called.
     */
    override fun enableAcceptButton() {
        requireView().findViewById<TextView>(R.id.acceptButton).setTextColor(resources.getColor(R.color.main_color))
    }

    /**
     * The width is the screen width minus 48 dp. For example, on a 1080 px screen where 48 dp is
     * 144 px, the window is 936 px wide and as tall as its content. The window is null-checked
     * because the dialog may not have one yet.
     */
    private fun setWindowLayoutParameters() {
        val innerWindowPadding = DIP.toPx(48)
        val windowWidth = resources.displayMetrics.widthPixels - innerWindowPadding
        val dialog = dialog!!
        if (dialog.window != null) {
            dialog.window!!.setLayout(
                    windowWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.window!!.setBackgroundDrawable(resources.getDrawable(R.drawable.dialog_fragment_curved_background_with_margin_32))
            dialog.window!!.setGravity(Gravity.CENTER)
        }
    }
}
