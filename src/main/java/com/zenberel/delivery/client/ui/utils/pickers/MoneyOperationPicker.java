/*
 * Field for choosing a MoneyOperation: a tap runs the optional custom listener, then opens
 * MoneyOperationPickerDialog with this picker as its selection listener. A choice comes back
 * through Picker.onItemSelected, which stores the item, shows its text through updateView and
 * forwards it to registered listeners.
 */
package com.zenberel.delivery.client.ui.utils.pickers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Window;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.model.MoneyOperation;

import java.util.List;

public class MoneyOperationPicker extends Picker<MoneyOperation> {
	private CustomClickListener customClickListener;
    private List<MoneyOperation> availableMonayOperations;

	public MoneyOperationPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MoneyOperationPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Must be called before showPickDialog, because the dialog builds its rows from this list when
	 * it is created.
	 */
	public void setAvailableMoneyOperations(List<MoneyOperation> availableMonayOperations) {
		this.availableMonayOperations = availableMonayOperations;
	}
	
    public void showPickDialog() {
        MoneyOperationPickerDialog dialog = new MoneyOperationPickerDialog(getContext(), this, availableMonayOperations);
        // The title bar is removed before show, and the dialog's own title view shows the text set
        // next.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);        
        dialog.setTitle(getContext().getResources().getString(R.string.money_operation));
        dialog.show();    
    }
    
    @Override
    protected void onClick() {
        if (customClickListener != null) {
            customClickListener.onClick();
        }

        showPickDialog();
    }
    
    @Override
    protected void updateView() {
        if (item == null) {
            setText("");
        } else {
            // The same text helper is used for the dialog rows, so the field matches the row that
            // was picked.
            setText(MoneyOperation.textForMoneyOperation(getContext(), item));
        }
    }
    
    public void setCustomClickListener(CustomClickListener listener) {
        this.customClickListener = listener;
    }

    public static interface CustomClickListener {
        public void onClick();
    }
}
