/*
 * An edit text that reports touches on its compound drawables to a single listener.
 * setCompoundDrawables caches the four drawables so onTouchEvent can hit-test them. Only
 * ACTION_DOWN is examined, and nothing is tested until a listener is set. Top and bottom hits
 * notify the listener and still pass the touch to the field, while left and right hits notify it
 * and hold the touch back.
 */
package uz.paycom.merchantcabinet.ui.common

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import com.google.android.material.textfield.TextInputEditText

class CustomEditText(context: Context, attrs: AttributeSet) : TextInputEditText(context, attrs) {

    internal var actionX: Int = 0
    internal var actionY: Int = 0
    private var drawableRight: Drawable? = null
    private var drawableLeft: Drawable? = null
    private var drawableTop: Drawable? = null
    private var drawableBottom: Drawable? = null
    private var drawableClickListener: OnDrawableClickListener? = null

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_DOWN) return super.onTouchEvent(event)

        if (drawableClickListener == null) return super.onTouchEvent(event)

        actionX = Math.round(event.x)
        actionY = Math.round(event.y)
        if (drawableBottom != null && drawableBottom?.bounds?.contains(
                actionX, actionY
            ) == true
        ) {
            drawableClickListener?.onDrawableClick()
            return super.onTouchEvent(event)
        } else if (drawableTop != null && drawableTop?.bounds?.contains(
                actionX, actionY
            ) == true
        ) {
            drawableClickListener?.onDrawableClick()
            return super.onTouchEvent(event)
        } else if (drawableLeft != null) {
            val leftBounds = drawableLeft?.bounds
            // The margin is scaled by screen density: at density 2, 13 * 2 + 0.5 truncates to 26
            // px.
            val padding = 13f // increase 13dp padding of touchable area
            val scale = resources.displayMetrics.density
            val padTouchHorizontal: Int = (padding * scale + 0.5).toInt()
            var lowerLimitX = actionX
            var upperLimitY = actionY
            // A hit inside the left drawable is shifted up and left by the margin, and an axis
            // that would reach zero or below stays unshifted. If x ends up smaller, y takes the
            // same value, so at density 2 a touch at (30, 40) becomes (4, 14) and then (4, 4).
            if (leftBounds?.contains(actionX, actionY) == true) {
                lowerLimitX = actionX - padTouchHorizontal
                upperLimitY = actionY - padTouchHorizontal
                if (lowerLimitX <= 0) {
                    lowerLimitX = actionX
                }
                if (upperLimitY <= 0) {
                    upperLimitY = actionY
                }
                if (lowerLimitX < upperLimitY) {
                    upperLimitY = lowerLimitX
                }
            }
            if (leftBounds?.contains(lowerLimitX, upperLimitY) == true) {
                drawableClickListener?.onDrawableClick()
                // The action is changed to ACTION_CANCEL and false is returned, so
                // super.onTouchEvent never sees this press.
                event.action = MotionEvent.ACTION_CANCEL

                return false
            }
        }
        // x is measured back from the right edge inside the padding, and y from the top padding,
        // before the drawable's bounds are tested; with width 500 and paddingRight 20, a touch at
        // x 470 becomes 10.
        if (drawableRight != null && Rect(drawableRight?.bounds).contains(
                width - paddingRight - actionX,
                actionY - paddingTop
            )
        ) {
            drawableClickListener?.onDrawableClick()
            event.action = MotionEvent.ACTION_CANCEL

            return false
        }

        return super.onTouchEvent(event)
    }

    /**
     * Keeps references to the drawables for hit-testing, then passes them on unchanged.
     */
    override fun setCompoundDrawables(left: Drawable?, top: Drawable?, right: Drawable?, bottom: Drawable?) {
        drawableLeft = left
        drawableRight = right
        drawableTop = top
        drawableBottom = bottom

        super.setCompoundDrawables(left, top, right, bottom)
    }

    fun setDrawableClickListener(listener: OnDrawableClickListener) {
        this.drawableClickListener = listener
    }

    interface OnDrawableClickListener {
        fun onDrawableClick()
    }
}
