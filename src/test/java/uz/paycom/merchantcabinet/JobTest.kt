package uz.paycom.merchantcabinet

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.paperdb.Paper
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import merchantstub.MerchantStubServer
import org.junit.AfterClass
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uz.paycom.merchantcabinet.di.module.NetworkModule

/**
 * A job's test: the real App (from the manifest) and its screens under Robolectric, talking to the
 * stand-in JSON-RPC server from stubs/, which the setting merchant.api.url points at.
 */
@RunWith(RobolectricTestRunner::class)
abstract class JobTest {

    companion object {
        lateinit var server: MerchantStubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = MerchantStubServer.start(0)
            System.setProperty(NetworkModule.BASE_URL_PROPERTY, server.url())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    /** Paper keeps its books across the tests' apps: each test starts with none stored. */
    @Before
    fun clearStorage() {
        Paper.book().destroy()
    }

    val app: App get() = RuntimeEnvironment.getApplication() as App

    /** Runs the main looper until [done] holds: the app's work goes through its IO threads. */
    fun waitUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /** The next screen the app starts, waited for. */
    fun nextScreen(): Intent {
        var intent: Intent? = null
        waitUntil("a screen to start") {
            intent = shadowOf(app).nextStartedActivity
            intent != null
        }
        return intent!!
    }

    /** A shown text view holding [text]. */
    fun Activity.textView(text: String): TextView? = find(window.decorView) { it is TextView && it.isShown && it.text.contains(text) } as TextView?

    fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    /** Runs [block] at UTC+5, where local times and UTC differ, with the server's UTC date format. */
    fun inTashkent(block: (utc: SimpleDateFormat) -> Unit) {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tashkent"))
        try {
            block(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") })
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get()
}
