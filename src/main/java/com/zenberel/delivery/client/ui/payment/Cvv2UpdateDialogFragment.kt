/*
 * Dialog that asks for a card's three-digit CVV2 and reports the result to a listener set through
 * setListener. newInstance puts the card number in the arguments, and onViewCreated shows it,
 * focuses the input and opens the keyboard. Tapping OK with exactly three characters marks
 * success, passes the code to onUpdateSuccess and dismisses the dialog. Any other dismissal,
 * including cancel, reaches onDismiss with the flag unset and calls onUpdateFailure.
 */
package com.zenberel.delivery.client.ui.payment

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.ui.utils.MaskedEditText

class Cvv2UpdateDialogFragment  : AppCompatDialogFragment() {

    private var cardNumber: String? = null
    private var listener: Listener? = null
    /**
     * Tells onDismiss whether the dismissal came from a valid OK tap; without it, every close
     * would be reported as a failure.
     */
    private var succeeded = false

    interface Listener {
        fun onUpdateSuccess(cvv2: String)
        fun onUpdateFailure()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.cvv2_update_dialog_fragment, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val arguments = arguments
        arguments?.let {
            cardNumber = arguments.getString(CARD_NUMBER, null)
            val tvCardNumber = requireView().findViewById<TextView>(R.id.cardNumberTextView)
            tvCardNumber.text = cardNumber
        }

        setClickListeners()
        requireView().findViewById<MaskedEditText>(R.id.cvv2MaskedEditText).requestFocus()
        showKeyBoard()
    }

    private fun setClickListeners() {
        requireView().findViewById<TextView>(R.id.cancelTextView).setOnClickListener {
            dismiss()
        }

        // A shorter or longer entry leaves the dialog open and reports nothing.
        requireView().findViewById<TextView>(R.id.okTextView).setOnClickListener {
            val cvv2Text = requireView().findViewById<MaskedEditText>(R.id.cvv2MaskedEditText)
            // Only a complete three-digit CVV2 is accepted
            if (cvv2Text.text.toString().length == 3) {
                // Set before dismiss() because dismissing runs onDismiss, which reads this flag.
                succeeded = true
                listener?.onUpdateSuccess(requireView().findViewById<MaskedEditText>(R.id.cvv2MaskedEditText).text.toString())
                dismiss()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Resets the flag after a success so that a later dismissal of the same instance reports
        // failure again.
        if (succeeded) succeeded = false else listener?.onUpdateFailure()
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart, when the dialog and its window exist, so the window attributes can be
        // changed.
        setFullScreen()
    }

    /**
     * Sizes the window to wrap its content instead of filling the screen, and makes its background
     * transparent so only the inflated layout shows.
     */
    private fun setFullScreen() {
        val dialog = dialog!!
        val window = dialog.window

        val layoutParams = window!!.attributes
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun showKeyBoard() {
        val activity = activity
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    companion object {
        private var CARD_NUMBER = "CARD_NUMBER"

        fun newInstance(cardNumber: String): Cvv2UpdateDialogFragment {
            val cvv2UpdateDialogFragment = Cvv2UpdateDialogFragment()
            val args = Bundle()
            args.putString(CARD_NUMBER, cardNumber)
            cvv2UpdateDialogFragment.arguments = args
            return cvv2UpdateDialogFragment
        }
    }
}
