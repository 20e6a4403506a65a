/*
 * Sends a language change to the server and reads the stored language. On success it saves the
 * code locally and notifies the view. A server error or a failed request is shown through the
 * view, with a null message on failure so the view falls back to its default text.
 */
package uz.paycom.merchantcabinet.ui.settings

import android.util.Log
import javax.inject.Inject
import uz.paycom.merchantcabinet.data.repository.UserRepository
import uz.paycom.merchantcabinet.ui.mvp.BasePresenter
import uz.paycom.merchantcabinet.config.extensions.subscribeIoObserveMain

class SettingsPresenter @Inject constructor(
        private val usersRepository: UserRepository
) : BasePresenter<SettingsView>() {

    fun changeLanguage(lang: String) {
        disposables.add(
                usersRepository.changeLanguage(mapOf("language" to lang))
                        .subscribeIoObserveMain()
                        .doOnSubscribe { view.hideLoading() }
                        .subscribe(
                                { response ->
                                    if (response.error != null) {
                                        view.showError(response.error.message)
                                    } else {
                                        view.onLanguageChanged()
                                        // Saved only after the server accepts, so getLanguage
                                        // keeps the old code when the request fails.
                                        preferenceService.setUserLanguage(lang)
                                    }

                                },
                                { throwable ->
                                    view.showError(null)
                                    Log.d(tag, throwable.message ?: "") }
                        )
        )
    }

    fun getLanguage() = preferenceService.getUserLanguage()
}
