/*
 * Base for read-only fields whose value comes from a dialog: the field cannot take focus or
 * typing, shows a dropdown icon and opens the picker on a short tap. Subclasses implement onClick
 * to open their picker and updateView to render the stored item. Selections come in through
 * onItemSelected, which stores the item with setItem, clears any error, re-renders and then
 * notifies every registered listener.
 */
package com.zenberel.delivery.client.ui.utils.pickers;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.zenberel.delivery.client.R;
import com.zenberel.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class Picker<T> extends AppCompatEditText implements OnItemSelectedListener<T> {
    private List<OnItemSelectedListener<T>> onItemSelectedListeners = new ArrayList<OnItemSelectedListener<T>>();
    protected T item;

    public Picker(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // init is called from this constructor, so a subclass override runs before that subclass's
        // own field initializers and constructor body; it must not depend on them.
        init(context, attrs);
    }

    public Picker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        setSingleLine(true);
        // Not focusable, so a tap does not raise the keyboard or place a cursor, and the text can
        // only change in code.
        setFocusable(false);
        setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        setFocusableInTouchMode(false);
        // The dimension resource is already in pixels, so the size is applied as px to avoid
        // scaling it a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.edit_text_font_size));
        setHintTextColor(context.getResources().getColor(R.color.greyish));
        setCompoundDrawablePadding(0);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_dropdown, 0);

        // A short tap opens the picker; all touch events are consumed so the field never gets focus
        setOnTouchListener(new OnTouchListener() {
            private long startClickTime;
            // Taps shorter than 200 ms count as clicks; for example, down at 1000 ms and up at
            // 1150 ms gives 150 and opens the picker, while up at 1250 ms gives 250 and is
            // ignored.
            final static int MAX_CLICK_DURATION = 200;
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startClickTime = Calendar.getInstance().getTimeInMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                    if (clickDuration < MAX_CLICK_DURATION) {
                        // Hides any keyboard left open by another field before the picker appears.
                        Utils.hideKeyboard(v);
                        onClick();
                    }
                }

                // Consuming every event stops EditText's own touch, selection and click handling,
                // so onClick is the only way a tap takes effect.
                return true;
            }
        });
    }
    
    public void addOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        onItemSelectedListeners.add(listener);
    }
    
    protected abstract void onClick();

	protected abstract void updateView();
    
    @Override
    public void onItemSelected(T item) {
        setItem(item);
        
        for(OnItemSelectedListener<T> listener : onItemSelectedListeners) {
            if(listener != null) {
                listener.onItemSelected(this.item);
            }
        }
    }
    
    /**
     * Clears a validation error once a value is set and re-renders, but does not notify listeners;
     * use onItemSelected for that.
     */
    public void setItem(T item) {
        setError(null);
        this.item = item;
        updateView();
    }
    
    public T getItem() {
        return item;
    } 
}
