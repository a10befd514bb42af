/*
 * Shows a chosen StepAddress as the field's text and lets that text wrap over up to three
 * scrolling lines. A tap does not open a dialog here; it is handed to the listener given to
 * setOnClickListener, so the caller decides how an address is picked and passes it back through
 * setItem or onItemSelected.
 */
package com.zenberel.delivery.client.ui.utils.pickers;

import android.content.Context;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.zenberel.delivery.client.ui.orders.create.oldform.step.StepAddress;

public class AddressPicker extends Picker<StepAddress> implements OnItemSelectedListener<StepAddress> {

    View.OnClickListener onClickListener;

    public AddressPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after Picker's constructor has called init, which forces a single line, so these
        // settings must come last to take effect.
        setMultiline();
    }

    public AddressPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setMultiline();
    }
    
    private void setMultiline(){
        setSingleLine(false);    
        setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        
        // The field starts one line tall and grows with the text to at most three lines; longer
        // text scrolls inside the field.
        setLines(1);
        setMaxLines(3);
  
        setVerticalScrollBarEnabled(true);
        // Scrolling needs a movement method because Picker makes the field non-focusable and
        // consumes its touches.
        setMovementMethod(ScrollingMovementMethod.getInstance());
        setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
    }

    @Override
    protected void onClick() {
        if(onClickListener != null)
            onClickListener.onClick(this);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }

	@Override
	protected void updateView() {
		if (item == null) {
			setText("");
		} else {
			setText(item.getAddressText());
		}

	}
}
