/*
 * Restricts edits so the field always holds a valid start of a phone number in the form +998 NN
 * NNN NN NN. filter builds the text the edit would produce with applyEdit and tests it with one
 * reused matcher. It then accepts the edit, rejects it, or accepts it with a space put in front of
 * the typed text.
 */
package uz.paycom.merchantcabinet.input

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Matcher
import java.util.regex.Pattern

class PhoneNumberFilter : InputFilter {
    companion object {
        private const val PREFIX = "+998"
    }

    private val phoneRegex = "^\\+998 \\d{2} \\d{3} \\d{2} \\d{2}" // d{n} means n digits
    private val phonePattern: Pattern = Pattern.compile(phoneRegex)
    private var matcher: Matcher? = null

    private fun applyEdit(source: CharSequence, start: Int, end: Int, spanned: Spanned,
                          dstart: Int, dend: Int): String {
        val sb = StringBuilder(spanned)
        sb.replace(dstart, dend, source.toString().substring(start, end))
        return sb.toString()
    }

    override fun filter(source: CharSequence, start: Int, end: Int,
                        spanned: Spanned, dstart: Int, dend: Int): CharSequence? {

        val dest = spanned.toString()

        // While the text begins with the prefix, any edit that touches its first four characters
        // is rejected by returning the replaced text, so the prefix cannot change.
        if (dest.startsWith(PREFIX) &&
                (isInRange(dstart,0, PREFIX.length - 1)
                        || isInRange(dend, 0, PREFIX.length - 1))) {
            return spanned.subSequence(dstart, dend)
        }
        // construct new contents.
        val newContents = applyEdit(source, start, end, spanned, dstart, dend)

        if (matcher == null) {
            matcher = phonePattern.matcher(newContents)
        } else {
            matcher!!.reset(newContents)
        }
        // hitEnd is true when the input ran out while still matching, so a partial number is
        // accepted. Example: typing 9 after "+998" fails at the missing space, but the retry as "
        // 9" gives "+998 9", which is accepted.
        if (!matcher!!.matches() && !matcher!!.hitEnd()) {
            // now try to see if there is a valid path forward by prepending a space
            val newContents2 = applyEdit(" " + source, start, end + 1, spanned,
                    dstart, dend)
            matcher!!.reset(newContents2)
            return if (!matcher!!.matches() && !matcher!!.hitEnd()) {
                spanned.subSequence(dstart, dend)
            } else " " + source.subSequence(start, end)
        }
        return null // ok
    }

    private fun isInRange(value: Int, min: Int, max: Int): Boolean {
        return value in min..max
    }
}
