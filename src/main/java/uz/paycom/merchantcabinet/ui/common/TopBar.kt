/*
 * A message bar placed inside a given parent that slides away on its own after 5000 ms or when its
 * close button is pressed. create inflates the bar, sets the text, tints the warning icon white
 * and adds the bar to root. show must then be called to make it visible and start the timer, and
 * success recolours the bar and swaps its icon. dismiss animates the bar upward by its own height
 * and removes it from its parent when the animation ends.
 */
package uz.paycom.merchantcabinet.ui.common

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import uz.paycom.merchantcabinet.R

class TopBar private constructor(private val view: View, message: String) {

    private val duration = 5000

    init {
        val text = view.findViewById<TextView>(R.id.tvText)
        val image = view.findViewById<ImageView>(R.id.ivWarn)
        val button = view.findViewById<Button>(R.id.btnClose)
        text.text = message
        image.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        button.setOnClickListener {
            dismiss()
        }
    }


    fun dismiss() {
        // Once the bar has been removed, later calls, such as the timer firing after a close, do
        // nothing.
        if (view.parent == null) {
            return
        }
        val hideAnimation = ObjectAnimator.ofFloat(view, "translationY", -view.height.toFloat()).setDuration(350)
        hideAnimation.addListener(object : DefaultAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.GONE
                (view.parent as? ViewGroup)?.removeView(view)
            }
        })
        hideAnimation.start()
    }

    fun show() {
        view.visibility = View.VISIBLE
        view.postDelayed(object : Runnable {
            override fun run() {
                dismiss()
            }

        }, duration.toLong())
    }


    /**
     * Empty callbacks let subclasses override only onAnimationEnd.
     */
    abstract class DefaultAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationStart(animation: Animator) {}
    }

    companion object {
        fun create(root: View, message: String): TopBar {
            val view = LayoutInflater.from(root.context)
                .inflate(R.layout.top_bar_view, root as ViewGroup, false)
            val topBar = TopBar(view, message)
            root.addView(view)
            return topBar
        }

        /**
         * The same bar in the success colour with the success icon, for confirmations.
         */
        fun success(root: View, message: String): TopBar {
            val topBar = create(root, message)
            topBar.view.setBackgroundColor(ContextCompat.getColor(root.context, R.color.receiptColorSuccess))
            topBar.view.findViewById<ImageView>(R.id.ivWarn).setImageResource(R.drawable.ic_successful_white)
            return topBar
        }
    }


}
