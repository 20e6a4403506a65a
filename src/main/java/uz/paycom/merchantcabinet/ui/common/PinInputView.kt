/*
 * Digits collect in editable, and clear empties it. onMeasure sizes the view to fit PIN_LENGTH
 * dots and the gaps between them. onDraw fills one dot per typed digit and outlines the rest. Key
 * events reach onKeyDown only while the view has focus.
 */
package uz.paycom.merchantcabinet.ui.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Editable
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import androidx.core.content.ContextCompat
import uz.paycom.merchantcabinet.R

/**
 * PIN entry driven by key events: digit keys add a digit, delete removes the last one. Each digit
 * shows as a filled dot; once all are typed the complete listener runs.
 */
class PinInputView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    companion object {
        private const val PIN_LENGTH = 4
    }

    /**
     * The digits typed so far.
     */
    val editable: Editable = SpannableStringBuilder()

    private var completeListener: (() -> Unit)? = null

    private val density = resources.displayMetrics.density
    private val radius = 8 * density
    private val spacing = 24 * density

    private val filledPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.colorPrimary)
        style = Paint.Style.FILL
    }
    private val emptyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.textMuted)
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
    }

    fun setOnCompleteListener(listener: () -> Unit) {
        completeListener = listener
    }

    fun clear() {
        editable.clear()
        invalidate()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9 -> {
                // Once the PIN is full, further digits are swallowed. Returning true means no
                // other handler sees them.
                if (editable.length >= PIN_LENGTH) return true
                // The key code's offset from KEYCODE_0 gives the digit, so KEYCODE_7 appends '7'.
                editable.append('0' + (keyCode - KeyEvent.KEYCODE_0))
                invalidate()
                // The listener fires on the digit that completes the PIN. Since further digits are
                // ignored, it fires again only after a delete or clear.
                if (editable.length == PIN_LENGTH) completeListener?.invoke()
            }
            KeyEvent.KEYCODE_DEL -> {
                // Delete on an empty PIN changes nothing but is still consumed.
                if (editable.isNotEmpty()) editable.delete(editable.length - 1, editable.length)
                invalidate()
            }
            else -> return super.onKeyDown(keyCode, event)
        }
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Four dots of diameter 2 * radius plus three gaps: at density 2 this is 4 * 32 + 3 * 48 =
        // 272px, plus padding.
        val width = (PIN_LENGTH * 2 * radius + (PIN_LENGTH - 1) * spacing).toInt() + paddingLeft + paddingRight
        // Adding the stroke width keeps the outlined empty dots from being clipped at the top and
        // bottom.
        val height = (2 * radius + emptyPaint.strokeWidth).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val total = PIN_LENGTH * 2 * radius + (PIN_LENGTH - 1) * spacing
        // Centres the row of dots in the full width, then shifts by radius to reach the first
        // dot's centre.
        val left = (width - total) / 2 + radius
        val y = height / 2f
        for (i in 0 until PIN_LENGTH) {
            val x = left + i * (2 * radius + spacing)
            canvas.drawCircle(x, y, radius, if (i < editable.length) filledPaint else emptyPaint)
        }
    }
}
