/*
 * Runs the recovery steps for both forgot screens: it checks a phone through UserRepository and
 * stores new credentials through SecuredRepository. Each call starts with view.showLoading and
 * ends with onCheckResult, or with showError when the check fails.
 */
package uz.paycom.merchantcabinet.ui.forgot

import android.util.Log
import javax.inject.Inject
import uz.paycom.merchantcabinet.data.repository.SecuredRepository
import uz.paycom.merchantcabinet.data.repository.UserRepository
import uz.paycom.merchantcabinet.ui.mvp.BasePresenter
import uz.paycom.merchantcabinet.config.extensions.subscribeIoObserveMain

class ForgotPresenter @Inject constructor(private val usersRepository: UserRepository,
                                          private val securedRepository: SecuredRepository): BasePresenter<ForgotView>() {

    fun verifyPhone(params: Map<Any, Any>?) {
        view.showLoading()
        // The subscription is kept in disposables, and an error body takes precedence over any
        // result and ends the handler before onCheckResult.
        disposables.add(usersRepository.checkPhone(params)
            .subscribeIoObserveMain()
            .subscribe({ response ->
                response.error?.let {
                    view.showError(it.message)
                    return@subscribe
                }
                response.result.let { view.onCheckResult(it?.free) }
            }) { throwable ->
                view.showError(null)
                Log.d(tag, throwable.message ?: "")
            })
    }

    fun resetPassword(params: Map<Any, Any>?) {
        view.showLoading()
        // Nothing remote is called here: the phone and password map entries are cast to String and
        // saved, and onCheckResult is reported right away.
        securedRepository.saveEnCredentials(params?.get("phone") as String, params["password"] as String)
        view.onCheckResult()
    }
}
