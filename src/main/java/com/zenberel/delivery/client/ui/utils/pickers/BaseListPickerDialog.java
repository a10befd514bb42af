/*
 * Alert dialog that lists items in a single-choice ListView with a title and a cancel button. A
 * subclass must call super.onCreate and then assign adapter and set it on listView, because the
 * click handler reads the chosen item from adapter. A row click records the position in both the
 * adapter and the list, passes the item to the listener and, unless auto-dismiss is off, closes
 * the dialog. The title may be set before the dialog is created; it is kept and applied once the
 * views exist.
 */
package com.zenberel.delivery.client.ui.utils.pickers;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.ui.utils.TextViewPlus;

public abstract class BaseListPickerDialog<T> extends AlertDialog {
    protected BaseDialogAdapter<T> adapter;
    protected ListView listView;
    protected TextViewPlus titleTextView;
    private Button cancelButton;
    private OnItemSelectedListener<T> listener;
    private OnDialogCancelListener cancelListener;
    /**
     * When true, picking a row closes the dialog right after the listener has run.
     */
    private boolean autoDismiss = true;
    private String title;

    public BaseListPickerDialog(Context context, OnItemSelectedListener<T> listener, OnDialogCancelListener cancelListener) {
        super(context);
        this.listener = listener;
        this.cancelListener = cancelListener;
    }

    public BaseListPickerDialog(Context context, OnItemSelectedListener<T> listener) {
        this(context, listener, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_picker_dialog);
        listView = (ListView) findViewById(R.id.list_view);
        cancelButton = (Button) findViewById(R.id.cancel);
        titleTextView = (TextViewPlus) findViewById(mx.delivery.client.R.id.titleTextView);

        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // Applies a title given through setTitle before onCreate, when titleTextView did not exist
        // yet.
        titleTextView.setText(title);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cancelListener != null) {
                    cancelListener.onCanceled();
                }
                // The cancel listener runs first, then the dialog is cancelled.
                cancel();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection must be stored before it is read back on the next line; otherwise
                // getSelectedItem would return the previous item or null.
                setSelectedItemPosition(position);
                T item = adapter.getSelectedItem();

                if (listener != null) {
                    listener.onItemSelected(item);
                }

                if (autoDismiss) {
                    dismiss();
                }
            }
        });
    }

    /**
     * Needs both listView and adapter, so it works only after onCreate and after the subclass has
     * assigned adapter.
     */
    public void setSelectedItemPosition(int position) {
        adapter.setSelectedItemPosition(position);
        listView.setItemChecked(position, true);
    }

    public T getSelectedItem() {
        return adapter.getSelectedItem();
    }
    
    /**
     * Takes a String, so String arguments resolve here instead of to AlertDialog's CharSequence
     * setTitle.
     */
    public void setTitle(String title) {
        this.title = title;

        // Before onCreate the view is still null; the stored title is applied later in onCreate.
        if(titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }
}
