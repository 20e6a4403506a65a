package uz.paycom.merchantcabinet.config

import android.content.Context
import io.reactivex.Flowable
import io.reactivex.Single
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.config.extensions.subscribeIoObserveMain
import uz.paycom.merchantcabinet.config.extensions.subscribeIoObserveMainSingle

/**
 * Formatting of amounts, card numbers and dates for the screens, and the scheduling helpers for
 * callers that pass the stream in.
 */
object FormatUtils {

    /**
     * The format the API writes dates in; the 'Z' is a literal, as in the app's requests.
     */
    private const val API_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

    /**
     * Groups of three digits split by spaces and a dot before the fraction, as the amount field
     * shows them: 1234567.5 gives "1 234 568", or "1 234 567.5" with withFraction.
     */
    @JvmStatic
    @JvmOverloads
    fun formatAmount(amount: Double, withFraction: Boolean = false): String {
        val symbols = DecimalFormatSymbols(Locale.US)
        symbols.groupingSeparator = ' '
        symbols.decimalSeparator = '.'
        val format = DecimalFormat(if (withFraction) "#,##0.##" else "#,##0", symbols)
        format.roundingMode = RoundingMode.HALF_UP
        return format.format(amount)
    }

    /**
     * Splits the number into groups of four: "860006******1234" gives "8600 06** **** 1234".
     */
    @JvmStatic
    fun formatCardNumber(cardNumber: String): String =
        cardNumber.replace(" ", "").chunked(4).joinToString(" ")

    /**
     * Day, month name from R.array.months, year and time, e.g. "05 March 2020 14:07".
     */
    @JvmStatic
    fun formatTimestamp(time: Long, context: Context): String {
        val format = SimpleDateFormat("dd MMMM yyyy HH:mm", Locale.getDefault())
        val symbols = format.dateFormatSymbols
        symbols.months = context.resources.getStringArray(R.array.months)
        format.dateFormatSymbols = symbols
        return format.format(Date(time))
    }

    /**
     * Rewrites an API date in the given pattern. A date in another format is returned unchanged.
     */
    @JvmStatic
    fun reformatDate(date: String, pattern: String): String {
        return try {
            val parsed = SimpleDateFormat(API_DATE_PATTERN, Locale.getDefault()).parse(date)
                ?: return date
            SimpleDateFormat(pattern, Locale.getDefault()).format(parsed)
        } catch (e: ParseException) {
            date
        }
    }

    /**
     * Rounded to the nearest pixel: 13dp at density 2.0 gives 26px.
     */
    @JvmStatic
    fun dpToPx(dp: Float, context: Context): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun hasItems(list: Collection<*>?): Boolean = list != null && list.isNotEmpty()

    @JvmStatic
    fun hasElements(array: Array<*>?): Boolean = array != null && array.isNotEmpty()

    @JvmStatic
    fun <T> subscribeIoObserveMain(flowable: Flowable<T>): Flowable<T> =
        flowable.subscribeIoObserveMain()

    @JvmStatic
    fun <T> subscribeIoObserveMainSingle(single: Single<T>): Single<T> =
        single.subscribeIoObserveMainSingle()
}
