package uz.paycom.merchantcabinet.ui.error

import javax.inject.Inject
import uz.paycom.merchantcabinet.data.repository.UserRepository
import uz.paycom.merchantcabinet.ui.base.mvp.BasePresenter

class ErrorViewModel @Inject constructor(
    private val usersRepository: UserRepository
) : BasePresenter<Any>() {

    /**
     * Only clears the stored session; navigation stays with the caller.
     */
    fun logout() {
        usersRepository.clearSession()
    }
}
