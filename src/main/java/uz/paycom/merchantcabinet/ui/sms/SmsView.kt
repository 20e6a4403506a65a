/*
 * These are the screen callbacks SmsPresenter drives beyond BaseView: showing a sent code and
 * opening the PIN or main screen.
 */
package uz.paycom.merchantcabinet.ui.sms

import uz.paycom.merchantcabinet.core.entity.Code
import uz.paycom.merchantcabinet.ui.base.BaseView

interface SmsView : BaseView {

    fun showCode(code: Code?)

    fun openPin()

    fun openMain()
}
