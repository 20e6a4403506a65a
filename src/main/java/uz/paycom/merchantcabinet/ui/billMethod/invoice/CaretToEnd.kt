package uz.paycom.merchantcabinet.ui.billMethod.invoice

import com.google.android.material.textfield.TextInputEditText

/** Moves the caret of the given field to the end of its text. */
internal class CaretToEnd(private val text: TextInputEditText) : Runnable {
    override fun run() {
        // Null or empty text puts the caret at position 0.
        text.setSelection(text.text?.length ?: 0)
    }
}
