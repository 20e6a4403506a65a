/*
 * A numeric keypad built from keyboard_layout, with ten digit keys, a delete key and a replaceable
 * action key. Digit and delete clicks go through one shared click listener. It turns the clicked
 * view's id into a KeyEvent key code and forwards it to the OnKeyPressListener set by
 * setOnEventListener. The action key container forwards clicks to a separate listener, and its
 * content can be swapped for an inflated layout or a supplied view.
 */
package uz.paycom.merchantcabinet.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.ViewIds

class KeyboardView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private var listener: OnKeyPressListener? = null
    private var actionKeyView: View? = null
    private var actionClickListener: OnClickListener? = null

    init {
        orientation = VERTICAL

        // Inflating with attachToRoot true adds the keypad layout directly as this view's
        // children, so the findViewById calls below can find the keys.
        LayoutInflater.from(context).inflate(R.layout.keyboard_layout, this, true)

        val keyListener = object : OnClickListener {
            override fun onClick(view: View) {
                val viewId = view.id
                // The delete key maps to KEYCODE_DEL; a click that matches no branch sends no key
                // code, though haptic feedback still runs afterwards.
                when (viewId) {
                    findViewById<TextView>(ViewIds.keyOne).id -> notifyKeyListener(KeyEvent.KEYCODE_1)
                    findViewById<TextView>(ViewIds.keyTwo).id -> notifyKeyListener(KeyEvent.KEYCODE_2)
                    findViewById<TextView>(ViewIds.keyThree).id -> notifyKeyListener(KeyEvent.KEYCODE_3)
                    findViewById<TextView>(ViewIds.keyFour).id -> notifyKeyListener(KeyEvent.KEYCODE_4)
                    findViewById<TextView>(ViewIds.keyFive).id -> notifyKeyListener(KeyEvent.KEYCODE_5)
                    findViewById<TextView>(ViewIds.keySix).id -> notifyKeyListener(KeyEvent.KEYCODE_6)
                    findViewById<TextView>(ViewIds.keySeven).id -> notifyKeyListener(KeyEvent.KEYCODE_7)
                    findViewById<TextView>(ViewIds.keyEight).id -> notifyKeyListener(KeyEvent.KEYCODE_8)
                    findViewById<TextView>(ViewIds.keyNine).id -> notifyKeyListener(KeyEvent.KEYCODE_9)
                    findViewById<TextView>(ViewIds.keyZero).id -> notifyKeyListener(KeyEvent.KEYCODE_0)
                    findViewById<ImageView>(ViewIds.keyDelete).id -> notifyKeyListener(KeyEvent.KEYCODE_DEL)
                }
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            }
        }

        // Numbers
        findViewById<TextView>(ViewIds.keyOne).setOnClickListener(keyListener)
        findViewById<TextView>(ViewIds.keyTwo).setOnClickListener(keyListener)
        findViewById<TextView>(ViewIds.keyThree).setOnClickListener(keyListener)
        findViewById<TextView>(ViewIds.keyFour).setOnClickListener(keyListener)
        findViewById<TextView>(ViewIds.keyFive).setOnClickListener(keyListener)
        findViewById<TextView>(ViewIds.keySix).setOnClickListener(keyListener)
        findViewById<TextView>(ViewIds.keySeven).setOnClickListener(keyListener)
        findViewById<TextView>(ViewIds.keyEight).setOnClickListener(keyListener)
        findViewById<TextView>(ViewIds.keyNine).setOnClickListener(keyListener)
        findViewById<TextView>(ViewIds.keyZero).setOnClickListener(keyListener)

        // Delete button
        findViewById<ImageView>(ViewIds.keyDelete).setOnClickListener(keyListener)

        findViewById<RelativeLayout>(ViewIds.keyAction).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // Before setOnActionClickListener is called, clicks on the action key give neither
                // haptic feedback nor a callback.
                if (actionClickListener != null) {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                    actionClickListener!!.onClick(view)
                }
            }
        })
    }

    /**
     * Presses are dropped while no listener has been set.
     */
    private fun notifyKeyListener(key: Int) {
        if (listener != null) listener?.onKeyPressed(key)
    }

    /**
     * Enables or disables both the container, which gates clicks on the action key, and the
     * current content view.
     */
    fun setActionKeyEnabled(enabled: Boolean) {
        findViewById<RelativeLayout>(ViewIds.keyAction).isEnabled = enabled
        actionKeyView?.isEnabled = enabled
    }

    fun setActionKeyView(@LayoutRes layoutRes: Int) {
        findViewById<RelativeLayout>(ViewIds.keyAction).removeAllViews()
        // With a parent given and attachToRoot true, inflate returns the parent, so actionKeyView
        // here holds the keyAction container rather than the newly inflated child.
        actionKeyView = LayoutInflater.from(context).inflate(layoutRes, findViewById(ViewIds.keyAction), true)
    }

    fun setOnActionClickListener(listener: OnClickListener) {
        actionClickListener = listener
    }

    /**
     * Null just empties the slot; otherwise the view is sized to fill the container and centred in
     * it.
     */
    fun setActionKeyView(view: View?) {
        findViewById<RelativeLayout>(ViewIds.keyAction).removeAllViews()
        actionKeyView = view
        if (view != null) {
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            findViewById<RelativeLayout>(ViewIds.keyAction).addView(view, params)
        }
    }

    interface OnKeyPressListener {
        fun onKeyPressed(key: Int)
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setOnEventListener(listener: OnKeyPressListener) {
        this.listener = listener
    }

}
