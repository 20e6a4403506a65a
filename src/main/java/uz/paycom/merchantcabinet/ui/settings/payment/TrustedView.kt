/*
 * Callbacks the trusted-device presenter uses: showing the list, setting the switch, reporting
 * errors (with or without closing the screen), and confirming a removal.
 */
package uz.paycom.merchantcabinet.ui.settings.payment

import uz.paycom.merchantcabinet.core.entity.Register
import uz.paycom.merchantcabinet.ui.base.BaseView

interface TrustedView : BaseView {
    fun showDevices(devices: List<Register>?)
    fun setSwitchChecked(isTrusted: Boolean)
    fun showErrorAndClose(message: String?)
    fun onDeviceRemoved()
}
