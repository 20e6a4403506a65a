/*
 * Checks a phone number through UserRepository off the main thread and reports the outcome to
 * StartView on the main thread, keeping the subscription in disposables.
 */
package uz.paycom.merchantcabinet.ui.start

import javax.inject.Inject

import uz.paycom.merchantcabinet.data.repository.UserRepository
import uz.paycom.merchantcabinet.ui.mvp.BasePresenter
import uz.paycom.merchantcabinet.config.FormatUtils

class StartPresenter @Inject constructor(
    private val usersRepository: UserRepository
) : BasePresenter<StartView>() {

    /**
     * showLoading runs on subscribe. A response error shows its message, and result.free true
     * offers registration while false opens auth. A failed request calls showError(null), which
     * the screen maps to the network error text.
     */
    fun checkPhone(body: Map<Any, Any>) {
        disposables.add(
            FormatUtils.subscribeIoObserveMain(
                usersRepository.checkPhone(body)
            )
                .doOnSubscribe {
                    view.showLoading()
                }
                .subscribe({
                    val error = it.error
                    if (error != null) {
                        view.showError(error.message)
                    } else {
                        if (it.result?.free as Boolean) view.showRegisterOption() else view.openAuth()
                    }
                }, { view.showError(null) })
        )
    }
}
