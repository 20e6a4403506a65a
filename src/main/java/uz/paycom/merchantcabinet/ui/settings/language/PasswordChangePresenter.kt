/*
 * Sends the password change through UserRepository with subscribeIoObserveMain and adds the
 * subscription to disposables. Each outcome becomes a view call: loading on subscribe, the
 * server's error message, a generic error for stream failures, or success.
 */
package uz.paycom.merchantcabinet.ui.settings.language

import android.util.Log
import javax.inject.Inject
import uz.paycom.merchantcabinet.config.extensions.subscribeIoObserveMain
import uz.paycom.merchantcabinet.data.repository.UserRepository
import uz.paycom.merchantcabinet.ui.mvp.BasePresenter

class PasswordChangePresenter @Inject constructor(
    private val usersRepository: UserRepository
) : BasePresenter<PasswordChangeView>() {
    fun changePassword(params: Map<Any, Any>) {
        disposables.add(
            usersRepository.changePassword(params).subscribeIoObserveMain()
                .doOnSubscribe { view.showLoading() }
                .subscribe({ response ->
                    if (response.error != null) {
                        view.showError(response.error.message)
                    } else {
                        view.onPasswordChanged()
                        // A successful change also sets isPinUsed to false, after the view has
                        // navigated back.
                        preferenceService.isPinUsed = false
                    }
                }, { error ->
                    view.showError(null)
                    Log.d(tag, error.message ?: "")
                })
        )
    }
}
