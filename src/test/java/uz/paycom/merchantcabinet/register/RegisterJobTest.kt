/*
 * Walks sign-up through the screens. RegisterActivity, given a phone and a password, leads to
 * SmsActivity, and the code to enter is taken from the server. signUp treats the SMS screen
 * showing the phone as the sign that the code was sent. A correct code leads to the personal data
 * screen and leaves the device trusted, so a later password log in goes straight to the PIN
 * screen. A wrong code keeps the user on the SMS screen and shows the server's error text.
 */
package uz.paycom.merchantcabinet.register

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import uz.paycom.merchantcabinet.JobTest
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.ui.auth.AuthActivity
import uz.paycom.merchantcabinet.ui.personal.PersonalActivity
import uz.paycom.merchantcabinet.ui.pin.PinActivity
import uz.paycom.merchantcabinet.ui.register.RegisterActivity
import uz.paycom.merchantcabinet.ui.sms.SmsActivity

/** users.create, the SMS code (sessions.sms_activation_code, sessions.activate), the trusted device. */
class RegisterJobTest : JobTest() {

    /** Signs the phone up and opens the SMS screen that follows, once its code is sent. */
    private fun signUp(phone: String): SmsActivity {
        val register = open(RegisterActivity::class.java,
            Intent(app, RegisterActivity::class.java).putExtra("ARG_PHONE", phone))
        register.findViewById<EditText>(R.id.regEtPassword).setText("secret1")
        register.findViewById<TextView>(R.id.regBtnContinue).performClick()
        val next = nextScreen()
        assertEquals(SmsActivity::class.java.name, next.component?.className)
        val sms = open(SmsActivity::class.java, next)
        waitUntil("the code to be sent") { sms.findViewById<TextView>(R.id.sms_tvPhone).text.endsWith(phone) }
        return sms
    }

    @Test
    fun signUpConfirmTheCodeAndLogInFromTheTrustedDevice() {
        val phone = "998977770001"
        // Only the code is typed and no button is pressed; the next screen must start from that
        // alone.
        signUp(phone).findViewById<EditText>(R.id.sms_etCode).setText(server.lastSmsCode(phone))
        assertEquals(PersonalActivity::class.java.name, nextScreen().component?.className)

        // The device registered after the code is trusted: its next log in needs no SMS code.
        val auth = open(AuthActivity::class.java, Intent(app, AuthActivity::class.java).putExtra("ARG_PHONE", phone))
        auth.findViewById<EditText>(R.id.auth_etPassword).setText("secret1")
        auth.findViewById<TextView>(R.id.auth_btnContinue).performClick()
        assertEquals(PinActivity::class.java.name, nextScreen().component?.className)
    }

    @Test
    fun wrongSmsCodeShowsTheServersText() {
        val phone = "998977770002"
        val sms = signUp(phone)
        // Picks whichever of two codes differs from the one sent, so the entry is always wrong.
        sms.findViewById<EditText>(R.id.sms_etCode).setText(if (server.lastSmsCode(phone) == "000000") "111111" else "000000")
        // tvText belongs to the error bar, which does not exist until the error is shown.
        waitUntil("the error bar") { sms.findViewById<TextView>(R.id.tvText) != null }
        assertEquals("Неверный код из СМС", sms.findViewById<TextView>(R.id.tvText).text.toString())
        // After the failure, no further screen was started.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
