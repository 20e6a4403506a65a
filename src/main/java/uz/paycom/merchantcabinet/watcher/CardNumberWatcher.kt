/*
 * Groups card number input into blocks of four digits and tells the listener on every change
 * whether the number passes the Luhn check. Validity is reported before the spaces are inserted.
 */
package uz.paycom.merchantcabinet.watcher

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class CardNumberWatcher(
    private val editText: EditText,
    private val listener: ValidityListener
) : TextWatcher {

    private var formatting = false

    fun checkValidity(): Boolean {
        if (editText.length() == 0) return true
        // Nineteen characters is 16 digits plus three spaces. An empty field counts as valid.
        if (editText.length() < 19) return false
        val content = editText.text.toString().replace(Regex("[^0-9]"), "")
        return passesLuhn(content)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable) {
        listener.onValidityChanged(checkValidity())
        // Spaces go at indexes 4, 9 and 14, so "12345" becomes "1234 5". The flag stops the nested
        // callback from the insert from formatting again.
        if (!formatting && s.length <= 16) {
            formatting = true
            var i = 4
            while (i < s.length) {
                if (s.toString()[i] != ' ') {
                    s.insert(i, " ")
                }
                i += 5
            }
            formatting = false
        }
    }

    interface ValidityListener {
        fun onValidityChanged(validity: Boolean)
    }

    fun passesLuhn(code: String): Boolean {
        var sum = 0
        var alternate = false
        for (i in code.length - 1 downTo 0) {
            var n = code.substring(i, i + 1).toInt()
            if (alternate) {
                n *= 2
                // Starting from the rightmost digit, every second digit is doubled. For a doubled
                // value, n % 10 + 1 equals n - 9, so 8 gives 16, which becomes 7.
                if (n > 9)
                    n = n % 10 + 1
            }
            sum += n
            alternate = !alternate
        }
        return sum % 10 == 0
    }
}
