/*
 * View contract adding a success callback to BaseView for password changes.
 */
package uz.paycom.merchantcabinet.ui.settings.language

import uz.paycom.merchantcabinet.ui.base.BaseView

interface PasswordChangeView: BaseView {
    fun onPasswordChanged()
}
