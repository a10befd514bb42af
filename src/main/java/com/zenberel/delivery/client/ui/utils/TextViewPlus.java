/*
 * A TextView that applies a typeface from its XML "Font" attribute through FontsManager. If the
 * attribute is empty it uses the default typeface, and without attrs it keeps the platform font.
 * When the build flag VIEWS_OVERLAY_ENABLED is set, each draw also paints the view's resource
 * entry name over its text.
 */
package com.zenberel.delivery.client.ui.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenberel.delivery.client.BuildConfig;
import com.zenberel.delivery.client.R;

public class TextViewPlus extends TextView {

    public TextViewPlus(Context context) {
        super(context);
    }

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Views built in code without attributes skip the font lookup and keep the platform
        // typeface.
        if (attrs != null) {
            readAttributes(context, attrs);
        }
    }

    public TextViewPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            readAttributes(context, attrs);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (BuildConfig.VIEWS_OVERLAY_ENABLED) {
            Paint textPaint = new Paint();
            textPaint.setColor(Color.RED);
            textPaint.setStyle(Paint.Style.FILL);
            // The size and the drawing point (10, 100) are raw pixels, so on a short view the
            // label can be drawn outside the visible area.
            textPaint.setTextSize(35);

            // Views without a resource id get no overlay
            try {
                canvas.drawText(String.valueOf(getResources().getResourceEntryName(getId())), 10, 100, textPaint);
            } catch (Exception ex) {

            }
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // In the layout editor preview the font lookup is skipped, so FontsManager is not used
        // there.
        if (isInEditMode()) {
            return;
        }

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Font);

        // Index 0 of the Font styleable holds the font name that is passed to
        // FontsManager.getTypeface.
        String type = a.getString(0);

        if (!TextUtils.isEmpty(type)) {
            setTypeface(FontsManager.getTypeface(type));
        } else {
            setTypeface(FontsManager.getDefaultTypeface());
        }

        a.recycle();
    }
}
