/*
 * Displays the loaded cancellation reasons as a list dialog and reports the tapped reason to the
 * listener given at construction. The constructor only stores the reasons. onCreate copies them
 * into a new list, wraps that list in CancelReasonAdapter and attaches the adapter to the
 * inherited listView. The adapter's bindView writes each reason's name into its row.
 */
package com.zenberel.delivery.client.ui.orders.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.model.CancelReason;
import com.zenberel.delivery.client.model.CancelReasonsList;
import com.zenberel.delivery.client.ui.utils.pickers.BaseDialogAdapter;
import com.zenberel.delivery.client.ui.utils.pickers.BaseListPickerDialog;
import com.zenberel.delivery.client.ui.utils.pickers.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Диалоговое окно, которое содержит лист для выбора причины отмены
 */
public class CancelReasonPickerDialog extends BaseListPickerDialog<CancelReason>
{

    // Допустимые причины
    private CancelReasonsList cancelReasonsList;

    /**
     * Конструктор
     */
    public CancelReasonPickerDialog(Context context, CancelReasonsList cancelReasonsList, OnItemSelectedListener<CancelReason> itemSelectedListener)
    {
        super(context, itemSelectedListener);

        this.cancelReasonsList = cancelReasonsList;
    }

    /**
     * Настроить диалоговое окно
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The base dialog's setup runs first, and only then are the inherited adapter and listView
        // fields set and used.
        super.onCreate(savedInstanceState);

        // The adapter gets its own ArrayList holding the same CancelReason objects, in the order
        // getItems yields them, so the model's collection itself is never handed to the adapter.
        List<CancelReason> reasonsList = new ArrayList<CancelReason>();

        for (CancelReason r : cancelReasonsList.getItems())
        {
            reasonsList.add(r);
        }

        // The adapter is stored in the inherited adapter field as well as set on listView.
        adapter = new CancelReasonAdapter(getContext(), reasonsList);

        listView.setAdapter(adapter);
    }

    /**
     * Адаптер для причин
     */
    public class CancelReasonAdapter extends BaseDialogAdapter<CancelReason>
    {
        /**
         * Конструктор
         *
         * @param context      Контекст
         * @param pickerItems  Выбираемые элементы
         */
        CancelReasonAdapter(Context context, List<CancelReason> pickerItems)
        {
            super(context, pickerItems);
        }

        /**
         * Устанавливаем данные
         *
         * @param reason Причина для отображения
         * @param itemView Вью элемента списка
         */
        @Override
        protected void bindView(CancelReason reason, View itemView)
        {
            // The row view must contain a view with id text1, otherwise setText fails on a null
            // reference.
            TextView reasonName = (TextView) itemView.findViewById(R.id.text1);
            reasonName.setText(reason.getName());
        }
    }

}
