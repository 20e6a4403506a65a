/*
 * Runs the password screen against the server. logIn opens AuthActivity with a phone extra, types
 * a password and taps continue, then hands the screen back for the test to inspect. A right
 * password leads to the SMS screen in activation mode, with the session already stored in Paper. A
 * wrong one shows the server's message in the error bar. The menu's forgot item opens
 * ForgotActivity.
 */
package uz.paycom.merchantcabinet.auth

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Shadows
import uz.paycom.merchantcabinet.JobTest
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.core.common.Session
import uz.paycom.merchantcabinet.ui.auth.AuthActivity
import uz.paycom.merchantcabinet.ui.forgot.ForgotActivity
import uz.paycom.merchantcabinet.ui.sms.SmsActivity
import uz.paycom.merchantcabinet.ui.sms.SmsMode

/** users.login with the phone from the start screen and a password. */
class AuthJobTest : JobTest() {

    private fun logIn(password: String): AuthActivity {
        val screen = open(AuthActivity::class.java,
            Intent(app, AuthActivity::class.java).putExtra("ARG_PHONE", "998901234567"))
        screen.findViewById<EditText>(R.id.auth_etPassword).setText(password)
        screen.findViewById<TextView>(R.id.auth_btnContinue).performClick()
        return screen
    }

    @Test
    fun logInStoresTheSessionAndAsksForTheSmsCode() {
        logIn("owner123")
        val next = nextScreen()
        assertEquals(SmsActivity::class.java.name, next.component?.className)
        assertEquals(SmsMode.ACTIVATION.value, next.getIntExtra(SmsActivity.stateKey, -1))
        // The session token is stored before the SMS code is confirmed, so it is readable as soon
        // as the SMS screen starts.
        assertNotNull(Paper.book().read<Session>("sessionUser")?.token)
    }

    @Test
    fun wrongPasswordShowsTheServersText() {
        val screen = logIn("wrong-password")
        // The error bar's text view exists only after the failed login comes back, so the lookup
        // returns null until then.
        waitUntil("the error bar") { screen.findViewById<TextView>(R.id.tvText) != null }
        assertEquals("Неверный номер телефона или пароль", screen.findViewById<TextView>(R.id.tvText).text.toString())
    }

    @Test
    fun forgotOpensTheForgottenPasswordScreen() {
        val screen: Activity = open(AuthActivity::class.java)
        Shadows.shadowOf(screen).clickMenuItem(R.id.forgot_menu_action)
        assertEquals(ForgotActivity::class.java.name, nextScreen().component?.className)
    }
}
