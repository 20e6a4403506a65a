/*
 * Drives the sign-in screen: it checks whether a phone number is free, logs in directly or on
 * behalf of another phone, and reads or writes login preferences through preferenceService. Each
 * network call follows one path. It builds a request map, subscribes to the repository call and
 * keeps the subscription in disposables, so cancelRequests or dispose can drop it. The result then
 * goes to the attached AuthView. Both login methods suspend until the stored trusted device is
 * read, then start the request in a main-thread coroutine.
 */
package uz.paycom.merchantcabinet.ui.auth

import android.util.Log
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import uz.paycom.merchantcabinet.config.extensions.subscribeIoObserveMain
import uz.paycom.merchantcabinet.data.repository.CommonRepository
import uz.paycom.merchantcabinet.data.repository.SecuredRepository
import uz.paycom.merchantcabinet.data.repository.TrustedRepository
import uz.paycom.merchantcabinet.data.repository.UserRepository
import uz.paycom.merchantcabinet.ui.mvp.BasePresenter

class AuthPresenter @Inject constructor(private val trustedRepository: TrustedRepository,
                                        val usersRepository: UserRepository,
                                        private val securedRepository: SecuredRepository,
                                        commonRepository: CommonRepository) : BasePresenter<AuthView>() {

    /**
     * When the phone is not free, the map must hold a String under "phone", because it is cast and
     * passed to showPhoneRegistered.
     */
    fun checkPhone(map: Map<Any, Any>?) {
        Log.i("AppLog","checkPhone")

        disposables.add(
                usersRepository.checkPhone(map)
                        .subscribeIoObserveMain()
                        .subscribe(
                                {
                                    // An error in the response is shown with its message. Only an
                                    // error-free response reaches the free check, where true leads
                                    // to showPhoneNotRegistered.
                                    if (it.error != null) {
                                        view.showError(it.error.message)
                                    } else {
                                        if(it.result?.free as Boolean){
                                            view.showPhoneNotRegistered()
                                        }else{
                                            view.showPhoneRegistered(map?.get("phone") as String)
                                        }
                                    }
                                },
                                {
                                    // A failed call shows a generic error with a null message and
                                    // logs the throwable's message, or an empty string when it has
                                    // none.
                                    view.showError(null)
                                    Log.d(tag, it.message ?: "")
                                }
                        )
        )
    }



    val isTrusted: Boolean
        get() = preferenceService.isTrustedDevice

    val isTrustedDeviceLogin: Boolean
        get() = preferenceService.isTrustedDeviceLogin

    fun setPhone(phone: String) {
        preferenceService.setUserPhone(phone)
    }

    fun getPhone(): String {
        // With no stored phone this returns an empty string rather than null.
        return preferenceService.getUserPhone() ?: ""
    }

    val isNeverShowPin: Boolean
        get() = preferenceService.isNeverShowPin

    val isPinUsed: Boolean
        get() = preferenceService.isPinUsed

    fun setRememberMe(value: Boolean) {
        // The flag is stored inverted: true sets isBiometricUserPass to false, and false sets it
        // to true.
        preferenceService.isBiometricUserPass = !value
    }

    suspend fun login(phone: String, password: String) {
        // Suspends until the repository yields the trusted device. A null device means the request
        // carries no device fields.
        val trustedDevice = trustedRepository.getTrustedDevice().await()
        val query: MutableMap<Any, Any> = mutableMapOf("phone" to phone, "password" to password)
        trustedDevice?.let {
            // Example: a stored device adds trusted_device_id and trusted_device_key beside phone
            // and password, four keys in all.
            query.putAll(mapOf("trusted_device_id" to it.id, "trusted_device_key" to it.key))
        }
        // Credentials are saved before the request is sent, so they are stored whatever the server
        // answers.
        securedRepository.saveEnCredentials(query["phone"] as String, query["password"] as String)
        // The request runs in its own coroutine, so login returns once it is started, not when the
        // response arrives.
        GlobalScope.launch(Dispatchers.Main) {
            disposables.add(
                    usersRepository.login(query)
                            .subscribeIoObserveMain()
                            .doOnSubscribe { view.hideLoading() }
                            .subscribe({
                                if (it.error != null) run { view.showError(it.error.message) } else {
                                    // A null result, or one with activationRequired set, goes to
                                    // onLoginSuccess. Any other result goes to onAuthorized.
                                    if (it.result == null || it.result!!.activationRequired
                                    ) view.onLoginSuccess(it.result) else view.onAuthorized()
                                }
                            }) {
                                view.showError(null)
                                Log.d(tag, if (it.message != null) it.message else "")
                            }

            )
        }
    }

    suspend fun proxyLogin(phone: String, proxyPhone: String, proxyPassword: String) {
        val trustedDevice = trustedRepository.getTrustedDevice().await()
        val query: MutableMap<Any, Any> = mutableMapOf(
                "phone" to phone, "proxy_phone" to proxyPhone, "proxy_password" to proxyPassword
        )
        trustedDevice?.let {
            query.putAll(mapOf("trusted_device_id" to it.id, "trusted_device_key" to it.key))
        }
        // The user's own phone is stored as the proxy phone. The secured repository keeps the
        // proxy account's phone and password instead.
        preferenceService.setUserProxyPhone(phone)
        securedRepository.saveEnCredentials(proxyPhone, proxyPassword)
        GlobalScope.launch(Dispatchers.Main) {
            disposables.add(
                    usersRepository.proxyLogin(query)
                            .subscribeIoObserveMain()
                            .doOnSubscribe { view.hideLoading() }
                            .subscribe({
                                // Same routing as login: errors first, then null or
                                // activation-required results to onLoginSuccess, and the rest to
                                // onAuthorized.
                                if (it.error != null) run { view.showError(it.error.message) } else {
                                    if (it.result == null || it.result!!.activationRequired
                                    ) view.onLoginSuccess(it.result) else view.onAuthorized()
                                }
                            }) {
                                view.showError(null)
                                Log.d(tag, if (it.message != null) it.message else "")
                            }

            )
        }
    }
}
