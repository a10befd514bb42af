/*
 * A button that sets the Roboto Medium typeface from FontsManager in every constructor. The layout
 * editor preview is the exception and keeps the default font.
 */
package com.zenberel.delivery.client.ui.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class ButtonPlus extends AppCompatButton {
    public ButtonPlus(Context context) {
        super(context);
        // In the layout editor, init is skipped so that FontsManager is not called during preview.
        if (isInEditMode()) {
            return;
        }
        init();
    }

    public ButtonPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            return;
        }

        init();
    }

    public ButtonPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isInEditMode()) {
            return;
        }

        init();
    }

    private void init() {
        setTypeface(FontsManager.getTypeface(FontsManager.ROBOTO_MEDIUM));
    }
}
