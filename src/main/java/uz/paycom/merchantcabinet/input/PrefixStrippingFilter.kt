/*
 * Checks the text an edit would produce once every occurrence of the prefix is removed. The edit
 * is rejected by returning the replaced text when any remaining character is not a digit,
 * whitespace or '.'. For prefix "+998", "+998 90" leaves " 90", which is accepted.
 */
package uz.paycom.merchantcabinet.input

import android.text.InputFilter
import android.text.Spanned

/**
 * Accepts only digits, whitespace and '.', ignoring a given prefix in the input.
 */
class PrefixStrippingFilter(private val prefix: String?) : InputFilter {

    override fun filter(src: CharSequence, start: Int, end: Int,
                        spanned: Spanned, dstart: Int, dend: Int): CharSequence? {

        // construct new contents.
        val sb = StringBuilder(spanned)
        sb.replace(dstart, dend, src.toString().substring(start, end))
        val newContents = sb.toString()

        var input = newContents

        if (prefix != null && input.contains(prefix)) {
            input = input.replace(prefix, "")
        }

        for (c in input.toCharArray()) {
            if (!Character.isDigit(c) && !Character.isWhitespace(c) && c != '.') {
                return spanned.subSequence(dstart, dend)
            }
        }
        return null // ok
    }
}
