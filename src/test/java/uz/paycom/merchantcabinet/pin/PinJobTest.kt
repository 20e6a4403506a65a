/*
 * Exercises the PIN screen against a signed-in state built directly through the presenter's
 * repositories instead of through the sign-in screens. signedIn logs in, activates the session
 * with the server's last SMS code, registers a trusted device and stores the credentials,
 * optionally also under a PIN. It then waits until the trusted device can be read back. The tests
 * open PinActivity either without the check extra, to set a PIN, or with ARG_PIN_STATE true, to
 * check one. They type digits through the keypad map and then read the next started activity and
 * the stored preferences. Most tests turn biometrics off first so that no fingerprint prompt
 * interrupts the keypad path.
 */
package uz.paycom.merchantcabinet.pin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.hardware.fingerprint.FingerprintManager
import android.os.Looper
import android.view.View
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowFingerprintManager
import uz.paycom.merchantcabinet.JobTest
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.di.component.DaggerAppComponent
import uz.paycom.merchantcabinet.di.module.AppModule
import uz.paycom.merchantcabinet.prefs.PreferenceStorage
import uz.paycom.merchantcabinet.ui.auth.AuthActivity
import uz.paycom.merchantcabinet.ui.common.PinInputView
import uz.paycom.merchantcabinet.ui.lang.LangActivity
import uz.paycom.merchantcabinet.ui.launch.LaunchActivity
import uz.paycom.merchantcabinet.ui.main.MainActivity
import uz.paycom.merchantcabinet.ui.pin.PinActivity
import uz.paycom.merchantcabinet.ui.pin.PinPresenter

/** A PIN set after signing in unlocks the stored credentials; fingerprint, wrong and forgotten PIN. */
class PinJobTest : JobTest() {

    private val phone = "998901234567"
    private val password = "owner123"
    /**
     * Built anew on each access over the same preferences file the app uses, so values the app
     * writes are visible here.
     */
    private val prefs get() = PreferenceStorage(app.getSharedPreferences("merchant_preferences", Context.MODE_PRIVATE))
    /**
     * Only the digits 1 to 5 are mapped. For any other character, getValue throws and type fails.
     */
    private val keys = mapOf('1' to R.id.keyOne, '2' to R.id.keyTwo, '3' to R.id.keyThree, '4' to R.id.keyFour, '5' to R.id.keyFive)

    /** The state a sign-in leaves: an active session, a trusted device and the credentials stored encrypted. */
    private fun signedIn(pin: String? = null): PinPresenter {
        // A bare activity is only injected, never started, to reach the presenter and its
        // repositories.
        val p = PinActivity().also { app.applicationComponent.activityComponent().injectPin(it) }.presenter
        p.usersRepository.login(mutableMapOf<Any, Any>("phone" to phone, "password" to password)).blockingFirst()
        // The login needs the SMS step: the code requested here is read back from the server and
        // sent to activate the session.
        p.usersRepository.requestSmsCode(null).blockingFirst()
        p.usersRepository.sessionsActivate(mutableMapOf<Any, Any>("code" to server.lastSmsCode(phone))).blockingFirst()
        p.trustedRepository.registerTrustedDevice(mapOf("app_type" to 1, "title" to "Android", "vendor_id" to "test")).blockingFirst()
        // The credentials are saved once without a PIN and, when one is given, again under it.
        // join waits for each save to finish.
        runBlocking {
            p.securedRepository.saveEnCredentials(phone, password).join()
            if (pin != null) p.securedRepository.saveEnCredentials(phone, password, pin).join()
        }
        // The stored device is polled instead of read once, so screens that look it up find it.
        waitUntil("the trusted device stored") { runBlocking { p.trustedRepository.getTrustedDevice().await() } != null }
        // This formatted phone is what the forgot-PIN test later expects to be kept.
        prefs.setUserPhone("+998 90 123 45 67")
        return p
    }

    /**
     * Reports that no biometric authentication is possible, so the tests that call it type the PIN
     * on the keypad.
     */
    private fun noBiometrics() =
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)

    /**
     * ARG_PIN_STATE true is the same extra the launch routing sets once a PIN exists, as the first
     * test checks.
     */
    private fun checkPin() = Intent(app, PinActivity::class.java).putExtra(PinActivity.ARG_PIN_STATE, true)

    private fun type(screen: Activity, pin: String) = pin.forEach { screen.findViewById<View>(keys.getValue(it)).performClick() }

    private fun assertOpened(cls: Class<*>) = assertEquals(cls.name, nextScreen().component?.className)

    @Test
    fun pinIsSetAndThenUnlocksTheSession() {
        noBiometrics()
        val p = signedIn()
        // Without the extra the screen sets a new PIN. Four digits complete it and lead to the
        // main screen.
        type(open(PinActivity::class.java), "1234")
        assertOpened(MainActivity::class.java)
        // The PIN-protected copy is polled until it decrypts to the stored phone and password
        // pair.
        waitUntil("the credentials under the PIN") {
            runBlocking { p.securedRepository.loadCredentials("1234")?.await() } == Pair(phone, password)
        }
        open(LaunchActivity::class.java)
        val unlock = nextScreen()
        assertTrue(unlock.getBooleanExtra(PinActivity.ARG_PIN_STATE, false))
        // Unlocking logs in again, so the session token after it must differ from this one.
        val before = p.usersRepository.getSession()?.token
        type(open(PinActivity::class.java, unlock), "1234")
        assertOpened(MainActivity::class.java)
        assertNotEquals(before, p.usersRepository.getSession()?.token)
    }

    @Test
    fun pinUnlocksTheProxySessionWhereOneWasOpened() {
        noBiometrics()
        val p = signedIn("1234")
        // With a proxy phone stored, unlocking also opens the proxy session. The server answers it
        // as user u2 with a proxy user set.
        prefs.setUserProxyPhone("998907654321")
        type(open(PinActivity::class.java, checkPin()), "1234")
        assertOpened(MainActivity::class.java)
        assertEquals("u2", p.usersRepository.getSession()?.userId)
        assertNotNull(p.usersRepository.getSession()?.proxyUser)
    }

    @Test
    fun wrongPinWarnsTwiceThenTheThirdWipesTheSession() {
        noBiometrics()
        val p = signedIn("1234")
        val screen = open(PinActivity::class.java, checkPin())
        val input = screen.findViewById<PinInputView>(R.id.pinInput)
        // The first two wrong entries only clear the input: no screen starts and no dialog opens.
        repeat(2) {
            type(screen, "5555")
            waitUntil("the PIN error") {
                // Advances the main looper one second per poll, so delayed work that clears the
                // input gets to run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                input.editable.isEmpty()
            }
            assertNull(shadowOf(app).nextStartedActivity)
            assertNull(ShadowDialog.getLatestDialog())
        }
        // The third wrong PIN opens the language screen and leaves no session.
        type(screen, "5555")
        assertOpened(LangActivity::class.java)
        assertNull(p.usersRepository.getSession())
    }

    @Test
    fun forgottenPinResetsTheSessionAndKeepsThePhone() {
        noBiometrics()
        signedIn("1234")
        // The PIN flag and a proxy phone are set first, so the test can see the forgot path clear
        // both.
        prefs.isPinUsed = true
        prefs.setUserProxyPhone("998907654321")
        shadowOf(open(PinActivity::class.java, checkPin())).clickMenuItem(R.id.pin_menu_action)
        val auth = nextScreen()
        assertEquals(AuthActivity::class.java.name, auth.component?.className)
        assertTrue(auth.getBooleanExtra("ARG_PIN_FORGOT", false))
        // The display phone survives for the sign-in screen, while the proxy phone and the PIN
        // flag are cleared, and a new launch then routes to sign-in.
        assertEquals("+998 90 123 45 67", prefs.getUserPhone())
        assertEquals("", prefs.getUserProxyPhone())
        assertFalse(prefs.isPinUsed)
        open(LaunchActivity::class.java)
        assertOpened(AuthActivity::class.java)
    }

    @Test
    fun skippingANewPinWhileOneIsSetStopsOfferingIt() {
        noBiometrics()
        signedIn("1234")
        prefs.isPinUsed = true
        // Opened without the check extra, the same menu action skips setting a new PIN and marks
        // the offer as never shown again.
        shadowOf(open(PinActivity::class.java)).clickMenuItem(R.id.pin_menu_action)
        assertOpened(MainActivity::class.java)
        assertTrue(prefs.isNeverShowPin)
    }

    @Test
    fun fingerprintIsOfferedAfterThePinAndThenUnlocks() {
        // One enrolled fingerprint is registered, so biometrics are not turned off here and the
        // screen offers the prompt after the PIN is set.
        Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java)).setDefaultFingerprints(1)
        signedIn()
        type(open(PinActivity::class.java), "1234")
        waitUntil("the fingerprint prompt") { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        assertOpened(MainActivity::class.java)
        // Accepting the prompt turns biometrics on, so the next check-mode screen opens the prompt
        // by itself.
        assertTrue(prefs.isBiometricEnabled)
        open(PinActivity::class.java, checkPin())
        waitUntil("the fingerprint prompt") { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        assertOpened(MainActivity::class.java)
    }

    @Test
    fun fingerprintUnlocksAfterTheFirstStartsWipeAndANewStart() {
        Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java)).setDefaultFingerprints(1)
        // the first start: launch routing (its crypter made) opens the language screen, which wipes the stored data
        open(LaunchActivity::class.java)
        open(LangActivity::class.java, nextScreen())
        // The test treats the appearance of the USER_LANGUAGE key as the sign that the wipe has
        // finished.
        waitUntil("the stored data wiped") { app.getSharedPreferences("merchant_preferences", Context.MODE_PRIVATE).contains("USER_LANGUAGE") }
        signedIn()
        // Biometrics are switched on directly in preferences rather than through the prompt.
        prefs.isBiometricEnabled = true
        // a new process: App builds a new component
        app.applicationComponent = DaggerAppComponent.builder().appModule(AppModule(app)).build()
        // The prompt must unlock using data stored before the component was rebuilt.
        open(PinActivity::class.java, checkPin())
        waitUntil("the fingerprint prompt") { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        assertOpened(MainActivity::class.java)
    }
}
