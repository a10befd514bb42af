/*
 * Formats a phone number while it is typed: after each edit, the watcher keeps the digits and
 * drops everything else, stopping at the phone format's digit count. It then rebuilds the text
 * with the format's separator symbols inserted before digit positions, writes it back and moves
 * the cursor to the end. The format comes from the LocaleFactory singleton once, in init, and both
 * the watcher and getStringBuilder use it. Writing the formatted text back fires the watcher
 * again, so a flag shared between the two calls makes the second call return at once.
 */
package com.zenberel.delivery.client.ui.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.zenberel.delivery.client.localization.BasePhoneFormat;
import com.zenberel.delivery.client.localization.LocaleFactory;

public class PhoneNumberEditText extends EditTextPlus {

    BasePhoneFormat phoneFormat;

    public PhoneNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PhoneNumberEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        phoneFormat = LocaleFactory.getInstance().getPhoneFormat();

        addTextChangedListener(new TextWatcher() {

            // Set just before the watcher's own setText. The nested afterTextChanged call sees it,
            // clears it and returns, so the formatted text is not formatted again.
            boolean programmaticChange = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skip the change caused by our own setText below
                if (programmaticChange) {
                    programmaticChange = false;
                    return;
                }

                // The buffer is sized to the format's digit count, and the loop stops once it is
                // full. Extra digits are therefore cut off, not rejected.
                char[] phoneNumberCharacters = new char[phoneFormat.getDigitsCount()];
                int phoneNumberLength = 0;

                String source = s.toString();

                for (int i = 0; i < source.length() && phoneNumberLength < phoneFormat.getDigitsCount(); i++) {
                    char currentChar = source.charAt(i);
                    // Only ASCII 0–9 are kept. Separators, spaces and letters from the old text or
                    // the user's input are discarded here, then added again by getStringBuilder.
                    if (currentChar >= '0' && currentChar <= '9') {
                        phoneNumberCharacters[phoneNumberLength] = currentChar;
                        phoneNumberLength++;
                    }
                }

                StringBuilder sb = getStringBuilder(phoneNumberCharacters, phoneNumberLength, phoneFormat);

                programmaticChange = true;

                String resultString = sb.toString();

                setText(resultString);
                // The cursor always moves to the end after a reformat, because the inserted
                // symbols shift the positions of the characters.
                setSelection(resultString.length());
            }

        });
    }

    /**
     * Each digit index i first gets symbolForPosition(i), if that is not null, and then the digit.
     * For example, if position 0 had the symbol "+" and the others had none, digits 1 and 2 would
     * give "+12". Symbols for positions at or past the digit count are never added. The symbol
     * count is only the builder's starting capacity.
     */
    private StringBuilder getStringBuilder(char[] phoneNumberCharacters, int phoneNumberLength, BasePhoneFormat phoneFormat) {
        StringBuilder sb = new StringBuilder(phoneFormat.getSymbolsNumber());

        for(int i = 0; i < phoneNumberLength; i++) {
            if (phoneFormat.symbolForPosition(i) != null) {
                sb.append(phoneFormat.symbolForPosition(i));
            }

            sb.append(phoneNumberCharacters[i]);
        }
        return sb;
    }
}
