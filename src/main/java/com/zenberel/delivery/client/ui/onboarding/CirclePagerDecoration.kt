package com.zenberel.delivery.client.ui.onboarding

import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenberel.utils.DIP

/**
 * Draws one dot per page at the bottom of a horizontal pager; the dot of the current page takes
 * the active colour, and the colour moves to the next dot as the page is dragged. On every draw the
 * listener gets the scroll progress from the first visible page to the next (0..1) and the
 * position of that page.
 */
class CirclePagerDecoration(
        private val listener: ScrollPositionListener,
        private val activeColor: Int,
        private val inactiveColor: Int
) : RecyclerView.ItemDecoration() {

    interface ScrollPositionListener {
        fun onScrollPositionChanged(progress: Float, activePosition: Int)
    }

    private val radius = DIP.toPx(4).toFloat()
    private val spacing = DIP.toPx(16).toFloat()
    private val bottomOffset = DIP.toPx(24).toFloat()
    private val paint = Paint().apply { isAntiAlias = true }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        val itemCount = parent.adapter?.itemCount ?: 0
        if (itemCount == 0) return
        val layoutManager = parent.layoutManager as? LinearLayoutManager ?: return

        val activePosition = layoutManager.findFirstVisibleItemPosition()
        if (activePosition == RecyclerView.NO_POSITION) return
        val activeView = layoutManager.findViewByPosition(activePosition) ?: return
        // How far the first visible page has moved out to the left, e.g. 0.25 when a quarter of it
        // is gone.
        val progress = if (activeView.width == 0) 0f else -activeView.left.toFloat() / activeView.width

        val totalWidth = spacing * (itemCount - 1)
        val startX = (parent.width - totalWidth) / 2f
        val y = parent.height - bottomOffset
        for (i in 0 until itemCount) {
            paint.color = inactiveColor
            canvas.drawCircle(startX + i * spacing, y, radius, paint)
        }
        // The active dot slides from the current page's dot towards the next one.
        paint.color = activeColor
        canvas.drawCircle(startX + (activePosition + progress) * spacing, y, radius, paint)

        // A page at rest counts as the finished move from the page before it, so the listener sees
        // progress 1 rather than a last in-between value.
        if (progress == 0f && activePosition > 0) {
            listener.onScrollPositionChanged(1f, activePosition - 1)
        } else {
            listener.onScrollPositionChanged(progress, activePosition)
        }
    }
}
