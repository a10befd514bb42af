// Stand-in for the redmadrobot input-mask library: a TextWatcher that keeps an EditText formatted by a
// Mask and reports the extracted value. Fixed characters are completed only while typing at the end,
// so deleting back over them works.
package com.redmadrobot.inputmask;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.redmadrobot.inputmask.helper.Mask;
import com.redmadrobot.inputmask.model.CaretString;

public class MaskedTextChangedListener implements TextWatcher {
    public static final Companion Companion = new Companion();

    private final Mask mask;
    private final EditText field;
    private final ValueListener valueListener;
    private boolean editing;
    private boolean typedAtEnd;

    public MaskedTextChangedListener(String format, EditText field, ValueListener valueListener) {
        this.mask = new Mask(format);
        this.field = field;
        this.valueListener = valueListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        typedAtEnd = count > 0 && start + count == s.length();
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editing) return;
        int caret = field.getSelectionEnd() < 0 ? s.length() : field.getSelectionEnd();
        Mask.Result result = mask.apply(new CaretString(s.toString(), caret, CaretString.CaretGravity.FORWARD), typedAtEnd);
        String formatted = result.getFormattedText().getString();
        editing = true;
        if (!formatted.equals(s.toString())) s.replace(0, s.length(), formatted);
        field.setSelection(Math.min(result.getFormattedText().getCaretPosition(), field.length()));
        editing = false;
        if (valueListener != null) valueListener.onTextChanged(result.getComplete(), result.getExtractedValue(), formatted);
    }

    public interface ValueListener {
        void onTextChanged(boolean maskFilled, String extractedValue, String formattedValue);
    }

    public static final class Companion {
        private Companion() {
        }

        public MaskedTextChangedListener installOn(EditText editText, String primaryFormat, ValueListener valueListener) {
            MaskedTextChangedListener listener = new MaskedTextChangedListener(primaryFormat, editText, valueListener);
            // Only the text watcher is registered here. The library's installOn also makes the
            // listener the field's focus listener, so in this stub, focusing the field starts no
            // formatting.
            editText.addTextChangedListener(listener);
            return listener;
        }
    }
}
