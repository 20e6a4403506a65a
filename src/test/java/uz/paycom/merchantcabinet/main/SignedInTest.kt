package uz.paycom.merchantcabinet.main

import android.content.Context
import android.os.Looper
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import uz.paycom.merchantcabinet.JobTest
import uz.paycom.merchantcabinet.data.repository.UserRepository
import uz.paycom.merchantcabinet.prefs.PreferenceStorage
import uz.paycom.merchantcabinet.ui.error.ErrorActivity
import uz.paycom.merchantcabinet.ui.error.ErrorViewModel
import uz.paycom.merchantcabinet.ui.main.MainActivity
import java.time.Duration

/** Jobs behind the sign-in: the session comes from the app's own UserRepository.login. */
abstract class SignedInTest : JobTest() {

    val prefs get() = PreferenceStorage(app.getSharedPreferences("merchant_preferences", Context.MODE_PRIVATE))

    /** The app's own UserRepository, as the component builds it for a screen. */
    val users: UserRepository
        get() = ErrorActivity().also { app.applicationComponent.activityComponent().injectError(it) }.presenter
            .let { p -> ErrorViewModel::class.java.getDeclaredField("usersRepository").apply { isAccessible = true }.get(p) as UserRepository }

    fun signIn(phone: String = "998901234567", password: String = "owner123") {
        users.login(mutableMapOf("phone" to phone, "password" to password)).blockingFirst()
        activate(phone)
    }

    /** Confirms the new session with the SMS code, as SmsPresenter does. */
    fun activate(phone: String) {
        users.requestSmsCode(null).blockingFirst()
        users.sessionsActivate(mutableMapOf("code" to server.lastSmsCode(phone))).blockingFirst()
    }

    /** Like waitUntil, moving the clock on too: the screen posts delayed work. */
    fun await(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    fun openMain(): MainActivity = open(MainActivity::class.java).also { main ->
        await("the businesses") { main.main_spr_toolBar.adapter != null && main.main_viewPager.adapter != null }
    }
}
