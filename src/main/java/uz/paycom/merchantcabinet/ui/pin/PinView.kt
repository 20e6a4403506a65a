/*
 * Callbacks that drive the PIN screen: navigation after verification or creation, SMS activation,
 * language selection and wrong-PIN feedback.
 */
package uz.paycom.merchantcabinet.ui.pin

import uz.paycom.merchantcabinet.ui.base.BaseView

interface PinView : BaseView {
    fun continueToMain()
    fun onPinVerified()
    fun onPinCreated()
    fun openSmsActivation()
    fun openLanguageScreen()
    fun showPinError()
}
