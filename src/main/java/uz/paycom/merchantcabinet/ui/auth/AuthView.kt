/*
 * Callbacks the auth presenter uses to report login outcomes and phone-registration checks.
 */
package uz.paycom.merchantcabinet.ui.auth

import uz.paycom.merchantcabinet.core.entity.Login
import uz.paycom.merchantcabinet.ui.base.BaseView

interface AuthView : BaseView {
    fun onLoginSuccess(result: Login?)
    fun showPhoneRegistered(phone: String)
    fun onAuthorized()
    fun showPhoneNotRegistered()
}
