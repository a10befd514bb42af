/*
 * A Toolbar whose title and subtitle are drawn in Roboto medium and Roboto regular. Each setter
 * wraps the text in a SpannableStringBuilder with one CustomTypefaceSpan over the whole text
 * before passing it to Toolbar. After the title is set, the first TextView among the direct
 * children is made selectable so its text can be copied. The subtitle setter does not do this.
 */
package com.zenberel.delivery.client.ui.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public class ToolbarPlus extends Toolbar {

    public ToolbarPlus(Context context) {
        super(context);
    }

    public ToolbarPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolbarPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the first TextView child is changed, and the loop returns after it. If there is no
     * TextView child, nothing happens.
     */
    private void setTextCopyable() {
        for  (int i=0; i<this.getChildCount(); i++) {
            View v =  this.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView)v).setTextIsSelectable(true);
                return;
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {

        // A null title becomes "" so the builder and span always get a string, even an empty one.
        if (title == null) {
            title = "";
        }

        Typeface mTypefaceRoboto = FontsManager.getTypeface(FontsManager.ROBOTO_MEDIUM);
        SpannableStringBuilder SS = new SpannableStringBuilder(title);
        // EXCLUSIVE_INCLUSIVE makes text added at the end of the span pick up the same typeface.
        SS.setSpan(new CustomTypefaceSpan("", mTypefaceRoboto), 0, SS.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        super.setTitle(SS);
        // This runs after super.setTitle, so it sees the child views as they are once the title is
        // set.
        setTextCopyable();
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        // As with the title, null becomes "" before the span is applied.
        if (subtitle == null) {
            subtitle = "";
        }

        Typeface mTypefaceRoboto = FontsManager.getTypeface(FontsManager.ROBOTO_REGULAR);
        SpannableStringBuilder SS = new SpannableStringBuilder(subtitle);
        SS.setSpan(new CustomTypefaceSpan("", mTypefaceRoboto), 0, SS.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        super.setSubtitle(SS);
    }
}
