/*
 * A row that inflates a checkbox with a title and a hint into itself, sets both texts from XML
 * attributes, and toggles the checkbox when any part of the row is tapped. Callers read or set the
 * state through the wrapper methods, or take the CheckBox itself to add their own listeners.
 */
package com.zenberel.delivery.client.ui.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenberel.delivery.client.R;

public class CheckBoxWithHint extends RelativeLayout implements View.OnClickListener {
    private CheckBox checkBox;
    private TextView hintTextView;
    private TextView titleTextView;

    public CheckBoxWithHint(Context context) {
        super(context);
        init(context, null);
    }

    public CheckBoxWithHint(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CheckBoxWithHint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated views become children of this layout, where the
        // findViewById calls below can reach them.
        inflater.inflate(R.layout.checkbox_with_hint, this, true);

        // With the one-argument constructor attrs is null.
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.CheckBoxWithHint, 0, 0);

        String hint;
        String title;
        try {
            // Values are read by position in R.styleable.CheckBoxWithHint; position 1 is not read
            // here.
            hint = a.getString(0);
            title = a.getString(2);
        } finally {
            // Recycled in finally, so the TypedArray is released even if a read throws.
            a.recycle();
        }

        titleTextView = findViewById(mx.delivery.client.R.id.titleTextView);
        hintTextView = findViewById(R.id.hintTextView);
        checkBox = findViewById(R.id.checkbox);

        hintTextView.setText(hint);
        titleTextView.setText(title);

        // The whole row handles clicks, and onClick flips the checkbox.
        this.setOnClickListener(this);
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    @Override
    public void onClick(View v) {
        checkBox.setChecked(!checkBox.isChecked());
    }
}
