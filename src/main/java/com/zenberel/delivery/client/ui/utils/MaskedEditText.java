package com.zenberel.delivery.client.ui.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.zenberel.delivery.client.R;

/**
 * Text field formatted by a mask from the layout, e.g. "#### #### #### ####" or "##/##". Each '#'
 * takes one digit, every other character is shown as it is. Without a mask it behaves like a plain
 * field and its unmasked text is the whole text.
 */
public class MaskedEditText extends EditTextPlus {
    private static final char PLACEHOLDER = '#';

    private String mask;
    private boolean formatting;

    public MaskedEditText(Context context) {
        super(context);
        init();
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readMask(context, attrs);
        init();
    }

    public MaskedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readMask(context, attrs);
        init();
    }

    private void readMask(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaskedEditText);
        // Index 0 is the mask.
        mask = a.getString(0);
        a.recycle();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The replace below fires this watcher again; the flag stops that nested pass.
                if (formatting || TextUtils.isEmpty(mask)) {
                    return;
                }
                String formatted = format(digitsOf(s));
                if (!formatted.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), formatted);
                    formatting = false;
                    setSelection(s.length());
                }
            }
        });
    }

    /**
     * Puts the digits into the mask. Literal characters are written only while digits remain, so
     * "12" in "##/##" gives "12" and "123" gives "12/3". Extra digits are dropped.
     */
    private String format(String digits) {
        StringBuilder result = new StringBuilder();
        int next = 0;
        for (int i = 0; i < mask.length() && next < digits.length(); i++) {
            char m = mask.charAt(i);
            if (m == PLACEHOLDER) {
                result.append(digits.charAt(next++));
            } else {
                result.append(m);
            }
        }
        return result.toString();
    }

    private static String digitsOf(CharSequence text) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                digits.append(text.charAt(i));
            }
        }
        return digits.toString();
    }

    /**
     * The characters typed into the mask's placeholders, without the literal characters.
     */
    public String getUnmaskedText() {
        Editable text = getText();
        String value = text == null ? "" : text.toString();
        if (TextUtils.isEmpty(mask)) {
            return value;
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < value.length() && i < mask.length(); i++) {
            if (mask.charAt(i) == PLACEHOLDER) {
                result.append(value.charAt(i));
            }
        }
        return result.toString();
    }

    /**
     * True when every placeholder of the mask holds a character; without a mask, when the field is
     * not empty.
     */
    public boolean isFilled() {
        if (TextUtils.isEmpty(mask)) {
            return getText() != null && getText().length() > 0;
        }
        int placeholders = 0;
        for (int i = 0; i < mask.length(); i++) {
            if (mask.charAt(i) == PLACEHOLDER) {
                placeholders++;
            }
        }
        return getUnmaskedText().length() == placeholders;
    }

    /**
     * Shows an unmasked value, formatted by the mask.
     */
    public void setMaskedText(String value) {
        setText(value);
    }
}
