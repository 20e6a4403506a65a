/*
 * Screen contract adding a callback for successful registration to BaseView.
 */
package uz.paycom.merchantcabinet.ui.register

import uz.paycom.merchantcabinet.ui.base.BaseView

interface RegisterView : BaseView {
    fun onRegistered()
}
