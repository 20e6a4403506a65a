/*
 * Checks changing the signed-in user's phone number through a new-number screen and an SMS-code
 * screen, against the app's data layer and a test server. The private helpers walk from the
 * settings list to the phone screen and then wait for the code screen, so each test starts from a
 * known screen. Typing a valid number is enough to bring up the code screen. The tests then read
 * the code the server recorded and confirm the outcome by logging in with the new number.
 */
package uz.paycom.merchantcabinet.settings

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.ui.main.MainActivity
import uz.paycom.merchantcabinet.ui.settings.SettingsActivity

/** The phone number changed with an SMS code, and the checks of those two screens. */
class PhoneChangeJobTest : SignedInTest() {

    /**
     * Clicks the settings row with id fragment_main_notifications, which leads to the phone
     * screen, and waits for the new-number field; each wait keeps a click or lookup away from a
     * view that isn't shown yet.
     */
    private fun openPhoneScreen(): SettingsActivity = open(SettingsActivity::class.java).apply {
        waitUntil("the settings list") { findViewById<View>(R.id.fragment_main_notifications) != null }
        findViewById<View>(R.id.fragment_main_notifications).performClick()
        waitUntil("the phone screen") { findViewById<View>(R.id.fragment_phone_etNewPhone) != null }
    }

    /**
     * No button is pressed before this, so the code screen must follow from the typed number
     * alone.
     */
    private fun SettingsActivity.awaitCodeScreen(): EditText {
        waitUntil("the SMS code screen") { findViewById<View>(R.id.fragment_sms_etCode) != null }
        return findViewById(R.id.fragment_sms_etCode)
    }

    @Test
    fun phoneIsChangedWithTheSmsCode() {
        signIn(CASHIER, "cashier123")
        val s = openPhoneScreen()
        s.findViewById<EditText>(R.id.fragment_phone_etNewPhone).setText("+998 93 555 00 22")
        val code = s.awaitCodeScreen()
        // The screen shows the number as digits only: "+998 93 555 00 22" appears as
        // "998935550022" after the title text.
        assertEquals(s.getString(R.string.sent_phone_number_title) + " 998935550022",
                s.findViewById<TextView>(R.id.fragment_sms_tvPhone).text.toString())
        code.setText(server.lastSmsCode("998935550022"))
        assertEquals(MainActivity::class.java.name, nextScreen().component?.className)
        // The login is made with the new number and the old password, so a null error shows the
        // number was changed.
        assertNull(users().login(mutableMapOf<Any, Any>("phone" to "998935550022", "password" to "cashier123")).blockingFirst().error)
    }

    @Test
    fun wrongNumbersAndCodesAreRefused() {
        signIn(OWNER, "owner123")
        val s = openPhoneScreen()
        val phone = s.findViewById<EditText>(R.id.fragment_phone_etNewPhone)
        phone.setText("+998 11 555 00 22")
        assertEquals(s.getString(R.string.phone_number_incorrect), s.findViewById<TextInputLayout>(R.id.fragment_phone_tilNewPhone).error)
        // No code is recorded for the refused number, so it never reached the server.
        assertNull(server.lastSmsCode("998115550022"))

        phone.setText("+998 93 555 00 33")
        val code = s.awaitCodeScreen()
        // The chosen code always differs from the one sent: if "000000" was sent, "111111" is
        // typed, otherwise "000000".
        code.setText(if (server.lastSmsCode("998935550033") == "000000") "111111" else "000000")
        waitUntil("the error bar") { s.findViewById<View>(R.id.tvText) != null }
        assertNotNull(s.findViewById<View>(R.id.fragment_sms_etCode))
        // The code screen stays up and the new number can't log in, so the wrong code changed
        // nothing.
        assertNull(users().login(mutableMapOf<Any, Any>("phone" to "998935550033", "password" to "owner123")).blockingFirst().result)
    }
}
