package com.zenberel.delivery.client.ui.utils.pickers.transport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Window;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.model.UpdatableModel;
import com.zenberel.delivery.client.model.VehicleType;
import com.zenberel.delivery.client.model.VehicleTypesList;
import com.zenberel.delivery.client.ui.alerts.DProgressDialog;
import com.zenberel.delivery.client.ui.alerts.MessageBox;
import com.zenberel.delivery.client.ui.utils.pickers.OnItemSelectedListener;
import com.zenberel.delivery.client.ui.utils.pickers.Picker;

import java.util.List;

/**
 * Класс для выбора типа транспортного средства
 */
public class TransportTypePicker extends Picker<VehicleType> implements OnItemSelectedListener<VehicleType>, UpdatableModel.UpdateListener<VehicleTypesList> {

    /**
     * Created only in showPickDialog when no types are loaded. onUpdated does nothing while this
     * is null.
     */
    private DProgressDialog progressDialog;

    @Override
    protected void onClick() {
        showPickDialog();
    }

    /**
     * Показать диалог для выбора транспорта на основе уже загруженных типов транспорта
     */
    public void showPickDialog() {
        // With no types loaded, they are fetched first. The chooser then opens from onUpdated once
        // loading succeeds.
        if (VehicleTypesList.getInstance().isEmpty()) {
            // Данных о доступных типах транспорта нет, загружаем их
            progressDialog = DProgressDialog.show(getContext(), null, null);
            VehicleTypesList.getInstance().addListener(TransportTypePicker.this);
            VehicleTypesList.getInstance().update(true); // Загрузка доступных типов транспорта
        } else {
            showChoseDialog();
        }
    }

    /**
     * Показать диалог выбора типа транспортного средства
     */
    private void showChoseDialog() {
        // Показываем диалог выбора транспорта
        TransportTypePickerDialog dialog = new TransportTypePickerDialog(getContext(), this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setTitle(getContext().getResources().getString(R.string.pick_transport));
        dialog.show();
    }

    @Override
    protected void updateView() {
        if (item == null) {
            setText("");
        } else {
            setText(item.getName());
        }
    }

    public TransportTypePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransportTypePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Слушатель загрузки списка типов транспортных средств на виджете выбора типа транспортного средства
     */
    @Override
    public void onUpdated(VehicleTypesList updatedList, boolean success, List<com.zenberel.delivery.client.api.Error> errors) {
        // Results are handled only after this picker has shown a progress dialog. The picker stops
        // listening and closes the dialog, then the chooser or an error message appears.
        if (progressDialog != null) {
            updatedList.removeListener(this);
            progressDialog.dismiss();
            progressDialog = null;
            if (success) {
                // The chooser reads the shared VehicleTypesList that the update just filled.
                showChoseDialog();
            } else {
                MessageBox.show(R.string.error, R.string.error_during_updating_vehicle_types);
            }
        }
    }

    @Override
    public void updateStarted(VehicleTypesList list, boolean updatable) {
        // Do nothing
    }
}
