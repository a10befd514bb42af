// Stand-in for the redmadrobot input-mask library: a text with a caret position and the direction the
// caret moves while typing.
package com.redmadrobot.inputmask.model;

public class CaretString {
    private final String string;
    private final int caretPosition;
    private final CaretGravity caretGravity;

    public CaretString(String string, int caretPosition, CaretGravity caretGravity) {
        this.string = string;
        this.caretPosition = caretPosition;
        this.caretGravity = caretGravity;
    }

    public String getString() {
        return string;
    }

    public int getCaretPosition() {
        return caretPosition;
    }

    public enum CaretGravity {
        FORWARD, BACKWARD
    }
}
