/*
 * Runs the invitation lookup and acceptance for InviteView. loadInvite stores the token and
 * fetches the invitation; submitPassword sends that stored token along with the password. Both
 * calls are kept in disposables and show loading when subscribed. A response error's message goes
 * to showError, and a stream failure calls showError(null).
 */
package uz.paycom.merchantcabinet.ui.invite

import android.util.Log
import javax.inject.Inject
import uz.paycom.merchantcabinet.config.extensions.subscribeIoObserveMain
import uz.paycom.merchantcabinet.data.repository.UserRepository
import uz.paycom.merchantcabinet.ui.mvp.BasePresenter

class InvitePresenter @Inject constructor(private val usersRepository: UserRepository) :
    BasePresenter<InviteView>() {
    /**
     * Assigned only in loadInvite; calling submitPassword before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var token: String

    fun loadInvite(token: String) {
        this.token = token
        disposables.add(
            usersRepository.findInvitation(mapOf<String, String>("invitation_token" to token))
                .subscribeIoObserveMain()
                .doOnSubscribe({ view.showLoading() })
                .subscribe({ response ->
                    response.error?.let { view.showError(it.message) }
                        ?: view.showInvite(response.result)
                }, { t ->
                    view.showError(null)
                    // A throwable without a message is logged as an empty string.
                    Log.d(tag, t.message ?: "")
                })
        )
    }

    /**
     * Any response without an error opens the personal screen, and its result is not read.
     */
    fun submitPassword(password: String) {
        disposables.add(
            usersRepository.acceptInvitation(mapOf("invitation_token" to token, "password" to password))
                .subscribeIoObserveMain()
                .doOnSubscribe { view.showLoading() }
                .subscribe({ response ->
                    response.error?.let { view.showError(it.message) }
                        ?: view.openPersonalScreen()
                }, { t ->
                    view.showError(null)
                    Log.d(tag, t.message ?: "")
                })
        )
    }
}
