/*
 * Draws a thin divider line under address rows in the list, skipping the lines that would touch a
 * header row. getItemOffsets reserves a gap of intThickness pixels under every child, and onDraw
 * paints into that gap. Both depend on the view types that ViewHolderType defines and the adapter
 * reports.
 */
package com.zenberel.delivery.client.ui.orders.create.address_selection.address_list

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenberel.utils.DIP

class AddressDecorator(color: Int) : RecyclerView.ItemDecoration() {

    private val paint: Paint = Paint()
    /**
     * One unit scaled by DIP.getScale(); it serves as both the stroke width and the reserved gap
     * height.
     */
    private val thickness: Float = 1 * DIP.getScale()
    private val intThickness: Int

    init {
        intThickness = thickness.toInt()
        paint.strokeWidth = thickness
        paint.color = color
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The gap is reserved under every item, headers included, so spacing stays even where no
        // line is drawn.
        outRect.set(0, 0, 0, intThickness)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Half the stroke centres the line in the gap: with thickness 2, the offset is 1 and the
        // line at bottom+1 covers bottom to bottom+2.
        val widthOffset = (paint.strokeWidth / 2).toInt()
        for (i in 0..parent.childCount - 1) {

            val child = parent.getChildAt(i)
            val curElementPosition =
                (child.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
            val curElementType = parent.adapter?.getItemViewType(curElementPosition)

            var nextElementType: Int? = null
            // The last item has no next element, so nextElementType stays null and only the
            // current type decides.
            if (curElementPosition < state.itemCount - 1) {
                nextElementType = parent.adapter?.getItemViewType(curElementPosition + 1)
            }
            // No separator next to a header, neither before nor after it
            if (((nextElementType == null
                        || nextElementType != ViewHolderType.RECENT_ADDRESS_HEADER_VIEW_MODEL)
                 && (nextElementType == null
                         || nextElementType != ViewHolderType.SUGGESTION_ADDRESS_HEADER_VIEW_MODEL))

                && ((curElementType == null
                         || curElementType != ViewHolderType.RECENT_ADDRESS_HEADER_VIEW_MODEL)
                    && (curElementType == null
                            || curElementType != ViewHolderType.SUGGESTION_ADDRESS_HEADER_VIEW_MODEL)))
            {
                // The line starts 16 scaled units in from the left edge and runs to the right edge
                // of the child.
                c.drawLine(child.left + 16 * DIP.getScale(), child.bottom.toFloat() + widthOffset, child.right.toFloat(),
                    child.bottom.toFloat() + widthOffset, paint)
            }
        }
    }
}
