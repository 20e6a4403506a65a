/*
 * Declares the two outcomes the presenter reports after checking a number.
 */
package uz.paycom.merchantcabinet.ui.start

import uz.paycom.merchantcabinet.ui.base.BaseView

interface StartView : BaseView {

    fun openAuth()

    fun showRegisterOption()
}
