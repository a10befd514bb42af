/*
 * Provides a numeric text field that keeps only the digits the user types and appends a space plus
 * the locale's weight-unit suffix. A text watcher rewrites the whole text after every edit and
 * places the cursor just before the suffix. Because that rewrite fires the watcher again, a flag
 * makes the watcher skip exactly one pass. After each rewrite, the registered listener receives
 * the digits read back through getValue.
 */
package com.zenberel.delivery.client.ui.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.zenberel.delivery.client.localization.LocaleFactory;

public class WeightEditText extends EditTextPlus {
    private OnValueChangedListener onValueChangedListener;

    public WeightEditText(Context context) {
        super(context);
        init();
    }

    public WeightEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeightEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private String suffix;

    private void init() {
        suffix = " " + LocaleFactory.getInstance().getWeightUnit().getSuffix();
        addTextChangedListener(new TextWatcher() {
            // Set just before this watcher's own setText call and cleared on the re-entrant pass
            // that call triggers, so the rewrite does not loop.
            boolean programmaticChange = false;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (programmaticChange) {
                    programmaticChange = false;
                    return;
                }
                // Strips every non-digit, including the space and letters of the previous suffix,
                // before the suffix is added again; for example "1a2" plus the old suffix becomes
                // "12" plus the suffix.
                String newText = editable.toString().replaceAll("\\D+", "");
                newText += suffix;

                // Must be set before setText, because setText calls afterTextChanged again
                // synchronously.
                programmaticChange = true;
                String str = newText;
                setText(newText);
                // Puts the cursor after the digits, so for "12" plus the suffix it lands at
                // position 2.
                setSelection(str.length() - suffix.length());

                if (onValueChangedListener != null) {
                    onValueChangedListener.onValueChanged(getValue());
                }
            }
        });
    }

    public String getValue() {
        Editable currentText = super.getText();
        // Text shorter than the suffix cannot contain it, so it is returned unchanged.
        if (currentText.length() < suffix.length()) {
            return currentText.toString();
        } else {
            return currentText.toString().replace(suffix, "").trim();
        }
    }

    public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        this.onValueChangedListener = onValueChangedListener;
    }

    public interface OnValueChangedListener {
        void onValueChanged(String newValue);
    }
}
