/*
 * Shows route optimization progress in a full-screen dialog with a transparent background, and
 * switches its views among four states through setState. The host registers a Listener with
 * setListener and then drives setState. The first onResume puts the dialog into PROGRESS. The
 * go-back button calls onCancel only while in PROGRESS and then dismisses. The retry button
 * forwards to onRetryPressed, and any dismissal ends with onDismiss. setFullScreen runs on every
 * onStart, once the dialog's window exists.
 */
package com.zenberel.delivery.client.ui.orders.create.newform

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import com.zenberel.delivery.client.R

class OptimizeRouteProgressDialogFragment : AppCompatDialogFragment(), OptimizeRouteProgressDialogContract {
    /**
     * Nullable, so each callback is skipped when no listener has been set. It is a plain field and
     * is not written to the saved instance state.
     */
    private var listener: Listener? = null
    /**
     * Holds the state most recently passed to setState. The go-back click reads it to decide
     * whether the dismissal counts as a cancel.
     */
    private lateinit var state: State
    /**
     * Makes only the first onResume force PROGRESS. Without it, a later resume would overwrite a
     * SUCCESS, ERROR or ALREADY_OPTIMIZED result that the host had already set.
     */
    private var isFirstStart: Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.optimize_route_progress_dialog_fragment, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // In PROGRESS this button acts as cancel and calls onCancel before dismissing. In the
        // other states it only closes, and onDismiss still follows in either case.
        requireView().findViewById<TextView>(R.id.goBackToScreenTextView).setOnClickListener {
            if (state == State.PROGRESS) {
                listener?.onCancel()
            }
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.retryTextView).setOnClickListener {
            listener?.onRetryPressed()
        }
    }

    override fun onResume() {
        super.onResume()

        if (isFirstStart) {
            isFirstStart = false
            this.setState(State.PROGRESS)
        }
    }
    override fun onStart() {
        super.onStart()
        // Window attributes are applied in onStart, each time, because the dialog's window exists
        // by then.
        setFullScreen()
    }

    private fun setFullScreen() {
        val dialog = this.dialog!!
        val window = dialog.window!!
        val layoutParams = window.attributes
        // Making the window MATCH_PARENT in both directions and giving it a transparent background
        // lets the inflated layout cover the whole screen without the default dialog frame.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Uses requireView, so it must only be called after the view has been created; otherwise it
     * throws. Each branch sets the visibility of the indicators and sets the go-back button's
     * color and text, plus the title.
     */
    override fun setState(state: State) {
        this.state = state
        when (state) {
            State.PROGRESS -> {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.errorImageView).visibility = View.GONE
                // INVISIBLE, unlike GONE, keeps the retry button's space in the layout, so the
                // other views do not shift when ERROR later shows it.
                requireView().findViewById<TextView>(R.id.retryTextView).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.successImageView).visibility = View.GONE

                // A gray button marks it as a cancel action while work is running.
                requireView().findViewById<TextView>(R.id.goBackToScreenTextView)
                    .setTextColor(resources.getColor(R.color.gray))
                requireView().findViewById<TextView>(R.id.goBackToScreenTextView).text =
                    resources.getString(R.string.optimize_route_progress_cancel_button)

                // Tapping the spinner dismisses without calling onCancel. onDismiss is still
                // reported through onDismiss below.
                requireView().findViewById<ProgressBar>(R.id.progressBar).setOnClickListener {
                    dismiss()
                }

                requireView().findViewById<TextView>(R.id.progressTitleTextView).text =
                    resources.getString(R.string.optimize_route_progress_in_progress_title)
            }
            State.SUCCESS -> {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.errorImageView).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.retryTextView).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.successImageView).visibility = View.VISIBLE

                requireView().findViewById<TextView>(R.id.goBackToScreenTextView)
                    .setTextColor(resources.getColor(R.color.main_color))
                requireView().findViewById<TextView>(R.id.goBackToScreenTextView).text =
                    resources.getString(R.string.optimize_route_progress_check_out_order)

                requireView().findViewById<TextView>(R.id.progressTitleTextView).text =
                    resources.getString(R.string.optimize_route_progress_success_title)
            }
            // Reuses the go-back-to-order label from ERROR, but shows the main color and the
            // already-optimized image.
            State.ALREADY_OPTIMIZED -> {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.errorImageView).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.retryTextView).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.alreadyOptimizedImageView).visibility = View.VISIBLE

                requireView().findViewById<TextView>(R.id.goBackToScreenTextView).setTextColor(resources.getColor(R.color.main_color))
                requireView().findViewById<TextView>(R.id.goBackToScreenTextView).text =
                    resources.getString(R.string.optimize_route_progress_go_back_to_order)

                requireView().findViewById<TextView>(R.id.progressTitleTextView).text =
                    resources.getString(R.string.optimize_route_progress_already_optimal_title)
            }
            // The only state that shows the retry button, which leads to onRetryPressed.
            State.ERROR -> {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.errorImageView).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.retryTextView).visibility = View.VISIBLE

                requireView().findViewById<TextView>(R.id.goBackToScreenTextView)
                    .setTextColor(resources.getColor(R.color.black))
                requireView().findViewById<TextView>(R.id.goBackToScreenTextView).text =
                    resources.getString(R.string.optimize_route_progress_go_back_to_order)

                requireView().findViewById<TextView>(R.id.progressTitleTextView).text =
                    resources.getString(R.string.optimize_route_progress_failure_title)
            }
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * Runs for every dismissal path: the go-back button, a spinner tap, or a system dismiss.
     * Because of this, the listener learns of each close exactly here.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        listener?.onDismiss()
    }

    /**
     * When the go-back button is pressed during PROGRESS, onCancel is called before onDismiss.
     */
    interface Listener {
        fun onRetryPressed()
        fun onCancel()
        fun onDismiss()
    }

    /**
     * PROGRESS is applied automatically on the first resume. The other states are set only by the
     * host.
     */
    enum class State {
        PROGRESS,
        ERROR,
        SUCCESS,
        ALREADY_OPTIMIZED
    }
}
