/*
 * An EditText that records its text when it gains focus and, when focus is lost, calls
 * onTextEditedListener only if the text now differs from that record. It also reports cut, copy
 * and paste menu actions to a second listener after the base class has handled them. Either
 * listener may be null, and then its events are skipped.
 */
package com.zenberel.delivery.client.ui.utils

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.EditText

class FocusAwareEditText : EditText {

    var onTextEditedListener: OnEditedListener? = null
    var onContextMenuActionListener: OnContextMenuActionListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet)
            : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int)
            : super(context, attrs, defStyle)

    /**
     * Stays null until the first focus gain, so a focus loss without a prior gain compares null
     * with the text and counts as an edit.
     */
    private var inputText: String? = null

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        if (focused) {
            inputText = text.toString()
        } else {
            // Compares by content, so typing "abc", editing, then restoring "abc" fires nothing.
            if (inputText != text.toString()) {
                onTextEditedListener?.onFocusLostTextEdited()
            }
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        // The base class acts first, so listeners see the text after a cut or paste, and its
        // result is returned unchanged.
        val handled = super.onTextContextMenuItem(id)
        when (id) {
            android.R.id.cut -> onContextMenuActionListener?.onTextCut()
            android.R.id.copy -> onContextMenuActionListener?.onTextCopy()
            android.R.id.paste -> onContextMenuActionListener?.onTextPaste()
        }
        return handled
    }

    interface OnEditedListener {
        fun onFocusLostTextEdited()
    }

    interface OnContextMenuActionListener {
        fun onTextCopy()
        fun onTextPaste()
        fun onTextCut()
    }
}
