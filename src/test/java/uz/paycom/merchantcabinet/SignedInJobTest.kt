package uz.paycom.merchantcabinet

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import java.lang.reflect.Proxy
import java.time.Duration
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertNull
import org.robolectric.Shadows.shadowOf
import uz.paycom.merchantcabinet.core.entity.BusinessFilter
import uz.paycom.merchantcabinet.core.entity.BusinessFind
import uz.paycom.merchantcabinet.core.entity.BusinessResult
import uz.paycom.merchantcabinet.data.repository.UserRepository
import uz.paycom.merchantcabinet.prefs.PreferenceStorage
import uz.paycom.merchantcabinet.ui.history.ReceiptsHistoryFragment
import uz.paycom.merchantcabinet.ui.launch.LaunchActivity
import uz.paycom.merchantcabinet.ui.main.MainActivity
import uz.paycom.merchantcabinet.ui.main.MainView

/** A job behind sign-in: the session and the chosen business are made the way the app makes them. */
abstract class SignedInJobTest : JobTest() {

    val prefs get() = PreferenceStorage(app.getSharedPreferences("merchant_preferences", Context.MODE_PRIVATE))

    /** The app's own UserRepository, as the component builds it for a screen. */
    fun users(): UserRepository =
        LaunchActivity().also { app.applicationComponent.activityComponent().injectLaunch(it) }.presenter.usersRepository

    /**
     * UserRepository.login with the SMS activation, then MainPresenter loads the businesses and selects one;
     * with no [businessId], none is chosen.
     */
    fun signIn(phone: String = "998901234567", password: String = "owner123", businessId: String? = "b1") {
        val login = users().login(mutableMapOf<Any, Any>("phone" to phone, "password" to password)).blockingFirst()
        assertNull(login.error)
        if (login.result!!.activationRequired) activate(phone)
        if (businessId == null) return
        val main = MainActivity().also { app.applicationComponent.activityComponent().injectMain(it) }.presenter
        var shown: List<BusinessResult>? = null
        main.attachView(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MainView::class.java)) { _, method, args ->
            @Suppress("UNCHECKED_CAST")
            if (method.name == "showBusinesses") shown = args[0] as List<BusinessResult>
            null
        } as MainView)
        main.loadBusinesses(BusinessFind(BusinessFilter("", false)))
        waitUntil("the businesses") { shown != null }
        main.selectBusiness(shown!!.indexOfFirst { it.id == businessId }, businessId)
    }

    /** Confirms the new session with the SMS code, as SmsPresenter does. */
    fun activate(phone: String) {
        users().requestSmsCode(null).blockingFirst()
        assertNull(users().sessionsActivate(mutableMapOf<Any, Any>("code" to server.lastSmsCode(phone))).blockingFirst().error)
    }

    fun openMain(): MainActivity = open(MainActivity::class.java).also { main ->
        until("the businesses") { main.main_spr_toolBar.adapter != null && main.main_viewPager.adapter != null }
    }

    /** The first tab (all states) of the pager, once its first page has loaded. */
    fun MainActivity.allTab(): ReceiptsHistoryFragment {
        var tab: ReceiptsHistoryFragment? = null
        until("the history's first page") {
            tab = supportFragmentManager.fragments.filterIsInstance<ReceiptsHistoryFragment>()
                .firstOrNull { it.arguments?.getIntArray(ReceiptsHistoryFragment.stateKey) == null && it.view != null }
            tab?.receipts?.isNotEmpty() == true
        }
        return tab!!
    }

    /** Like waitUntil, with the main clock running, so layouts and animations go on. */
    fun until(what: String, done: () -> Boolean) = waitUntil(what) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        done()
    }

    /** The list row (a child of a RecyclerView) that shows [text]. */
    fun Activity.row(text: String): View = generateSequence(textView(text) as View?) { it.parent as? View }
        .first { it.parent is RecyclerView }

    /** Taps a row of the spinner's drop-down, as its adapter hands it out. */
    fun pick(spinner: Spinner, position: Int) {
        spinner.adapter.getDropDownView(position, null, FrameLayout(spinner.context)).performClick()
    }
}
