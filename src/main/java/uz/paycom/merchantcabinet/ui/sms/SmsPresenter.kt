/*
 * Drives the SMS code screen. It asks the backend for a reset or login code, submits the entered
 * code, and then routes the user to the PIN or main screen through SmsView. userForgot loads the
 * stored phone and password into credentials, and confirmCode needs them, so userForgot must
 * finish first. activateSession and confirmCode share one outcome rule: a server error shows its
 * message, the trusted-device flag routes through register, and anything else opens main. Each Rx
 * subscription is added to disposables, and any stream failure calls showError(null).
 */
package uz.paycom.merchantcabinet.ui.sms

import android.os.Build
import io.reactivex.functions.Consumer
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import uz.paycom.merchantcabinet.config.extensions.subscribeIoObserveMain
import uz.paycom.merchantcabinet.core.entity.Code
import uz.paycom.merchantcabinet.data.repository.SecuredRepository
import uz.paycom.merchantcabinet.data.repository.TrustedRepository
import uz.paycom.merchantcabinet.data.repository.UserRepository
import uz.paycom.merchantcabinet.ui.mvp.BasePresenter

/**
 * @see SmsView
 */
class SmsPresenter @Inject
constructor(
        val usersRepository: UserRepository,
        val securedRepository: SecuredRepository,
        private val trustedRepository: TrustedRepository
) : BasePresenter<SmsView>() {

    // Holds the stored phone (first) and password (second); it stays null until userForgot's load
    // returns a pair, and confirmCode refuses to run while it is null.
    var credentials: Pair<String, String>? = null

    fun activateSession(params: Map<Any, Any>) {
        // hideLoading puts the view into its waiting state; in SmsRestoreActivity it shows
        // loading_layout and hides the form.
        view.hideLoading()
        disposables.add(
                usersRepository.sessionsActivate(params)
                        .subscribeIoObserveMain()
                        .subscribe(
                                Consumer {
                                    when {
                                        it.error != null -> view.showError(it.error?.message)
                                        // A trusted device registers before leaving this screen;
                                        // if that registration fails, register clears the flag, so
                                        // the next success here goes straight to openMain.
                                        preferenceService.isTrustedDevice -> register()
                                        else -> view.openMain()
                                    }
                                },
                                Consumer { view.showError(null) }
                        )
        )
    }


    // Registers this device with app_type 1, a title such as "Android 13" built from the OS
    // release, and a vendor_id of the form "brand - model"; success opens the PIN screen.
    fun register() {
        disposables.add(
                trustedRepository.registerTrustedDevice(mapOf(
                        "app_type" to 1,
                        "title" to Build.VERSION.RELEASE.let { "Android $it" },
                        "vendor_id" to "${Build.BRAND} - ${Build.MODEL}"
                )).subscribeIoObserveMain()
                        .subscribe(
                                Consumer { view.openPin() },
                                Consumer {
                                    view.showError(null)
                                    preferenceService.isTrustedDevice = false
                                }
                        )
        )
    }

    fun isNeverShowPin() = preferenceService.isNeverShowPin


    // This needs credentials already loaded by userForgot. Without a pair the usual error is shown.
    fun confirmCode(code: String) {
        // Returning the Unit from showError ends the call before any request is sent.
        if (credentials == null) return view.showError(null)
        view.hideLoading()

        // Sends the entered code with the stored password from credentials.second; the result
        // follows the same error, trusted or main rule as activateSession.
        disposables.add(
                usersRepository.resetPassword(mapOf(
                        "code" to code,
                        "password" to credentials?.second as String
                ))
                        .subscribeIoObserveMain()
                        .subscribe(
                                Consumer {
                                    when {
                                        it.error != null -> view.showError(it.error?.message)
                                        preferenceService.isTrustedDevice -> register()
                                        else -> view.openMain()
                                    }
                                },
                                Consumer { view.showError(null) }
                        )
        )
    }

    fun requestCode() {
        view.hideLoading()

        // Requests a code with no parameters and hands the server's Code result to showCode, which
        // in the activity starts the 60-second resend timer.
        disposables.add(usersRepository.requestSmsCode(null)
                .subscribeIoObserveMain()
                .subscribe(
                        Consumer {
                            val error = it.error
                            when {
                                error != null -> view.showError(error.message)
                                else -> view.showCode(it.result)
                            }
                        },
                        Consumer { view.showError(null) }
                )
        )
    }


    fun userForgot() {
        view.hideLoading()
        // The load runs in a GlobalScope coroutine, so the presenter's disposables do not bind it,
        // and it continues if the screen closes.
        GlobalScope.launch {
            credentials = securedRepository.loadCredentials()?.await()
            // No stored pair: the usual error is shown on the main thread.
            if (credentials == null) {
                // The view call is launched on Dispatchers.Main because this coroutine runs on the
                // default dispatcher, not the main thread.
                GlobalScope.launch(Dispatchers.Main) { view.showError(null) }
                return@launch
            }
            GlobalScope.launch {
                disposables.add(
                        usersRepository.forgotPassword(
                                mapOf(
                                        "phone" to credentials?.first as String
                                )
                        )
                                .subscribeIoObserveMain()
                                .subscribe(
                                        Consumer {
                                            // On success the shown Code is built locally from the
                                            // stored phone with 0 as its second value, because
                                            // this response's result is not read.
                                            val error = it.error
                                            when {
                                                error != null -> view.showError(error.message)
                                                else -> view.showCode(Code(credentials?.first as String, 0))
                                            }
                                        },
                                        Consumer { view.showError(null) }
                                )
                )
            }
        }
    }

}
