/*
 * Shows the order form's extra delivery options as five switches and keeps them in step with an
 * ExtraOptionViewModel. bindData stores the view model, then sets each switch state, shows or
 * hides the door-to-door, motobox and handling containers, and fills in the door-to-door title and
 * subtitle. Every switch toggle, whether made by the user or by bindData, is reported to the
 * shared listener with the bound item's id and the matching OrderFormField.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.view_holders

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.ui.orders.create.OrderFormField
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.ExtraOptionViewModel

import java.util.HashMap

class ExtraOptionViewHolder(itemView: View) : AbstractOrderCreateViewHolder<ExtraOptionViewModel>(itemView) {

    /**
     * Null until the first bindData call; the listeners pass viewModel?.id, so a toggle before
     * binding reports a null id.
     */
    private var viewModel: ExtraOptionViewModel? = null

    init {
        // The listeners are attached once per holder rather than on every bind, so the same
        // listeners serve each view model this holder is reused for.
        itemView.findViewById<SwitchCompat>(R.id.smsNotificationSwitch).setOnCheckedChangeListener { _, isChecked ->
            listener?.onViewHolderDataChanged(viewModel?.id, OrderFormField.SMS_NOTIFICATION, isChecked)
        }
        itemView.findViewById<SwitchCompat>(R.id.recipientSmsNotificationSwitch).setOnCheckedChangeListener { _, isChecked ->
            listener?.onViewHolderDataChanged(viewModel?.id, OrderFormField.SMS_RECIPIENT_NOTIFICATION, isChecked)
        }
        itemView.findViewById<SwitchCompat>(R.id.doorToDoorSwitch).setOnCheckedChangeListener { _, isChecked ->
            listener?.onViewHolderDataChanged(viewModel?.id, OrderFormField.DOOR_TO_DOOR, isChecked)
        }
        itemView.findViewById<SwitchCompat>(R.id.motoBoxRequiredSwitch).setOnCheckedChangeListener { _, isChecked ->
            listener?.onViewHolderDataChanged(viewModel?.id, OrderFormField.MOTOBOX_REQUIRED, isChecked)
        }
        itemView.findViewById<SwitchCompat>(R.id.handlingRequiredSwitch).setOnCheckedChangeListener { _, isChecked ->
            listener?.onViewHolderDataChanged(viewModel?.id, OrderFormField.HANDLING_REQUIRED, isChecked)
        }
    }

    /**
     * Left empty because the switches report their changes through the listeners set up in init.
     */
    override fun subscribeToViewChanges() {

    }

    override fun bindData(viewModel: ExtraOptionViewModel) {
        // Stored before the switches are set because changing isChecked fires their listeners, and
        // those listeners must read the new id.
        this.viewModel = viewModel

        itemView.findViewById<SwitchCompat>(R.id.smsNotificationSwitch).isChecked = viewModel.isSmsNotificationRequired
        itemView.findViewById<SwitchCompat>(R.id.recipientSmsNotificationSwitch).isChecked = viewModel.isRecipientSmsNotificationRequired
        itemView.findViewById<SwitchCompat>(R.id.doorToDoorSwitch).isChecked = viewModel.isDoorToDoorEnabled
        itemView.findViewById<SwitchCompat>(R.id.motoBoxRequiredSwitch).isChecked = viewModel.isMotoBoxFieldChecked
        itemView.findViewById<SwitchCompat>(R.id.handlingRequiredSwitch).isChecked = viewModel.isHandlingFieldChecked

        // GONE rather than INVISIBLE, so hidden containers take up no space in the row.
        itemView.findViewById<FrameLayout>(R.id.doorToDoorInstructionContainer).visibility = if (viewModel.isDoorToDoorOptionVisible) View.VISIBLE else View.GONE
        itemView.findViewById<FrameLayout>(R.id.motoBoxContainer).visibility = if (viewModel.isMotoBoxFieldVisible) View.VISIBLE else View.GONE
        itemView.findViewById<FrameLayout>(R.id.handlingContainer).visibility = if (viewModel.isHandlingFieldVisible) View.VISIBLE else View.GONE


        itemView.findViewById<TextView>(R.id.doorToDoorTitleTextView).text = viewModel.doorToDoorTitleFromTranslation
        itemView.findViewById<TextView>(R.id.doorToDoorSubtitleTextView).text = viewModel.doorToDoorSubtitleFromTranslation
    }

    /**
     * No field errors are shown for these options.
     */
    override fun updateViewHolderErrors(errors: HashMap<OrderFormField, String>) {

    }
}
