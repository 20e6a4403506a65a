/*
 * Presenter for the error screen whose single action, logout, clears the session by calling
 * UserRepository.clearSession.
 */
package uz.paycom.merchantcabinet.ui.error

import javax.inject.Inject
import uz.paycom.merchantcabinet.data.repository.UserRepository
import uz.paycom.merchantcabinet.ui.base.BaseView
import uz.paycom.merchantcabinet.ui.mvp.BasePresenter

class ErrorViewModel @Inject constructor(
    private val usersRepository: UserRepository
) : BasePresenter<BaseView>() {

    fun logout() {
        usersRepository.clearSession()
    }
}
