/*
 * Loads and saves the profile through the user repository and reports each outcome to the view.
 * Both methods follow the same path: the view shows loading on subscribe, and each result is
 * destructured into a value and an error. A non-null error shows its message; a failed stream
 * shows the generic error and is logged. Subscriptions go into the inherited disposables.
 */
package uz.paycom.merchantcabinet.ui.settings.personaldata

import android.util.Log
import javax.inject.Inject
import uz.paycom.merchantcabinet.config.extensions.subscribeIoObserveMain
import uz.paycom.merchantcabinet.core.entity.PersonalInfo
import uz.paycom.merchantcabinet.data.repository.UserRepository
import uz.paycom.merchantcabinet.ui.mvp.BasePresenter

class PersonalInfoPresenter @Inject constructor(
    private val usersRepository: UserRepository
) : BasePresenter<PersonalInfoView>() {

    /**
     * The value goes to the view even when it is null, as long as no error came with it.
     */
    fun loadPersonalInfo() {
        disposables.add(usersRepository
            .getProfile()
            .subscribeIoObserveMain()
            .doOnSubscribe { view.showLoading() }
            .subscribe({ (result, error) ->
                if (error != null) {
                    view.showError(error.message)
                } else {
                    view.showPersonalInfo(result)
                }
            }, {
                view.showError(null)
                Log.d(tag, it.message ?: "")
            })
        )
    }

    /**
     * The value returned by the update is ignored; success means only that no error came back.
     */
    fun savePersonalInfo(personalInfo: PersonalInfo) {
        disposables.add(usersRepository
            .updateProfile(personalInfo = personalInfo)
            .subscribeIoObserveMain()
            .doOnSubscribe { view.showLoading() }
            .subscribe({ (_, error) ->
                if (error != null) {
                    view.showError(error.message)
                } else {
                    view.onSaveSuccess()
                }
            }, {
                view.showError(null)
                Log.d(tag, it.message ?: "")
            })
        )
    }
}
