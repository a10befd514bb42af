// Stand-in for the redmadrobot input-mask library: a working mask. In the format, text in square
// brackets is slots: 0 a digit, 9 an optional digit, A a letter, a an optional letter, _ a letter or
// digit, - an optional letter or digit; characters outside brackets are fixed and are not extracted.
// Input that fits no slot is skipped; typed fixed characters are taken as themselves.
package com.redmadrobot.inputmask.helper;

import com.redmadrobot.inputmask.model.CaretString;

public class Mask {
    private final String format;

    public Mask(String format) {
        this.format = format;
    }

    public Result apply(CaretString text, boolean autocomplete) {
        String input = text.getString();
        int caret = Math.max(0, Math.min(text.getCaretPosition(), input.length()));
        StringBuilder formatted = new StringBuilder();
        StringBuilder extracted = new StringBuilder();
        int formattedCaret = -1;
        int in = 0;
        int m = 0;
        boolean inSlots = false;
        while (m < format.length()) {
            char f = format.charAt(m);
            if (!inSlots && f == '[') { inSlots = true; m++; continue; }
            if (inSlots && f == ']') { inSlots = false; m++; continue; }
            if (formattedCaret < 0 && in >= caret) formattedCaret = formatted.length();
            if (!inSlots) {
                // A fixed character is written while input remains, or at the end when autocompleting.
                if (in >= input.length() && !autocomplete) break;
                formatted.append(f);
                if (in < input.length() && input.charAt(in) == f) in++;
                m++;
                continue;
            }
            if (in >= input.length()) break;
            char c = input.charAt(in);
            if (fits(f, c)) {
                formatted.append(c);
                extracted.append(c);
                in++;
                m++;
            } else if (f == '9' || f == 'a' || f == '-') {
                m++;
            } else {
                in++;
            }
        }
        if (formattedCaret < 0 || caret >= input.length()) formattedCaret = formatted.length();
        return new Result(new CaretString(formatted.toString(), formattedCaret, CaretString.CaretGravity.FORWARD),
                extracted.toString(), !hasMandatorySlot(m, inSlots));
    }

    private static boolean fits(char slot, char c) {
        switch (slot) {
            case '0': case '9': return Character.isDigit(c);
            case 'A': case 'a': return Character.isLetter(c);
            case '_': case '-': return Character.isLetterOrDigit(c);
            default: throw new IllegalArgumentException("Unknown mask slot " + slot);
        }
    }

    /** Whether the format from index m on still has a slot that must be filled. */
    private boolean hasMandatorySlot(int m, boolean inSlots) {
        for (int i = m; i < format.length(); i++) {
            char f = format.charAt(i);
            if (f == '[') inSlots = true;
            else if (f == ']') inSlots = false;
            else if (inSlots && (f == '0' || f == 'A' || f == '_')) return true;
        }
        return false;
    }

    public static class Result {
        private final CaretString formattedText;
        private final String extractedValue;
        private final boolean complete;

        public Result(CaretString formattedText, String extractedValue, boolean complete) {
            this.formattedText = formattedText;
            this.extractedValue = extractedValue;
            this.complete = complete;
        }

        public CaretString getFormattedText() {
            return formattedText;
        }

        public String getExtractedValue() {
            return extractedValue;
        }

        public boolean getComplete() {
            return complete;
        }
    }
}
