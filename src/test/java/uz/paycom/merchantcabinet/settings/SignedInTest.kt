package uz.paycom.merchantcabinet.settings

import android.content.Context
import android.widget.FrameLayout
import android.widget.Spinner
import java.lang.reflect.Proxy
import org.junit.Assert.assertNull
import uz.paycom.merchantcabinet.JobTest
import uz.paycom.merchantcabinet.core.entity.BusinessFilter
import uz.paycom.merchantcabinet.core.entity.BusinessFind
import uz.paycom.merchantcabinet.core.entity.BusinessResult
import uz.paycom.merchantcabinet.data.repository.TrustedRepository
import uz.paycom.merchantcabinet.data.repository.UserRepository
import uz.paycom.merchantcabinet.prefs.PreferenceStorage
import uz.paycom.merchantcabinet.ui.launch.LaunchActivity
import uz.paycom.merchantcabinet.ui.main.MainActivity
import uz.paycom.merchantcabinet.ui.main.MainView
import uz.paycom.merchantcabinet.ui.settings.payment.TrustedFragment

/** The settings, personal data and device token jobs, behind sign-in; the app's settings and repositories at hand. */
abstract class SignedInTest : JobTest() {

    val prefs get() = PreferenceStorage(app.getSharedPreferences("merchant_preferences", Context.MODE_PRIVATE))

    fun users(): UserRepository =
        LaunchActivity().also { app.applicationComponent.activityComponent().injectLaunch(it) }.presenter.usersRepository

    fun trusted(): TrustedRepository =
        TrustedFragment().also { app.applicationComponent.fragmentComponent().injectSettingsPageFragment(it) }.presenter.trustedRepository

    /** UserRepository.login activated with the SMS code, then MainPresenter selects the first business, as the app does. */
    fun signIn(phone: String, password: String) {
        val users = users()
        assertNull(users.login(mutableMapOf<Any, Any>("phone" to phone, "password" to password)).blockingFirst().error)
        users.requestSmsCode(null).blockingFirst()
        assertNull(users.sessionsActivate(mutableMapOf<Any, Any>("code" to server.lastSmsCode(phone))).blockingFirst().error)
        val main = MainActivity().also { app.applicationComponent.activityComponent().injectMain(it) }.presenter
        var shown: List<BusinessResult>? = null
        main.attachView(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MainView::class.java)) { _, method, args ->
            @Suppress("UNCHECKED_CAST")
            if (method.name == "showBusinesses") shown = args[0] as List<BusinessResult>
            null
        } as MainView)
        main.loadBusinesses(BusinessFind(BusinessFilter("", false)))
        waitUntil("the businesses") { shown != null }
        main.selectBusiness(0, shown!![0].id)
    }

    /** Taps a row of the spinner's drop-down, as its adapter hands it out. */
    fun pick(spinner: Spinner, position: Int) {
        spinner.adapter.getDropDownView(position, null, FrameLayout(spinner.context)).performClick()
    }

    companion object {
        const val OWNER = "998901234567"
        const val CASHIER = "998907654321"
    }
}
