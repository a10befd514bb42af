/*
 * Address field built on TitledPicker that writes the chosen StepAddress text into the inner edit
 * text returned by getEditText. onClick passes this view to the listener stored by
 * setOnClickListener, so the caller decides how an address is picked.
 */
package com.zenberel.delivery.client.ui.utils.pickers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenberel.delivery.client.ui.orders.create.oldform.step.StepAddress;

public class TitledAddressPicker extends TitledPicker<StepAddress> implements OnItemSelectedListener<StepAddress> {

    View.OnClickListener onClickListener;

    public TitledAddressPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitledAddressPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TitledAddressPicker(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void onClick() {
        // With no listener stored, onClick does nothing.
        if(onClickListener != null)
            onClickListener.onClick(this);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }

	@Override
	protected void updateView() {
		// A null item clears the inner text.
		if (item == null) {
			getEditText().setText("");
		} else {
			getEditText().setText(item.getAddressText());
		}

	}
}
