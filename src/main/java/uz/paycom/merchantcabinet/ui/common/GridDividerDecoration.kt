/*
 * getItemOffsets reserves size pixels under each item that qualifies, and onDraw paints a
 * rectangle into that gap. Both ask hasDivider, so the reserved space and the drawn line cover the
 * same items.
 */
package uz.paycom.merchantcabinet.ui.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.config.FormatUtils

/**
 * A 1dp line in colorGrayBack below every item of the list but the last.
 */
class GridDividerDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val size = FormatUtils.dpToPx(1f, context)
    private val paint = Paint().apply { color = ContextCompat.getColor(context, R.color.colorGrayBack) }

    private fun hasDivider(view: View, parent: RecyclerView, state: RecyclerView.State): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // NO_POSITION covers views that have no adapter position, such as ones being removed. The
        // bound itemCount - 1 excludes the last item, so a 5-item list gets lines under positions
        // 0 to 3.
        return position != RecyclerView.NO_POSITION && position < state.itemCount - 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (hasDivider(view, parent, state)) size else 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (hasDivider(child, parent, state)) {
                // Adding translationY makes the line move with its item while the item is
                // animating.
                val top = child.bottom + child.translationY
                canvas.drawRect(child.left.toFloat(), top, child.right.toFloat(), top + size, paint)
            }
        }
    }
}
