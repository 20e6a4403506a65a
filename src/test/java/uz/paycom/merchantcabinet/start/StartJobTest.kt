/*
 * Drives the start screen, where a phone number is typed after a fixed +998 prefix, formatted as
 * it is typed, and then checked. The type helper appends one character at a time, so the field's
 * formatting runs as it would for a real keyboard. A full known number leads on to AuthActivity
 * with the number as digits only. An unknown number passed back to the screen brings up the
 * register option. Empty or malformed input shows an error and starts no check, with the progress
 * bar staying hidden.
 */
package uz.paycom.merchantcabinet.start

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import uz.paycom.merchantcabinet.JobTest
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.ui.auth.AuthActivity
import uz.paycom.merchantcabinet.ui.start.StartActivity

/** The phone typed after the +998 prefix is checked with users.check_phone. */
class StartJobTest : JobTest() {

    /** Types one digit at a time, through the screen's filter and watcher. */
    private fun type(screen: StartActivity, digits: String): EditText =
        screen.findViewById<EditText>(R.id.startEtPhone).apply { digits.forEach { text.append(it) } }

    @Test
    fun knownPhoneGoesOnToLogIn() {
        val screen = open(StartActivity::class.java)
        // Nine digits are formatted into groups, and a complete known number opens the login
        // screen with no button pressed.
        assertEquals("+998 90 123 45 67", type(screen, "901234567").text.toString())
        val next = nextScreen()
        assertEquals(AuthActivity::class.java.name, next.component?.className)
        // The number passed on has no "+" or spaces.
        assertEquals("998901234567", next.getStringExtra(StartActivity.ARG_PHONE))
    }

    @Test
    fun digitTypedOverAMiddleGroupKeepsTheNumbersForm() {
        val field = type(open(StartActivity::class.java), "901234567")
        // Range 7 until 11 is " 123", the space and the middle group; replacing it with "1" would
        // read "+998 901 45 67", yet the field keeps its earlier text.
        field.text.replace(7, 11, "1")
        assertEquals("+998 90 123 45 67", field.text.toString())
    }

    @Test
    fun unknownPhoneBackFromLogInOffersRegistration() {
        val screen = open(StartActivity::class.java,
            Intent(app, StartActivity::class.java).putExtra(StartActivity.ARG_PHONE, "+998 97 777 00 09"))
        // Runs the main-thread work the screen posted while starting, so the passed number is in
        // the field before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        assertEquals("+998 97 777 00 09", screen.findViewById<EditText>(R.id.startEtPhone).text.toString())
        val register = screen.findViewById<Button>(R.id.startBtnRegister)
        waitUntil("the register option") { register.visibility == View.VISIBLE }
        register.performClick()
        // The register link carries the number as digits only, 998977770009.
        assertEquals("https://merchant.example/#/register?phone=998977770009", nextScreen().dataString)
    }

    @Test
    fun emptyOrMalformedPhoneIsNotChecked() {
        val screen = open(StartActivity::class.java)
        val progress = screen.findViewById<ProgressBar>(R.id.startProgress)
        // Pressing done on an empty field starts no check, so the progress bar stays hidden.
        screen.findViewById<EditText>(R.id.startEtPhone).onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(View.GONE, progress.visibility)
        // These digits form a number that is refused: the field shows the error, and no check
        // starts.
        type(screen, "121234567")
        assertEquals(screen.getString(R.string.phone_number_incorrect),
            screen.findViewById<TextInputLayout>(R.id.startTilPhone).error)
        assertEquals(View.GONE, progress.visibility)
    }
}
