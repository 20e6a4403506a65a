package uz.paycom.merchantcabinet.ui.common

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * A round badge background: an oval filled with fillColor, the half beyond the edge painted in
 * arcColor, and a border of borderWidth pixels in borderColor (none at 0). With all three colours
 * the same it is one solid oval.
 */
class ArcBorderDrawable(
    private val fillColor: Int,
    private val borderColor: Int,
    private val arcColor: Int,
    private val borderWidth: Float,
    private val edge: Edge
) : Drawable() {

    /**
     * DIAGONAL splits the oval from its top-right to its bottom-left point and paints the
     * bottom-right half.
     */
    enum class Edge { DIAGONAL }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val oval = RectF()

    override fun draw(canvas: Canvas) {
        oval.set(bounds)
        oval.inset(borderWidth / 2, borderWidth / 2)

        paint.style = Paint.Style.FILL
        paint.color = fillColor
        canvas.drawOval(oval, paint)

        paint.color = arcColor
        when (edge) {
            Edge.DIAGONAL -> canvas.drawArc(oval, -45f, 180f, false, paint)
        }

        if (borderWidth > 0f) {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = borderWidth
            paint.color = borderColor
            canvas.drawOval(oval, paint)
        }
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
