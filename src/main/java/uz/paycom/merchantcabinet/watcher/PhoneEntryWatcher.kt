/*
 * Appends grouping spaces as a phone number is typed after a prefix and classifies the digits for
 * the listener. afterTextChanged strips '+' and spaces from the text to get the digits. Under 12
 * digits it reports incomplete. Otherwise it checks for 998, a listed two-digit code and seven
 * more digits, and reports complete or invalid.
 */
package uz.paycom.merchantcabinet.watcher

import android.text.Editable
import android.text.TextWatcher
import java.util.regex.Matcher
import java.util.regex.Pattern

class PhoneEntryWatcher(
    private val prefix: String,
    private val listener: PhoneEntryListener
) : TextWatcher {

    interface PhoneEntryListener {
        fun onComplete(phoneNumber: String)
        fun onIncomplete()
        fun onInvalid()
    }
    companion object {
        private val regexText = "^998(33|77|88|90|91|92|93|94|95|96|97|98|99)\\d{3}\\d{2}\\d{2}$"
        private val pattern: Pattern = Pattern.compile(regexText)
    }

    private var matcher: Matcher? = null

    private var formatting = false

    private var digits = ""
    val isComplete: Boolean
        get() = digits.length >= 12

    /**
     * Holds the count of characters being inserted, set in beforeTextChanged. Zero means a
     * deletion, and then no space is appended.
     */
    private var changeCount = 0


    private fun insertSpaces(edit: Editable) {
        val text = edit.toString()
        // With a four-character prefix, a space is appended when the text reaches 5, 9 or 12
        // characters.
        if (text.length == prefix.length + 1) {
            edit.append(" ")
        } else if (text.length == prefix.length + 5) {
            edit.append(" ")
        } else if (text.length == prefix.length + 8) {
            edit.append(" ")
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        changeCount = after
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable) {
        if (!formatting) {
            formatting = true
            if (changeCount != 0) insertSpaces(editable)
            formatting = false
        }
        // Runs outside the formatting guard, so the nested callback from an appended space also
        // notifies the listener.
        digits = editable.toString().replace("+", "").replace(" ", "")
        if (digits.length >= 12) {
            if (matcher == null) {
                matcher = pattern.matcher(digits)
            } else {
                matcher!!.reset(digits)
            }
            if (matcher!!.matches() || matcher!!.hitEnd()) {
                listener.onComplete(digits)
            } else {
                listener.onInvalid()
            }
        } else {
            listener.onIncomplete()
        }
    }

    /**
     * Overwritten by the next afterTextChanged, which rebuilds digits from the text.
     */
    fun setDigits(fullDigits: String) { digits = fullDigits }
}
