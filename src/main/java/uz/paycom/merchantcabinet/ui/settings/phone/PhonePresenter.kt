/*
 * Sends a phone number to UserRepository.verifyPhone and routes the response back to PhoneView.
 * The request runs through subscribeIoObserveMain and its subscription is kept in disposables. A
 * response carrying an error goes to showError; otherwise its result, which may be null, goes to
 * showVerify.
 */
package uz.paycom.merchantcabinet.ui.settings.phone

import android.util.Log
import javax.inject.Inject
import uz.paycom.merchantcabinet.config.FormatUtils.subscribeIoObserveMain
import uz.paycom.merchantcabinet.data.repository.UserRepository
import uz.paycom.merchantcabinet.ui.mvp.BasePresenter

class PhonePresenter @Inject
constructor(private val usersRepository: UserRepository) :
    BasePresenter<PhoneView>() {

    fun sendPhone(params: Map<Any, Any>) {
        // showLoading runs on subscribe, before the request; in PhoneFragment it shows the
        // progress and disables the button.
        disposables.add(
            subscribeIoObserveMain(usersRepository.verifyPhone(params))
                .doOnSubscribe { view.showLoading() }
                .subscribe({
                    val error = it.error
                    if (error != null) {
                        view.showError(error.message)
                    } else {
                        view.showVerify(it.result)

                    }
                }
                    , {
                        // Stream failures also end in showError, with an empty string when the
                        // throwable has no message, and are logged under tag.
                        view.showError(it.message ?: "")
                        Log.d(tag, it.message ?: "")
                    })

        )
    }


}
