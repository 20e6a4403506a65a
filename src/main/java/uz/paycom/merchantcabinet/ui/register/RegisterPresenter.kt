/*
 * Registers a user by storing the phone and password in SecuredRepository, then sending the same
 * map to createUser and reporting the outcome to the view.
 */
package uz.paycom.merchantcabinet.ui.register

import android.util.Log
import javax.inject.Inject
import uz.paycom.merchantcabinet.config.FormatUtils
import uz.paycom.merchantcabinet.data.repository.SecuredRepository
import uz.paycom.merchantcabinet.data.repository.UserRepository
import uz.paycom.merchantcabinet.ui.mvp.BasePresenter

class RegisterPresenter @Inject constructor(private val usersRepository: UserRepository,
                                            private val securedRepository: SecuredRepository) : BasePresenter<RegisterView>() {
    fun signUp(map: Map<Any, Any>?) {
        view.showLoading()
        // Saved before the request, so kept even if creation fails.
        securedRepository.saveEnCredentials(map?.get("phone") as String, map?.get("password") as String)

        disposables.add(FormatUtils.subscribeIoObserveMain(usersRepository.createUser(map)).subscribe(
                {
                    // A response with an error object shows its message; a thrown error passes
                    // null so the view picks its default text.
                    if (it.error != null) {
                        view.showError(it.error.message)
                    } else {
                        view.onRegistered()
                    }
                },
                {
                    view.showError(null)
                    Log.d(tag, it.message ?: "")
                }
        ))
    }
}
