/*
 * Drives the password restore screen by screen. ForgotActivity checks the phone,
 * NewPasswordActivity stores the new password with the phone as credentials, and
 * SmsRestoreActivity requests a code and, given the right one, moves on to PinActivity. restore
 * hands each screen the intent its predecessor started, and it waits for the stored credentials
 * before opening the SMS step, which reads them. Logging in afterwards with the new or the old
 * password shows whether the server changed it.
 */
package uz.paycom.merchantcabinet.forgot

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import uz.paycom.merchantcabinet.JobTest
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.data.repository.UserRepository
import uz.paycom.merchantcabinet.ui.forgot.ForgotActivity
import uz.paycom.merchantcabinet.ui.forgot.NewPasswordActivity
import uz.paycom.merchantcabinet.ui.pin.PinActivity
import uz.paycom.merchantcabinet.ui.sms.SmsRestoreActivity

/** Forgotten password, from the phone to the new password and on to the PIN screen. */
class ForgotJobTest : JobTest() {

    /** Types the phone on ForgotActivity, sets [password] on NewPasswordActivity, opens the SMS step. */
    private fun restore(digits: String, password: String): SmsRestoreActivity {
        val forgot = open(ForgotActivity::class.java)
        val field = forgot.findViewById<EditText>(R.id.forgot_etPhone)
        // Appending one character at a time runs the field's text watchers for each digit, as
        // typing would.
        digits.forEach { field.text.append(it) }
        val confirm = forgot.findViewById<Button>(R.id.forgot_btnConfirm)
        // The confirm button becomes visible only once the phone check has answered.
        waitUntil("the phone check") { confirm.visibility == View.VISIBLE }
        confirm.performClick()
        val newPassword = open(NewPasswordActivity::class.java, nextScreen())
        newPassword.findViewById<EditText>(R.id.newpass_etPassword).setText(password)
        newPassword.findViewById<Button>(R.id.newpass_btnContinue).performClick()
        val next = nextScreen()
        // Takes the secured repository from a PinActivity injected by the component, without
        // starting that screen.
        val secured = PinActivity().also { app.applicationComponent.activityComponent().injectPin(it) }.presenter.securedRepository
        // The stored phone carries the 998 prefix, so "907654321" must come back as "998907654321"
        // together with the new password.
        waitUntil("the new password stored") { runBlocking { secured.loadCredentials()?.await() } == Pair("998$digits", password) }
        val sms = open(SmsRestoreActivity::class.java, next)
        // The phone label is filled once the code request has gone out, so the server has a code
        // to report.
        waitUntil("the code sent") { sms.findViewById<TextView>(R.id.sms_tvPhone).text.isNotEmpty() }
        return sms
    }

    /**
     * Gives null when the login succeeds and the server's error otherwise.
     */
    private fun UserRepository.loginError(phone: String, password: String) =
        login(mutableMapOf<Any, Any>("phone" to phone, "password" to password)).blockingFirst().error

    @Test
    fun newPasswordIsSetWithTheSmsCode() {
        val sms = restore("907654321", "newpass1")
        sms.findViewById<EditText>(R.id.sms_etCode).setText(server.lastSmsCode("998907654321"))
        // Entering the code is enough to move on, with no button press.
        assertEquals(PinActivity::class.java.name, nextScreen().component?.className)
        assertNull(sms.presenter.usersRepository.loginError("998907654321", "newpass1"))
    }

    @Test
    fun wrongSmsCodeShowsTheServerErrorAndKeepsThePassword() {
        val sms = restore("901234567", "newpass2")
        val code = server.lastSmsCode("998901234567")
        // Picks a code that differs from the one issued: "000000", or "111111" if the server
        // happened to issue that code.
        sms.findViewById<EditText>(R.id.sms_etCode).setText(if (code == "000000") "111111" else "000000")
        waitUntil("the error") { sms.findViewById<TextView>(R.id.tvText) != null }
        assertEquals("Неверный код из СМС", sms.findViewById<TextView>(R.id.tvText).text.toString())
        assertNull(shadowOf(app).nextStartedActivity)
        // The old password still logs in, so the wrong code left the password unchanged.
        assertNull(sms.presenter.usersRepository.loginError("998901234567", "owner123"))
    }

    @Test
    fun restoreWithoutStoredCredentialsShowsTheErrorAndStays() {
        // Opened directly, with no credentials stored by the earlier steps, the screen shows the
        // network error message.
        val sms = open(SmsRestoreActivity::class.java)
        waitUntil("the error") { sms.findViewById<TextView>(R.id.tvText) != null }
        assertEquals(sms.getString(R.string.network_error_message), sms.findViewById<TextView>(R.id.tvText).text.toString())
        sms.findViewById<EditText>(R.id.sms_etCode).setText("123456")
        // Even with a code entered, no screen is started.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
