/*
 * Forwards to FormatUtils.dpToPx with its arguments swapped, context first.
 */
package uz.paycom.merchantcabinet.config

import android.content.Context

object DimenUtils {

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = FormatUtils.dpToPx(dp, context)
}
