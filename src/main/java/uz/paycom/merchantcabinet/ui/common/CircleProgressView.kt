/*
 * Setting progress or value stores it and invalidates, so onDraw repaints the grey track, the
 * coloured arc over it and the number. Because progress is clamped before it is stored, the arc
 * stays between no sweep and one full turn.
 */
package uz.paycom.merchantcabinet.ui.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import uz.paycom.merchantcabinet.R

/**
 * A ring that fills clockwise with progress (0 to 1000) and shows value, in whole units, in its
 * middle.
 */
class CircleProgressView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    companion object {
        /**
         * Progress 500 sweeps half the ring: 360 * 500 / 1000 = 180 degrees.
         */
        private const val MAX_PROGRESS = 1000
    }

    /**
     * Set through ObjectAnimator's "progress" property.
     */
    var progress: Int = 0
        set(value) {
            // Out-of-range input is clamped, so -5 becomes 0 and 1200 becomes 1000.
            field = value.coerceIn(0, MAX_PROGRESS)
            invalidate()
        }

    var value: Number = 0
        set(value) {
            field = value
            invalidate()
        }

    private val density = resources.displayMetrics.density
    private val bounds = RectF()

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.dividerColor)
        style = Paint.Style.STROKE
        strokeWidth = 3 * density
    }
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.colorPrimary)
        style = Paint.Style.STROKE
        strokeWidth = 3 * density
        strokeCap = Paint.Cap.ROUND
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.textColorPrimary)
        textAlign = Paint.Align.CENTER
        textSize = 14 * resources.displayMetrics.scaledDensity
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Insetting by half the stroke keeps the whole ring inside the padding. At density 2 the
        // stroke is 6px, so the oval shrinks by 3px on each side.
        val inset = trackPaint.strokeWidth / 2
        bounds.set(paddingLeft + inset, paddingTop + inset,
            width - paddingRight - inset, height - paddingBottom - inset)
        canvas.drawOval(bounds, trackPaint)
        // Starting at -90 degrees puts the arc's start at twelve o'clock. The float 360f keeps
        // small values visible: progress 1 sweeps 0.36 degrees.
        canvas.drawArc(bounds, -90f, 360f * progress / MAX_PROGRESS, false, arcPaint)
        // Subtracting half of descent plus ascent centres the glyphs vertically on the ring,
        // instead of putting the baseline at the centre.
        val y = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2
        // toLong drops any fraction, so 12.9 shows as 12.
        canvas.drawText(value.toLong().toString(), bounds.centerX(), y, textPaint)
    }
}
