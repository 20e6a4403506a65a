package uz.paycom.merchantcabinet.helpers.utils

import android.content.Context
import android.view.View
import uz.paycom.merchantcabinet.config.FormatUtils

fun Float.toPx(context: Context): Int = FormatUtils.dpToPx(this, context)

/**
 * A disabled view is dimmed to 30% alpha, an enabled one is fully opaque.
 */
fun View.setEnabledWithAlpha(enabled: Boolean) {
    isEnabled = enabled
    alpha = if (enabled) 1f else 0.3f
}

/**
 * The amount field's text, such as "1 500.50 сум", is read as sums and compared in tiyin (sums
 * times 100, as the receipt is created) with the merchant's bounds, both inclusive. Text without a
 * number is out of range.
 */
fun amountInRange(text: String, min: Int, max: Long): Boolean {
    val sum = text.replace(Regex("[^0-9.]"), "").toDoubleOrNull() ?: return false
    val amount = sum * 100
    return amount >= min && amount <= max
}
