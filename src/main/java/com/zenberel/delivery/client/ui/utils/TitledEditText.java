/*
 * A labelled text field: the RelativeLayout holds an EditTextPlus and a TextView title, both built
 * in code in initAttrs. Padding, hint and title come from the TitledEditText attributes. Most
 * public methods pass straight through to the inner edit text. The title shown depends on two
 * fields, titleText and mandatory. setTitle and setMandatory both re-render it from the raw
 * titleText, so the " *" marker is added fresh each time and never piles up.
 */
package com.zenberel.delivery.client.ui.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenberel.delivery.client.R;

public class TitledEditText extends RelativeLayout {
    /**
     * Protected, so subclasses can work with the inner field directly. getEditText exposes the
     * same object typed as EditText.
     */
    protected EditTextPlus editText;
    protected TextView title;
    /**
     * The left padding in pixels, from getDimension, that is applied to the inner edit text.
     */
    private float editTextPadding;
    /**
     * Stored as read from XML. Later changes to the hint on editText do not update this field.
     */
    protected String hint;
    protected String titleText;
    private boolean mandatory;

    public TitledEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs);
    }

    public TitledEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public TitledEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    protected void initAttrs(Context context, AttributeSet attrs) {

        editText = new EditTextPlus(context);
        title = new TextView(context);
        // addView gives each child RelativeLayout.LayoutParams by default, which makes the casts
        // below valid. The params are changed in place, so the changes apply at the first layout.
        // The title is added second, so it draws over the edit text.
        addView(editText);
        addView(title);

        LayoutParams lp = (LayoutParams) editText.getLayoutParams();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.addRule(ALIGN_PARENT_LEFT);

        lp = (LayoutParams) title.getLayoutParams();
        lp.width = LayoutParams.WRAP_CONTENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.addRule(CENTER_VERTICAL);
        // The title sits at the parent's left edge plus this margin, centred vertically, so it
        // overlaps the start of the edit field.
        lp.setMargins((int) context.getResources().getDimension(R.dimen.edit_text_title_margin), 0, 0, 0);

        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.edit_text_font_size));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.edit_text_title_size));
        title.setTextColor(context.getResources().getColor(R.color.black));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitledEditText, 0, 0);
        try {
            // Index 0 is the edit text's left padding, which falls back to
            // edit_text_default_margin. Index 2 is the title and index 1 the hint, and both may be
            // null.
            editTextPadding = a.getDimension(0,
                    context.getResources().getDimension(R.dimen.edit_text_default_margin));

            titleText = a.getString(2);
            hint = a.getString(1);
        } finally {
            a.recycle();
        }

        // Only the left padding is replaced. The top, right and bottom padding of the edit text's
        // own background stay as they are.
        editText.setPadding((int) editTextPadding, editText.getPaddingTop(), editText.getPaddingRight(), editText.getPaddingBottom());
        editText.setHint(hint);
        // mandatory is still false here, so the title is shown without the marker until
        // setMandatory(true) is called.
        setTitle(titleText);
    }

    /**
     * Calls the {@link EditTextPlus#addTextChangedListener(TextWatcher)} of the underlying {@link EditTextPlus}
     */
    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /**
     * Sets the title text, appending " *" when the field is mandatory
     */
    public void setTitle(String text) {
        // The raw text is stored, not the rendered one. Otherwise each setMandatory call would add
        // another " *". For example, "Name" shows as "Name *" when mandatory, and null shows as "
        // *".
        this.titleText = text;
        if (isMandatory()) {
            title.setText((this.titleText == null ? "" : this.titleText) + " *");
        } else {
            title.setText(this.titleText);
        }
    }

    /**
     * Sets the input type for the underlying {@link EditTextPlus}
     */
    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    /**
     * Calls the {@link EditTextPlus#setText(CharSequence)}
     */
    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setImeOptions(int imeOptions) {
        editText.setImeOptions(imeOptions);
    }

    public void setRestrictNewLine(boolean restrictNewLine) {
        editText.setRestrictNewLine(restrictNewLine);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        editText.setOnEditorActionListener(onEditorActionListener);
    }

    /**
     * The value is in pixels, either from the attribute or from the default dimension.
     */
    public float getEditTextPadding() {
        return editTextPadding;
    }

    /**
     * Returns the underlying {@link EditTextPlus}
     */
    public EditText getEditText() {
        return editText;
    }

    public void setFocus() {
        editText.requestFocus();
    }

    public boolean isMandatory() {
        return mandatory;
    }

    /**
     * The title is rendered again at once, so the marker appears or disappears without another
     * setTitle call.
     */
    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
        setTitle(titleText);
    }
}
