/*
 * Runs the settings screens for a signed-in owner or cashier and checks each change against the
 * repositories and stored preferences rather than only against the views. The activity extension
 * opens a settings row and waits for its screen, so one SettingsActivity can lead into each
 * sub-screen. The tests cover the language menu, which restarts the screen and is applied again on
 * a fresh start, and the profile and password forms with their input checks. They also cover the
 * trusted-device list and switch, where the device id stored by registration decides which device
 * counts as this one.
 */
package uz.paycom.merchantcabinet.settings

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.ui.auth.AuthActivity
import uz.paycom.merchantcabinet.ui.launch.LaunchActivity
import uz.paycom.merchantcabinet.ui.settings.SettingsActivity
import uz.paycom.merchantcabinet.ui.settings.payment.TrustedFragment

/** The settings screens against the stand-in, behind sign-in. */
class SettingsJobTest : SignedInTest() {

    /**
     * Returns the same activity, so calls can be chained after open(SettingsActivity::class.java).
     */
    private fun SettingsActivity.open(row: Int, shown: Int): SettingsActivity = apply {
        waitUntil("the settings list") { findViewById<View>(row) != null }
        findViewById<View>(row).performClick()
        waitUntil("the screen") { findViewById<View>(shown) != null }
    }

    private fun SettingsActivity.text(id: Int) = findViewById<EditText>(id)

    @Test
    fun languageIsChangedOnTheServerAndAppliedAtEachStart() {
        signIn(OWNER, "owner123")
        val s = open(SettingsActivity::class.java)
        val menu = s.findViewById<Toolbar>(R.id.settings_toolbar).menu
        waitUntil("the language menu") { menu.findItem(R.id.menu_action_lang) != null }
        val spinner = menu.findItem(R.id.menu_action_lang).actionView as Spinner
        // Position 0 is taken as the language in use before the change; picking 1 selects the
        // other one.
        assertEquals(0, spinner.selectedItemPosition)
        pick(spinner, 1)
        // Picking a language starts a new settings screen, reached through nextScreen, whose title
        // shows the text "Sozlamalar".
        assertNotNull(open(SettingsActivity::class.java, nextScreen()).textView("Sozlamalar"))
        // The stored language follows the server's answer, which can come after the screen
        // restarts, so it is awaited on its own.
        waitUntil("the language saved after the server's answer") { prefs.getUserLanguage() == "uz" }

        // a new process, on a device in English: App and launch routing start again
        RuntimeEnvironment.setQualifiers("en")
        Locale.setDefault(Locale.ENGLISH)
        app.onCreate()
        open(LaunchActivity::class.java)
        // The sign-in screen shows "Kirish" even though the device is now in English, so the
        // stored language wins over the device locale.
        assertNotNull(open(AuthActivity::class.java, nextScreen()).textView("Kirish"))
    }

    @Test
    fun personalDataIsLoadedAndSaved() {
        signIn(OWNER, "owner123")
        val s = open(SettingsActivity::class.java).open(R.id.fragment_main_account, R.id.fragment_common_etName)
        // The fields fill in only after the profile loads, so the name is awaited before anything
        // is typed.
        waitUntil("the profile") { s.text(R.id.fragment_common_etName).text.toString() == "Aziz" }
        assertEquals("owner@example.com", s.text(R.id.fragment_common_etEmail).text.toString())
        s.text(R.id.fragment_common_etName).setText("Anvar")
        s.findViewById<View>(R.id.btn_login).performClick()
        waitUntil("back to the settings list") { s.findViewById<View>(R.id.fragment_main_account) != null }
        // The name is read back through the repository, so it checks what the server stored and
        // not what the field shows.
        assertEquals("Anvar", users().getProfile().blockingLast().result?.personal?.firstName)
    }

    @Test
    fun passwordIsChangedOnceConfirmed() {
        signIn(CASHIER, "cashier123")
        val s = open(SettingsActivity::class.java).open(R.id.fragment_main_security, R.id.fragment_password_etCurPassword)
        val save = s.findViewById<View>(R.id.fragment_password_signup_btn)
        s.text(R.id.fragment_password_etCurPassword).setText("cashier123")
        s.text(R.id.fragment_password_etNewPassword).setText("abc")
        // "abc" is too short and is refused at once.
        assertEquals(s.getString(R.string.password_length_error_message), s.text(R.id.fragment_password_etNewPassword).error)
        s.text(R.id.fragment_password_etNewPassword).setText("secret77")
        s.text(R.id.fragment_password_etCfmPassword).setText("secret78")
        assertEquals(s.getString(R.string.errors_passwords_not_equal), s.findViewById<TextInputLayout>(R.id.fragment_password_tilCfmPassword).error)
        // Save stays off while the confirmation differs from the new password.
        assertFalse(save.isEnabled)
        s.text(R.id.fragment_password_etCfmPassword).setText("secret77")
        assertTrue(save.isEnabled)
        s.text(R.id.fragment_password_etNewPassword).setText("secret79")
        // Changing the new password after a match disables save again, so the check runs on edits
        // to either field.
        assertFalse(save.isEnabled)
        s.text(R.id.fragment_password_etNewPassword).setText("secret77")
        assertTrue(save.isEnabled)
        save.performClick()
        waitUntil("back to the settings list") { s.findViewById<View>(R.id.fragment_main_account) != null }
        // A login with the new password succeeds only if the change reached the server.
        assertNull(users().login(mutableMapOf<Any, Any>("phone" to CASHIER, "password" to "secret77")).blockingFirst().error)
    }

    @Test
    fun trustedDevicesAreListedRegisteredAndRemoved() {
        signIn(OWNER, "owner123")
        val trusted = trusted()
        // "This phone" is registered last, so after the loop the stored device id is its id.
        for (title in listOf("Other phone", "This phone")) {
            val id = trusted.registerTrustedDevice(mapOf("app_type" to 1, "title" to title, "vendor_id" to title)).blockingFirst().result!!.id
            // Waits until the stored id matches the one just returned, so the next registration
            // starts only after this one is stored.
            waitUntil("the device stored") { runBlocking { trusted.getTrustedDevice().await()?.id } == id }
        }
        // Both helpers ask the repository again on each call, so the waits below see the server's
        // current list.
        fun devices() = trusted.findTrustedDevices().blockingFirst().result!!
        fun titles() = devices().mapNotNull { it.title }
        val s = open(SettingsActivity::class.java).open(R.id.fragment_main_about, R.id.fragment_trusted_recycle)
        val list = s.findViewById<RecyclerView>(R.id.fragment_trusted_recycle)
        // Only the rows laid out right now are searched, so a row that isn't shown counts as
        // absent.
        fun row(title: String) = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.trusted_item_title).text == title }
        waitUntil("the other device listed") { row("Other phone") != null }
        // This device is left out of the list: the switch stands for it.
        assertNull(row("This phone"))
        // The switch is set from the stored flag; that registers this device no second time.
        val switch = s.findViewById<SwitchCompat>(R.id.fragment_trusted_switch)
        assertTrue(switch.isChecked)
        row("Other phone")!!.findViewById<View>(R.id.trusted_item_remove).performClick()
        // Removing the row has to reach the server, not just clear the view.
        waitUntil("the other device removed") { "Other phone" !in titles() }
        switch.performClick()
        waitUntil("this device removed") { titles().isEmpty() }
        // Switching off this device clears the stored flag as well as the server's list.
        assertFalse(prefs.isTrustedDevice)
    }

    /** A device with no registration is trusted by the switch, and switching off removes that registration. */
    @Test
    fun deviceTrustedByTheSwitchIsRemovedWhenSwitchedOff() {
        signIn(OWNER, "owner123")
        // With the flag cleared, the switch starts off.
        prefs.isTrustedDevice = false
        val s = open(SettingsActivity::class.java).open(R.id.fragment_main_about, R.id.fragment_trusted_recycle)
        // An adapter on the list means the fragment has finished loading, so the switch can be
        // clicked.
        waitUntil("the list") { s.findViewById<RecyclerView>(R.id.fragment_trusted_recycle).adapter != null }
        val presenter = (s.supportFragmentManager.findFragmentById(R.id.settings_container) as TrustedFragment).presenter
        val switch = s.findViewById<SwitchCompat>(R.id.fragment_trusted_switch)
        switch.performClick()
        // selectedDevice is set once registration answers; only then does the second click have
        // something to remove.
        waitUntil("this device registered") { presenter.selectedDevice != null }
        switch.performClick()
        waitUntil("this device removed") { trusted().findTrustedDevices().blockingFirst().result!!.isEmpty() }
    }
}
