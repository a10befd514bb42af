/*
 * Shows a tappable field for picking an order cancellation reason, and loads the reasons only when
 * they are first needed. A click goes to showPickDialog. If reasons are already held, it opens the
 * choice dialog at once. Otherwise it shows a progress dialog, starts an update of a fresh
 * CancelReasonsList and waits for onUpdated, which closes the progress dialog and then opens
 * either the choice dialog or an error box. The loaded list stays in a field and is reused by
 * later clicks while it is non-empty.
 */
package com.zenberel.delivery.client.ui.orders.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Window;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.model.CancelReason;
import com.zenberel.delivery.client.model.CancelReasonsList;
import com.zenberel.delivery.client.model.UpdatableModel;
import com.zenberel.delivery.client.ui.alerts.DProgressDialog;
import com.zenberel.delivery.client.ui.alerts.MessageBox;
import com.zenberel.delivery.client.ui.utils.pickers.OnItemSelectedListener;
import com.zenberel.delivery.client.ui.utils.pickers.Picker;

import java.util.List;

/**
 * Компонент для выбора причины отказа для сценария Отмены заказа
 */
public class CancelReasonPicker extends Picker<CancelReason> implements OnItemSelectedListener<CancelReason>, UpdatableModel.UpdateListener<CancelReasonsList>
{

    // Диалог, который будем показывать пока идет загрузка причин
    private DProgressDialog progressDialog;

    // Список причин, из которого будем выбирать
    private CancelReasonsList cancelReasonsList;

    public CancelReasonPicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CancelReasonPicker(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onClick()
    {
        showPickDialog();
    }

    /**
     * Отобразить диалог выбора в зависимости от статуса загрузки списка причин
     */
    public void showPickDialog()
    {
        // An empty list counts as not loaded, so a failed or empty load is tried again on the next
        // click, with a new list object and a new listener registration.
        if (cancelReasonsList == null || cancelReasonsList.isEmpty())
        {
            progressDialog = DProgressDialog.show(getContext(), null, null);
            cancelReasonsList = new CancelReasonsList();
            // The listener is registered before update is called, so this picker is already
            // subscribed when the update reports its result.
            cancelReasonsList.addListener(this);
            cancelReasonsList.update(true);
        }
        else
        {
            showChoseDialog();
        }
    }

    /**
     * Отобразить диалог выбора причины
     */
    private void showChoseDialog()
    {
        // This picker is passed as the selection listener, so a reason tapped in the dialog is
        // reported back here.
        CancelReasonPickerDialog pickDialog = new CancelReasonPickerDialog(getContext(), cancelReasonsList, this);

        // This must come before show(), because window features can only be requested before the
        // dialog's content is set up on its first show.
        pickDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pickDialog.setTitle(getContext().getResources().getString(R.string.pick_cancel_reason_title));
        pickDialog.show();
    }

    @Override
    protected void updateView()
    {
        // A null item clears the text, so a reset selection does not leave the previous reason on
        // screen.
        if (item == null)
        {
            setText("");
        }
        else
        {
            setText(item.getName());
        }
    }

    @Override
    public void onUpdated(CancelReasonsList model, boolean success, List<com.zenberel.delivery.client.api.Error> errors)
    {
        // Reacts only after showPickDialog has created a progress dialog.
        if (progressDialog != null)
        {
            progressDialog.dismiss();

            if (success)
            {
                showChoseDialog();
            }
            else
            {
                MessageBox.show(R.string.error, R.string.error_during_updating_cancel_reasons);
            }
        }
    }

    @Override
    public void updateStarted(CancelReasonsList model, boolean isByUser)
    {

    }

}
