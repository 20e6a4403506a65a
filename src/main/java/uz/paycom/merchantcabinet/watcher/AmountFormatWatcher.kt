package uz.paycom.merchantcabinet.watcher

import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

/**
 * Watch the edit text field and automatically formats the
 * currency input.
 */
class AmountFormatWatcher(private val currencySuffix: String?) : TextWatcher {

    companion object {
        private const val GROUP_SIZE = 3
    }

    private val decimalSeparator: Char = '.'
    private val formatter: DecimalFormat = DecimalFormat("###,###,###.00")

    private var formatting = false

    init {
        formatter.groupingSize = GROUP_SIZE
        val formatSymbols = DecimalFormatSymbols()
        formatSymbols.groupingSeparator = ' '
        formatSymbols.decimalSeparator = decimalSeparator
        formatter.minimumFractionDigits = 0
        formatter.maximumFractionDigits = 2
        formatter.decimalFormatSymbols = formatSymbols
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable) {
        // The edits made by formatAmount trigger this method again, and the flag makes those calls
        // do nothing.
        if (!formatting) {
            formatting = true
            formatAmount(editable)
            formatting = false
        }
    }

    // Format the UI amount as the user type the amount
    private fun formatAmount(editable: Editable) {

        // digit count -> used to group size of 3
        var digitCount = 0
        // flag that indicates if decimal point was typed
        var decimalPointEncountered = false
        var i = editable.length
        // The scan runs right to left, so deleting or inserting at or after i does not shift the
        // characters still to be visited.
        while (i-- > 0) {
            val currentChar = editable[i]
            if (currentChar == decimalSeparator) {
                if (i == 0) {
                    editable.delete(i, i + 1) // delete decimal point at zero index by user
                } else if (decimalPointEncountered) {
                    editable.delete(i, i + 1)
                } else {
                    // Only two fraction digits are kept, e.g. "12.3456" becomes "12.34".
                    if (editable.length > i + 3) { // keep at most two fraction digits
                        editable.delete(i + 3, editable.length)
                    }
                    decimalPointEncountered = true
                    // Grouping restarts at the decimal point, so only the integer part is grouped.
                    digitCount = 0
                }
            } else if (Character.isDigit(currentChar)) {
                // Group 3 digits add a space; e.g 233 837
                if (digitCount == GROUP_SIZE) {
                    // Each group of three digits gets a space after it, e.g. "1234567" becomes "1
                    // 234 567".
                    editable.insert(i + 1, " ")
                    digitCount = 0
                }
                digitCount++
            } else if (currentChar == ' ' && currencySuffix != null) {
                /*
                 * Field contain currency symbol. If user deletes space ' ',
                 * delete the space plus the currency suffix
                 */
                if (editable.length > currencySuffix.length + i &&
                        editable.subSequence(i + 1, i + 1 + currencySuffix.length).toString() == currencySuffix) {

                    editable.delete(i, i + 1 + currencySuffix.length)
                } else {
                    editable.delete(i, i + 1)
                }

            } else {
                // Delete any non digit, or not a space ' ' character by the user
                editable.delete(i, i + 1)
            }
        }

        // Delete leading zeros
        val maxLength = editable.length
        var index = 0
        while (index < maxLength) {

            try {
                if (editable[index] != '0') {
                    break
                }

                // A leading zero is dropped only when a character other than the decimal point
                // follows it. So "0.5" keeps its zero, while a zero followed by digits loses it.
                if (index + 1 < editable.length &&
                    editable[index + 1] != decimalSeparator) {

                    editable.delete(index, index + 1)
                } else {
                    break
                }
            } catch (e: IndexOutOfBoundsException) {
                break
            }
            index++
        }

        // get the first character of the currency suffix
        val key = currencySuffix?.get(0)

        for (k in 0 until editable.length) {
            val currentChar = editable[k]
            if (key != null && currentChar == key) {
                if (k > 0 && !editable[k - 1].equals(" ")) {
                    editable.append(" ", k - 1, k)
                }
            }
        }

        // enforce currency code at the end
        if (currencySuffix != null && editable.isNotEmpty()) {
            // The suffix is appended with a space before it only if the text does not already
            // contain it.
            if (!editable.toString().contains(currencySuffix)) {
                editable.append(" ").append(currencySuffix)
            }

            // move cursor before symbol i.e currencySuffix
            if (Selection.getSelectionStart(editable) == editable.length &&
                editable.length - 1 >= currencySuffix.length) {

                // The cursor moves from the end to just before the space and suffix, so typing
                // continues in the number.
                Selection.setSelection(editable, editable.length - 1 - currencySuffix.length)
            }
        }
    }
}
