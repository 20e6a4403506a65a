/*
 * Drives LaunchActivity from different stored states and checks which screen it starts next.
 * launched opens the launch screen, takes the first intent it starts and waits for it to finish,
 * so each call uses up exactly one routing decision. The second test runs several routings in one
 * app. Before each one it writes a Session into Paper and sets flags in the shared preferences the
 * app reads. After each password-screen branch it waits for the background wipe, so the wipe's
 * write-back cannot overwrite the flags set for the next branch.
 */
package uz.paycom.merchantcabinet

import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import uz.paycom.merchantcabinet.core.common.Session
import uz.paycom.merchantcabinet.di.module.PreferencesModule
import uz.paycom.merchantcabinet.prefs.PreferenceStorage
import uz.paycom.merchantcabinet.ui.auth.AuthActivity
import uz.paycom.merchantcabinet.ui.lang.LangActivity
import uz.paycom.merchantcabinet.ui.launch.LaunchActivity
import uz.paycom.merchantcabinet.ui.main.MainActivity
import uz.paycom.merchantcabinet.ui.pin.PinActivity

/** App boots and launch routing picks the screen from the stored session and flags. */
class LaunchJobTest : JobTest() {

    private fun launched(): android.content.Intent {
        val launch = open(LaunchActivity::class.java)
        val screen = nextScreen()
        // Waiting for isFinishing makes sure launch has finished routing before the next call
        // opens another launch screen.
        waitUntil("launch to close") { launch.isFinishing }
        return screen
    }

    @Test
    fun noSessionOpensTheLanguageScreen() {
        assertEquals(LangActivity::class.java.name, launched().component?.className)
    }

    @Test
    fun storedSessionOpensTheScreenItsFlagsPick() {
        // These are the app's own shared preferences, so flags set through PreferenceStorage are
        // seen by the launch screen.
        val shared = PreferencesModule().provideSharedPreferences(app)
        val prefs = PreferenceStorage(shared)
        fun store(activationRequired: Boolean) = Paper.book().write("sessionUser",
            Session("token", 3600, null, activationRequired, System.currentTimeMillis()))
        // The password screen's wipe runs in the background and ends by writing the kept flags back; the next flags follow it.
        fun wiped() = waitUntil("the stored data wiped") {
            // The wipe is over only when the session is gone and both kept flags are back in the
            // preferences.
            !Paper.book().contains("sessionUser") && shared.contains("PIN_FORGOT") && shared.contains("IS_TRUSTED_DEVICE")
        }

        store(activationRequired = true)
        // With activationRequired set and no flags stored yet, routing opens the main screen.
        assertEquals(MainActivity::class.java.name, launched().component?.className)

        store(activationRequired = false)
        prefs.isTrustedDevice = true
        prefs.isPinUsed = true
        val pin = launched()
        assertEquals(PinActivity::class.java.name, pin.component?.className)
        assertTrue(pin.getBooleanExtra(PinActivity.ARG_PIN_STATE, false))

        // The password screen's branches wipe the session but the PIN and the phone.
        prefs.isNeverShowPin = true
        val auth = launched()
        assertEquals(AuthActivity::class.java.name, auth.component?.className)
        // With isNeverShowPin set, the same trusted, PIN-using session goes to the password screen
        // with the forgotten-PIN flag instead.
        assertTrue(auth.getBooleanExtra("ARG_PIN_FORGOT", false))
        wiped()

        store(activationRequired = false)
        prefs.isNeverShowPin = false
        prefs.isTrustedDevice = false
        assertEquals(AuthActivity::class.java.name, launched().component?.className)
        wiped()
    }
}
