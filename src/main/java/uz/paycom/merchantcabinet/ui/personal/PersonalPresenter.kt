/*
 * Loads and saves the user profile through UserRepository and reports the outcome to PersonalView.
 * Both calls use subscribeIoObserveMain, call showLoading on subscribe and keep their subscription
 * in disposables. A response whose error is set goes to showError with the server's message, and
 * otherwise the result reaches the view. A stream failure calls showError with null and logs the
 * message.
 */
package uz.paycom.merchantcabinet.ui.personal

import android.util.Log

import javax.inject.Inject

import uz.paycom.merchantcabinet.config.extensions.subscribeIoObserveMain
import uz.paycom.merchantcabinet.core.entity.PersonalInfo
import uz.paycom.merchantcabinet.data.repository.UserRepository
import uz.paycom.merchantcabinet.ui.mvp.BasePresenter

class PersonalPresenter @Inject constructor(
    private val usersRepository: UserRepository
) : BasePresenter<PersonalView>() {

    fun loadPersonalInfo() {
        disposables.add(
            usersRepository.getProfile().subscribeIoObserveMain()
                .doOnSubscribe { view.showLoading() }
                .subscribe({ response ->
                    response.error?.let {
                        // let returns showError's Unit, which is never null, so the elvis branch
                        // runs only when error itself is null.
                        view.showError(it.message)
                    } ?: view.showPersonalInfo(response.result)
                }, {
                    // Passing null tells the view to show its generic network error text rather
                    // than a server message.
                    view.showError(null)
                    Log.d(tag, it.message ?: "")
                })
        )
    }

    /**
     * Same error handling as loadPersonalInfo; success needs no payload, so the view is only told
     * to move on.
     */
    fun updatePersonalInfo(personalInfo: PersonalInfo) {
        disposables.add(
            usersRepository.updateProfile(personalInfo).subscribeIoObserveMain()
                .doOnSubscribe { view.showLoading() }
                .subscribe({ response ->
                    response.error?.let { view.showError(it.message) }
                        ?: view.onUpdateSuccess()
                }, {
                    view.showError(null)
                    Log.d(tag, it.message ?: "")
                })
        )
    }
}
