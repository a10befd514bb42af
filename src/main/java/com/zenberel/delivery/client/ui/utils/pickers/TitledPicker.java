/*
 * Turns the titled text field into a read-only picker: the inner edit text cannot take focus, and
 * a short tap on it hides the keyboard and calls the subclass's onClick. A chosen value arrives
 * through onItemSelected, is stored by setItem, shown by the subclass's updateView, and then
 * passed on to each registered listener in the order they were added.
 */
package com.zenberel.delivery.client.ui.utils.pickers;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenberel.delivery.client.ui.utils.TitledEditText;
import com.zenberel.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class TitledPicker<T> extends TitledEditText implements OnItemSelectedListener<T> {

    protected T item;
    /**
     * Listeners added through addOnItemSelectedListener; a listener added twice stays in the list
     * twice and is called twice.
     */
    private List<OnItemSelectedListener<T>> onItemSelectedListeners = new ArrayList<OnItemSelectedListener<T>>();


    public TitledPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitledPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TitledPicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // With focus disabled, a tap never places a cursor or raises the keyboard, so the field
        // acts only as a button.
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        editText.setOnTouchListener(new View.OnTouchListener() {

            private static final int MAX_CLICK_DURATION = 200;
            private long startClickTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        startClickTime = Calendar.getInstance().getTimeInMillis();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                        if (clickDuration < MAX_CLICK_DURATION) {
                            Utils.hideKeyboard(v);
                            onClick();
                        }
                    }
                }

                return true;
            }
        });
    }

    /**
     * Что должно происходить по клику
     */
    protected abstract void onClick();

    /**
     * Добавление слушателя
     */
    public void addOnItemSelectedListener(OnItemSelectedListener<T> listener){
        onItemSelectedListeners.add(listener);
    }

    /**
     * Обновить вид в соответствии с текущим значением
     */
    protected abstract void updateView();


    @Override
    public void onItemSelected(T item) {
        // The value is stored before the loop, so listeners receive the updated item; null entries
        // in the list are skipped.
        setItem(item);
        for (OnItemSelectedListener<T> listener : onItemSelectedListeners) {
            if (listener != null){
                listener.onItemSelected(this.item);
            }
        }
    }

    public void setItem(T item){
        // Clears any error shown on the field, since a new value replaces the one the error was
        // about.
        getEditText().setError(null);
        this.item = item;
        updateView();
    }

    public T getItem() {
        return item;
    }

}
