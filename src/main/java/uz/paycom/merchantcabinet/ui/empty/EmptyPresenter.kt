package uz.paycom.merchantcabinet.ui.empty

import javax.inject.Inject
import uz.paycom.merchantcabinet.data.repository.UserRepository
import uz.paycom.merchantcabinet.ui.base.BaseView
import uz.paycom.merchantcabinet.ui.mvp.BasePresenter

class EmptyPresenter @Inject constructor(
    private val usersRepository: UserRepository
) : BasePresenter<BaseView>() {

    /**
     * Clears the stored settings and drops the session token, as MainPresenter's logout does;
     * navigation stays with the screen.
     */
    fun logout() {
        preferenceService.clearSession()
        usersRepository.clearSession()
    }
}
