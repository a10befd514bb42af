package com.zenberel.delivery.client.ui.utils;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * Removes the underline from the spanned text, e.g. from a link.
 */
public class NoUnderlineSpan extends UnderlineSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
