package uz.paycom.merchantcabinet.config.utils

import android.content.Context
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.config.FormatUtils

fun Double.formatAmount(): String = FormatUtils.formatAmount(this)

fun Array<*>.hasElements(): Boolean = FormatUtils.hasElements(this)

/**
 * Shortens large values to thousands, millions or billions with one fraction digit and the unit
 * word: 1530000 gives "1.5 M". Values below a thousand keep one fraction digit at most.
 */
fun Float.formatShortAmount(context: Context): String {
    val absolute = Math.abs(this)
    val (value, unit) = when {
        absolute >= 1_000_000_000f -> this / 1_000_000_000f to R.string.amount_short_billion
        absolute >= 1_000_000f -> this / 1_000_000f to R.string.amount_short_million
        absolute >= 1_000f -> this / 1_000f to R.string.amount_short_thousand
        else -> this to null
    }
    val symbols = DecimalFormatSymbols(Locale.US)
    symbols.decimalSeparator = '.'
    val format = DecimalFormat("0.#", symbols)
    format.roundingMode = RoundingMode.HALF_UP
    val number = format.format(value)
    return if (unit == null) number else "$number ${context.getString(unit)}"
}
