/*
 * Shows a dialog for cancelling one order with a chosen reason. The close button only dismisses
 * it. The confirm button needs a reason from the picker, then runs a cancel task for the order id.
 * On success it logs analytics, dismisses, and closes the current screen if it is the order detail
 * activity.
 */
package com.zenberel.delivery.client.ui.orders.utils

import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AlertDialog

import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.analytics.AnalyticsTracker
import com.zenberel.delivery.client.api.Response
import com.zenberel.delivery.client.api.tasks.CancelOrderTask
import com.zenberel.delivery.client.api.tasks.OnTaskListener
import com.zenberel.delivery.client.ui.BaseActivity
import com.zenberel.delivery.client.ui.alerts.Icon
import com.zenberel.delivery.client.ui.alerts.MessageBox
import com.zenberel.delivery.client.ui.orders.detail.DetailOrderActivity
import com.zenberel.delivery.client.ui.utils.ButtonPlus

class CancelOrderDialog(context: Context, private val orderId: Long) : AlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cancel_order_dialog)

        // The !! calls require the layout to contain these views; otherwise creating the dialog
        // throws.
        findViewById<ButtonPlus>(R.id.cancelButton)!!.setOnClickListener {
            dismiss()
        }

        findViewById<ButtonPlus>(R.id.cancelOrderButton)!!.setOnClickListener {
            val cancelReasonPicker = findViewById<CancelReasonPicker>(R.id.cancelReasonPicker)!!
            val selectedCancelReason = cancelReasonPicker.item
            // Without a reason no task is created and the dialog stays open.
            if (selectedCancelReason == null) {
                MessageBox.show(R.string.please_select_cancel_reason, Icon.INFO)
                return@setOnClickListener
            }
            val task = CancelOrderTask(orderId, selectedCancelReason.code, context)
            task.addOnTaskListener(object : OnTaskListener {
                override fun onTaskComplete(response: Response) {
                    AnalyticsTracker.trackEvent(context, AnalyticsTracker.AnalyticsEvent.ORDER_CANCELLED)
                    dismiss()
                    // The exact class is compared, so a subclass of the detail activity is not
                    // finished.
                    if (BaseActivity.getCurrentActivity().javaClass == DetailOrderActivity::class.java) {
                        BaseActivity.getCurrentActivity().finish()
                    }
                }

                // On failure nothing happens, so the dialog stays open and the user can press
                // cancel again.
                override fun onTaskFailed(response: Response) {
                }

            })
            task.execute()
        }
    }
}
