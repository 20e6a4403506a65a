/*
 * Sends the phone-change and code-request calls for the SMS confirmation screen and reports each
 * result to its ConfirmView. Each call runs on the IO scheduler with results delivered on the main
 * thread. Each one shows loading when subscribed and keeps its subscription in disposables.
 */
package uz.paycom.merchantcabinet.ui.settings.confirm

import android.util.Log
import io.reactivex.functions.Consumer
import javax.inject.Inject
import uz.paycom.merchantcabinet.config.extensions.subscribeIoObserveMain
import uz.paycom.merchantcabinet.data.repository.UserRepository
import uz.paycom.merchantcabinet.ui.mvp.BasePresenter

class SmsCodePresenter @Inject constructor(private val usersRepository: UserRepository) :
    BasePresenter<ConfirmView>() {


    /**
     * The map carries code and new_phone; an error in the response shows its message, while a
     * thrown error shows the generic network text.
     */
    fun confirmCode(map: Map<Any, Any>) {
        disposables.add(
            usersRepository.changePhone(map)
                .subscribeIoObserveMain()
                .doOnSubscribe { view.showLoading() }
                .subscribe(
                    Consumer { response ->
                        if (response.error != null) {
                            view.showError(response.error.message)
                        } else {
                            view.onPhoneChanged()
                            // The PIN flag is cleared only after the server accepts the new phone.
                            preferenceService.isPinUsed = false
                        }
                    },
                    Consumer { throwable ->
                        view.showError(null)
                        Log.d(tag, throwable.message ?: "")
                    })
        )
    }

    fun requestCode(map: Map<Any, Any>) {

        disposables.add(usersRepository.verifyPhone(map)
            .subscribeIoObserveMain()
            .doOnSubscribe { view.showLoading() }
            .subscribe(
                Consumer { response ->
                    if (response.error != null) {
                        view.showError(response.error.message)
                    } else {
                        // On success the response carries a Verify whose phone the view displays
                        // before it restarts its countdown.
                        view.showConfirm(response.result)
                    }
                },
                Consumer { throwable ->
                    view.showError(null)
                    Log.d(tag, throwable.message ?: "")
                })
        )
    }
}
