package uz.paycom.merchantcabinet.utils.extensions

import android.widget.TextView

/**
 * Sets the text only when it differs, so an unchanged label is not laid out again.
 */
fun TextView.updateText(value: CharSequence) {
    if (text?.toString() != value.toString()) text = value
}
