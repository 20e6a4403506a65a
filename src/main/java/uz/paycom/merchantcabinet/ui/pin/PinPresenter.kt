/*
 * Presenter for the PIN screen: it stores credentials under a PIN, unlocks them again with a PIN
 * or a biometric prompt, and logs in with them. A PIN entry or a biometric success goes to login
 * or proxyLogin, chosen by whether a proxy phone is saved. Each path loads the credentials and the
 * trusted device on a background coroutine, then switches to the main thread to build request
 * parameters and subscribe to the repository call. The reply sends the view to the language
 * screen, SMS activation, or the verified or created state. The attempts counter and
 * preferenceService flags are shared by both paths.
 */
package uz.paycom.merchantcabinet.ui.pin

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.Executor
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.config.extensions.subscribeIoObserveMain
import uz.paycom.merchantcabinet.data.repository.CommonRepository
import uz.paycom.merchantcabinet.data.repository.SecuredRepository
import uz.paycom.merchantcabinet.data.repository.TrustedRepository
import uz.paycom.merchantcabinet.data.repository.UserRepository
import uz.paycom.merchantcabinet.ui.mvp.BasePresenter

class PinPresenter @Inject constructor(val trustedRepository: TrustedRepository,
                                       val securedRepository: SecuredRepository,
                                       val usersRepository: UserRepository,
                                       private val commonRepository: CommonRepository)
    : BasePresenter<PinView>() {

    /**
     * Counts failed credential unlocks across both login paths, and nothing in this class resets
     * it. The third miss takes it from 2 to 3, and since 3 > 2 that clears the session.
     */
    private var attempts = 0

    /**
     * Reads the current credentials and saves them encrypted with the new PIN. Nothing is saved if
     * loadCredentials or its result is null. setPinUsed and onPinVerified run right after launch
     * and do not wait for the save to finish.
     */
    fun storePin(pin: String) {
        view.showLoading()
        GlobalScope.launch {
            securedRepository.loadCredentials()?.await()?.let { session ->
                securedRepository.saveEnCredentials(session.first, session.second, pin) }
        }
        setPinUsed(true)
        view.onPinVerified()
    }

    fun onPinEntered(pin: String) {
        // A null or empty proxy phone selects the direct login; any other value selects the proxy
        // login.
        val proxyPhone = preferenceService.getUserProxyPhone()
        if (proxyPhone.isNullOrEmpty()) {
            login(pin)
        } else
            proxyLogin(pin)
    }

    fun setBiometricEnabled(biometricEnabled: Boolean) {
        preferenceService.isBiometricEnabled = biometricEnabled
    }

    /**
     * Writes the same isPinUsed flag as setPinUsed.
     */
    fun setPinRegistered(pinRegistered: Boolean) {
        preferenceService.isPinUsed = pinRegistered
    }

    fun setNeverShowPin(neverShowPin: Boolean) {
        preferenceService.isNeverShowPin = neverShowPin
    }

    fun setPinUsed(pinUsed: Boolean) {
        preferenceService.isPinUsed = pinUsed
    }

    fun showBiometricPrompt(context: FragmentActivity) {
        // Uses the login-only callback when biometrics are enabled and the user-pass flag is set.
        // Otherwise it uses the callback that also turns on isBiometricEnabled after a success.
        when {
            preferenceService.isBiometricEnabled && preferenceService.isBiometricUserPass ->
                authenticateBiometric(context, createLoginCallback())
            else ->
                authenticateBiometric(context, createBiometricCallback())
        }
    }

    fun resetSession() {
        commonRepository.clearAllData()
    }

    fun clearSessionKeepingPhone() {
        // Reads the phone before clearSession and writes it back afterwards. The !! throws if no
        // phone is stored.
        val phone = preferenceService.getUserPhone()!!
        preferenceService.clearSession()
        preferenceService.setUserPhone(phone)
    }

    /**Private methods */

    private fun proxyLogin(pin: String?) {
        // The pin is null when this is called after a biometric success.
        view.showLoading()
        GlobalScope.launch {
            // retrieve credentials from store
            val credential: Pair<String, String>? = securedRepository.loadCredentials(pin)?.await()
            // Awaits the trusted device; it may be null, and then its fields are left out of the
            // request.
            val trustedDevice = trustedRepository.getTrustedDevice().await()

            val phone = preferenceService.getUserProxyPhone()

            // The view and the disposables are used on the main thread, so the rest of the work
            // moves there.
            GlobalScope.launch(Dispatchers.Main) {

                credential?.let {
                    // The stored proxy phone goes under "phone", and the decrypted pair goes under
                    // proxy_phone and proxy_password.
                    val params = mutableMapOf("phone" to phone, "proxy_phone" to it.first, "proxy_password" to it.second)

                    trustedDevice?.let {
                        params += mapOf("trusted_device_id" to it.id, "trusted_device_key" to it.key)
                    }

                    // The String map is cast to Map<Any, Any> to match the repository signature.
                    disposables.add(usersRepository.proxyLogin(params as Map<Any, Any>).subscribeIoObserveMain()
                        .subscribe({
                            // A server error clears the PIN flag and restarts at the language
                            // screen. An activation flag sends the user to SMS activation.
                            if (it.error != null) {
                                setPinUsed(false)
                                view.openLanguageScreen()
                            } else if (it.result?.activationRequired == true) {
                                view.openSmsActivation()
                            } else {
                                // Saved without a pin argument, unlike storePin.
                                securedRepository.saveEnCredentials(credential.first, credential.second)
                                // A non-null pin means the user typed it, so the view gets
                                // onPinVerified; the biometric path passes null and gets
                                // onPinCreated.
                                if (pin != null)
                                    view.onPinVerified()
                                else
                                    view.onPinCreated()
                            }
                        }, {
                            // Network or parse failures only show a generic error and do not count
                            // as attempts.
                            view.showError(null)
                            Log.d(tag, it.message ?: "")
                        })
                    )
                }
                // A null credential counts as a wrong PIN. Misses one and two show a PIN error;
                // the third clears all data and returns to the language screen.
                if (credential == null) {
                    attempts += 1

                    if (attempts > 2) {
                        resetSession()
                        view.openLanguageScreen()
                    } else view.showPinError()
                }
            }
        }
    }

    /**
     * Same flow as proxyLogin, but without proxy fields.
     */
    private fun login(pin: String?) {
        view.showLoading()

        GlobalScope.launch {
            // retrieve credentials from store
            val credential: Pair<String, String>? = securedRepository.loadCredentials(pin)?.await()
            val trustedDevice = trustedRepository.getTrustedDevice().await()

            GlobalScope.launch(Dispatchers.Main) {
                credential?.let {
                    // The decrypted pair is sent directly as phone and password.
                    val params = mutableMapOf("phone" to it.first, "password" to it.second)

                    trustedDevice?.let {
                        params += mapOf("trusted_device_id" to it.id, "trusted_device_key" to it.key)
                    }

                    disposables.add(usersRepository.login(params as Map<Any, Any>).subscribeIoObserveMain()
                        .subscribe({
                            if (it.error != null) {
                                setPinUsed(false)
                                view.openLanguageScreen()
                            } else if (it.result?.activationRequired == true) {
                                view.openSmsActivation()
                            } else {
                                securedRepository.saveEnCredentials(credential.first, credential.second)

                                if (pin != null)
                                    view.onPinVerified()
                                else
                                    view.onPinCreated()
                            }
                        }, {
                            view.showError(null)
                            Log.d(tag, it.message ?: "")
                        })
                    )
                }

                // Same attempt rule as proxyLogin, and both paths share one counter.
                if (credential == null) {
                    attempts += 1

                    if (attempts > 2) {
                        resetSession()
                        view.openLanguageScreen()
                    } else view.showPinError()
                }
            }
        }
    }

    private fun createBiometricCallback(): BiometricPrompt.AuthenticationCallback {
        return object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(
                errorCode: Int,
                errString: CharSequence
            ) {
                Log.i("AppLog", "bio code error:$errorCode")
                // Only the negative button or a user cancel continues to main. Other error codes
                // are just logged, and the prompt's result is dropped.
                if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON
                    || errorCode == BiometricPrompt.ERROR_USER_CANCELED
                ) {
                    view.continueToMain()
                }
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                // Enabled before login, so later prompts pick createLoginCallback if the user-pass
                // flag is also set.
                preferenceService.isBiometricEnabled = true
                val proxyPhone = preferenceService.getUserProxyPhone()

                if (proxyPhone.isNullOrEmpty())
                    // A null pin makes loadCredentials run without a PIN, and success ends in
                    // onPinCreated.
                    login(null)
                else
                    proxyLogin(null)
            }
        }
    }

    /**
     * Same as createBiometricCallback, except success does not change isBiometricEnabled.
     */
    private fun createLoginCallback(): BiometricPrompt.AuthenticationCallback {
        return object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(
                errorCode: Int,
                errString: CharSequence
            ) {
                Log.i("AppLog", "bio code error:$errorCode")
                if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON
                    || errorCode == BiometricPrompt.ERROR_USER_CANCELED
                ) {
                    view.continueToMain()
                }
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                val proxyPhone = preferenceService.getUserProxyPhone()

                if (proxyPhone.isNullOrEmpty())
                    login(null)
                else
                    proxyLogin(null)
            }
        }
    }

    private fun authenticateBiometric(activity: FragmentActivity, callback: BiometricPrompt.AuthenticationCallback) {
        // Callbacks run through the main-thread executor, so they can touch the view directly.
        val executor = MainThreadExecutor()

        try {
            val biometricPrompt = BiometricPrompt(activity, executor, callback)
            val promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(activity.getString(R.string.biometric_dialog_title))
                .setNegativeButtonText(activity.getString(R.string.cancel))
                .build()
            biometricPrompt.authenticate(promptInfo)
        } catch (e: Exception) {
            Log.d(tag, "Biometric authenticate error")
        }
    }

    /**
     * Posts each command to the main looper's Handler, so commands run in order on the UI thread.
     */
    class MainThreadExecutor : Executor {
        private val handler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }

    /**
     * Reads the flag written by setPinUsed and setPinRegistered.
     */
    fun hasPin(): Boolean = preferenceService.isPinUsed
}
