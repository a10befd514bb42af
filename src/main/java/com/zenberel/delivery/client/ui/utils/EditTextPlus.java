/*
 * An EditText that applies a font named by its Font attribute, or a default font, and sets a light
 * gray hint color. When setRestrictNewLine(true) is called, it removes newline characters after
 * each text change. In builds where the overlay flag is on, it also draws its own resource entry
 * name over itself.
 */
package com.zenberel.delivery.client.ui.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.zenberel.delivery.client.BuildConfig;
import com.zenberel.delivery.client.R;

public class EditTextPlus extends AppCompatEditText {

    public EditTextPlus(Context context) {
        // This constructor has no attributes, so no font is set and the inherited typeface stays.
        super(context);
        init(context);
    }

    public EditTextPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A font is applied only when attributes are present.
        if (attrs != null) {
            readAttributes(context, attrs);
        }

        init(context);
    }

    public EditTextPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            readAttributes(context, attrs);
        }

        init(context);
    }


    /**
     * Read on every text change, so turning it on affects later edits only; newlines already in
     * the text stay until the next change.
     */
    private boolean restrictNewLine = false;

    private void init(Context context) {
        this.setHintTextColor(context.getResources().getColor(R.color.light_gray));

        this.addTextChangedListener(new TextWatcher() {
            // One flag per watcher, set while this watcher is making its own replacements.
            boolean programmaticChange;

            public void beforeTextChanged(CharSequence charS, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charS, int start, int before, int count) {
            }

            public void afterTextChanged(Editable ss) {
                if (restrictNewLine && !programmaticChange) {
                    // Walks backwards so each removal does not shift the indices still to be
                    // checked. The flag keeps this watcher from running again for its own
                    // replaces.
                    programmaticChange = true;
                    // For "a\nb\n" (length 4): i=4 removes the newline at index 3, i=3 checks "b",
                    // and i=2 removes the newline at index 1, which leaves "ab".
                    for (int i = ss.length(); i > 0; i--) {
                        if (ss.subSequence(i - 1, i).toString().equals("\n"))
                            ss.replace(i - 1, i, "");
                    }
                    programmaticChange = false;
                }
            }
        });
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // Draws the view's resource entry name in red at (10, 100). A view with no valid id makes
        // getResourceEntryName throw, and the catch then skips the label.
        if (BuildConfig.VIEWS_OVERLAY_ENABLED) {
            Paint paint = new Paint();
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(35);
            try {
                canvas.drawText(String.valueOf(getResources().getResourceEntryName(getId())), 10, 100 , paint);
            } catch (Exception e) {}
        }
    }


    private void readAttributes(Context context, AttributeSet attrs) {
        // The layout editor preview skips font loading.
        if (isInEditMode()) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Font);

        // Position 0 of R.styleable.Font holds the font name.
        String fontName = a.getString(0);

        // A missing or empty name falls back to FontsManager's default typeface.
        if (!TextUtils.isEmpty(fontName)) {
            setTypeface(FontsManager.getTypeface(fontName));
        } else {
            setTypeface(FontsManager.getDefaultTypeface());
        }

        a.recycle();
    }

    public void setRestrictNewLine(boolean restrictNewLine) {
        this.restrictNewLine = restrictNewLine;
    }
}
