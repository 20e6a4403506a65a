/*
 * Posted runnable that moves the cursor of the start screen's phone field to the end of the given
 * text.
 */
package uz.paycom.merchantcabinet.ui.start

import android.text.Editable

import com.google.android.material.textfield.TextInputEditText

import uz.paycom.merchantcabinet.ViewIds

internal class CursorToEndRunnable(private val text: Editable, private val activity: StartActivity) : Runnable {

    override fun run() {
        activity.findViewById<TextInputEditText>(ViewIds.startEtPhone).setSelection(text.length)
    }
}
