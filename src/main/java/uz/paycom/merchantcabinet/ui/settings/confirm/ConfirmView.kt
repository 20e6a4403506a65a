package uz.paycom.merchantcabinet.ui.settings.confirm

import uz.paycom.merchantcabinet.core.entity.Verify
import uz.paycom.merchantcabinet.ui.base.BaseView

interface ConfirmView : BaseView {

    /**
     * As in PhoneView.showVerify, verify may be null.
     */
    fun showConfirm(verify: Verify?)

    fun onPhoneChanged()
}
