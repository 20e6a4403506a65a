/*
 * Decides which screen follows the launch screen, based on the saved session and device
 * preferences, and hands the chosen Intent back to the view. checkState builds the Intent inside a
 * coroutine and stores it in the shared intent field. A nested coroutine then delivers it through
 * openScreen. migrateCredentials only delegates to the secured repository.
 */
package uz.paycom.merchantcabinet.ui.launch

import android.content.Context
import android.content.Intent
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import uz.paycom.merchantcabinet.data.repository.CommonRepository
import uz.paycom.merchantcabinet.data.repository.SecuredRepository
import uz.paycom.merchantcabinet.data.repository.UserRepository
import uz.paycom.merchantcabinet.ui.auth.AuthActivity
import uz.paycom.merchantcabinet.ui.mvp.BasePresenter
import uz.paycom.merchantcabinet.ui.lang.LangActivity
import uz.paycom.merchantcabinet.ui.main.MainActivity
import uz.paycom.merchantcabinet.ui.pin.PinActivity

class LaunchPresenter @Inject constructor(val usersRepository: UserRepository,
                                          private val securedRepository: SecuredRepository,
                                          val commonRepository: CommonRepository) : BasePresenter<LaunchView>() {

    /**
     * Assigned at the start of checkState before any read; reading it before the first checkState
     * call throws, because it is lateinit.
     */
    lateinit var intent: Intent

    fun checkState(context: Context) {
        GlobalScope.launch {
            // Language selection is the fallback when there is no session or when none of the
            // branches below assigns another screen.
            intent = Intent(context, LangActivity::class.java)
            usersRepository.getSession()?.let {
                when {
                    // Branches are tried in order, so a session that needs activation goes to the
                    // main screen whatever the PIN and trust settings are.
                    it.isActivationRequired -> {
                        intent = Intent(context, MainActivity::class.java)
                    }
                    // An untrusted device, or one set never to show the PIN, goes to login. The
                    // extra carries whether the device is trusted, and cached data other than the
                    // PIN and phone is cleared.
                    preferenceService.isNeverShowPin || !preferenceService.isTrustedDevice -> {
                        intent = Intent(context, AuthActivity::class.java)
                        intent.putExtra("ARG_PIN_FORGOT", preferenceService.isTrustedDevice)
                        commonRepository.clearDataExceptPinAndPhone()
                    }
                    preferenceService.isTrustedDevice && preferenceService.isPinUsed -> {
                        intent = Intent(context, PinActivity::class.java)
                        intent.putExtra(PinActivity.ARG_PIN_STATE, true)
                    }
                    preferenceService.isTrustedDevice && !preferenceService.isPinUsed -> {
                        intent = Intent(context, AuthActivity::class.java)
                        intent.putExtra("ARG_PIN_FORGOT", preferenceService.isTrustedDevice)
                        commonRepository.clearDataExceptPinAndPhone()
                    }
                    else -> {}
                }
            }

            GlobalScope.launch(Dispatchers.IO) {
                view.openScreen(intent)
            }
        }
    }

    fun migrateCredentials() {
        securedRepository.migrateTo29()
    }
}
