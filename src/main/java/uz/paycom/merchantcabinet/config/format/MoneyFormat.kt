package uz.paycom.merchantcabinet.config.format

import uz.paycom.merchantcabinet.config.FormatUtils

/**
 * An API amount is held in tiyin: 150050.0 is shown as "1 500.5" sums.
 */
fun Double.formatMoney(): String = FormatUtils.formatAmount(this / 100, true)
